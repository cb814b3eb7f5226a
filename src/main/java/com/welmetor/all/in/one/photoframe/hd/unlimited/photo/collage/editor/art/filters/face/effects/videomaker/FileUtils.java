/*
 * Builds and cleans up two working folders under the external storage root, both inside one shared
 * app folder. createAppFolders makes both folders along with any missing parents. Each getter
 * re-creates its own folder if it is gone and returns a path string built the same way. The two
 * delete helpers share one guard that ignores null, unwritable or missing files: deleteRecursive
 * removes a file or a whole tree depth-first, and deleteContents empties a folder through it but
 * keeps the folder itself.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static void createAppFolders() {
        for (String str : new String[]{"/.image_input", "/photolab_video"}) {
            File file = new File(Environment.getExternalStorageDirectory() + "/All Photo Frames SS" + str);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static String getImageInputDir() {
        File file = new File(Environment.getExternalStorageDirectory() + "/All Photo Frames SS/.image_input");
        if (!file.exists()) {
            // mkdir creates only the last path level, unlike the mkdirs call in createAppFolders,
            // so the parent folder must already exist for this to succeed.
            file.mkdir();
        }
        // The path is rebuilt rather than taken from file, and it is returned whether or not mkdir
        // succeeded.
        return Environment.getExternalStorageDirectory() + "/All Photo Frames SS/.image_input";
    }

    public static String getVideoDir() {
        File file = new File(Environment.getExternalStorageDirectory() + "/All Photo Frames SS/photolab_video");
        if (!file.exists()) {
            file.mkdir();
        }
        return Environment.getExternalStorageDirectory() + "/All Photo Frames SS/photolab_video";
    }

    public static void deleteRecursive(File file) {
        if (file == null || !file.canWrite() || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    deleteRecursive(child);
                }
            }
        }
        // Children are removed first because File.delete fails on a directory that still has
        // entries.
        file.delete();
    }

    public static void deleteContents(File file) {
        if (file == null || !file.canWrite() || !file.exists()) {
            return;
        }
        // A plain file passed in is left untouched; only a directory's entries are removed.
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    deleteRecursive(child);
                }
                return;
            }
            return;
        }
    }
}
