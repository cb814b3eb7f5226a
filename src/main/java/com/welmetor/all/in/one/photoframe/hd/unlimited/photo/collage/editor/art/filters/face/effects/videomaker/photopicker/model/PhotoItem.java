package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.videomaker.photopicker.model;

/**
 * Plain holder for the photo picker. For an album, name is the folder name, path the folder path
 * and imagePath one photo of it. For a photo, name is the file name, path its folder and imagePath
 * the file itself.
 */
public class PhotoItem {
    public String name;
    public String path;
    public String imagePath;

    public PhotoItem(String name, String path, String imagePath) {
        this.name = name;
        this.path = path;
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getImagePath() {
        return imagePath;
    }
}
