/*
 * Holds the app's shared static data: the remote frames-list address, drawable id tables for
 * stickers and frame categories, font asset file names, color hex strings and storage paths. It
 * also has two helpers: getFramesForCategory turns a category label into one of the frame tables,
 * and isNetworkAvailable asks the system connectivity service whether a connected network is
 * active. Every field is static, so all callers read, and can write, the same values.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.R;

import java.io.File;

public class AppConstants {

  ///////////////// All Photo Frames App Constants /////////////

  public static  String photoFramesUrl = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/All%20Photo%20Frames%2Fallphotoframes.txt?alt=media&token";
    /**
     * A shorter sticker list than stickerIdsAll; each of its nine ids also appears in
     * stickerIdsAll, in the same relative order.
     */
    public static final Integer[] stickerIdsShort = {
            R.drawable.stick_1, R.drawable.stick_2, R.drawable.stick_3, R.drawable.stick_4,
            R.drawable.stick_5, R.drawable.stick_6, R.drawable.stick_8, R.drawable.stick_9,

            R.drawable.stick_10};

    /**
     * Full sticker table, stick_1 through stick_54 in order. Position in the array is the only
     * key, so inserting an id shifts every later index.
     */
    public static final Integer[] stickerIdsAll = {
            R.drawable.stick_1, R.drawable.stick_2, R.drawable.stick_3, R.drawable.stick_4,
            R.drawable.stick_5, R.drawable.stick_6, R.drawable.stick_7, R.drawable.stick_8, R.drawable.stick_9,

            R.drawable.stick_10, R.drawable.stick_11,
            R.drawable.stick_12, R.drawable.stick_13,
            R.drawable.stick_14, R.drawable.stick_15,
            R.drawable.stick_16, R.drawable.stick_17,
            R.drawable.stick_18,
            R.drawable.stick_19,
            R.drawable.stick_20,

            R.drawable.stick_21,
            R.drawable.stick_22,
            R.drawable.stick_23,
            R.drawable.stick_24,
            R.drawable.stick_25,
            R.drawable.stick_26,
            R.drawable.stick_27,
            R.drawable.stick_28,
            R.drawable.stick_29,
            R.drawable.stick_30,

            R.drawable.stick_31,
            R.drawable.stick_32,
            R.drawable.stick_33,
            R.drawable.stick_34,
            R.drawable.stick_35,
            R.drawable.stick_36,
            R.drawable.stick_37, R.drawable.stick_38, R.drawable.stick_39, R.drawable.stick_40,

            R.drawable.stick_41, R.drawable.stick_42, R.drawable.stick_43,
            R.drawable.stick_44, R.drawable.stick_45, R.drawable.stick_46, R.drawable.stick_47,
            R.drawable.stick_48,

            R.drawable.stick_49,
            R.drawable.stick_50, R.drawable.stick_51, R.drawable.stick_52,
            R.drawable.stick_53, R.drawable.stick_54};

    /**
     * Plain file names, not paths. There are 23 entries, and an entry's index need not match the
     * number in its name: f8.ttf sits at index 7.
     */
    public static final String[] fontFiles = {
            "f0.ttf", "f1.ttf", "f2.ttf", "f3.ttf", "f4.ttf", "f5.ttf", "f6.ttf", "f8.ttf", "f9.ttf", "f10.ttf", "f11.ttf",
            "f12.ttf", "f13.ttf", "f14.ttf", "f15.ttf", "f16.ttf", "f17.ttf", "f18.ttf", "f19.ttf", "f20.ttf", "f21.ttf",
            "f22.ttf", "f23.ttf"
    };

    /**
     * Forty color strings in #RRGGBB form, with no alpha part.
     */
    public static final String[] colorHexes = {
            "#FF0000", "#FF5733", "#FF1493", "#C71585", "#FFB6C1",
            "#FF6347", "#FF8C00", "#FFFF00", "#F0E68C", "#BDB76B",
            "#800000", "#D2691E", "#191970", "#0000FF", "#00BFFF", "#4682B4", "#7FFFD4",
            "#008080", "#808000", "#006400", "#00FF7F", "#ADFF2F",
            "#4B0082", "#483D8B", "#800080", "#FF00FF", "#EE82EE", "#E6E6FA",
            "#F08080", "#FFA07A",
            "#000000", "#F44336", "#9C27B0", "#3F51B5", "#03A9F4",
            "#009688", "#8BC34A", "#FFEB3B", "#FF9800", "#795548"
    };

    /**
     * Evaluated once when the class loads, by joining the external storage root and a folder name
     * with the platform separator.
     */
    public static  String storageDirPath = Environment.getExternalStorageDirectory()+ File.separator+"All Photo Frames SS";
  /**
   * Repeats the folder name instead of building on storageDirPath, so reassigning storageDirPath
   * does not move this file path.
   */
  public static String photoLabFramesFilePath = Environment.getExternalStorageDirectory()+ File.separator+"All Photo Frames SS" +File.separator+"photolabframes.txt";


  /**
   * Each category table below is a mutable int array that getFramesForCategory returns as is, so
   * changing an element changes it for every caller.
   */
  public static int[] birthdayFrames={R.drawable.birthdayframe_1,R.drawable.birthdayframe_2};
  public static int[] loveFrames={R.drawable.loveframe_1,R.drawable.loveframe_2};
  public static int[] flowerFrames={R.drawable.flowerframe_1,R.drawable.flowerframe_2};
  public static int[] butterflyFrames={R.drawable.butterflyframe_1,R.drawable.butterflyframe_2};
  public static int[] breakingNewsFrames={R.drawable.breakingnewsframe_1,R.drawable.breakingnewsframe_2};
  public static int[] hoardingFrames={R.drawable.hoardingframe_1,R.drawable.hoardingframe_2};
  public static int[] familyFrames={R.drawable.familyframe_1,R.drawable.familyframe_2};
  public static int[] birdsFrames={R.drawable.birdsframe_1,R.drawable.birdsframe_2};
  public static int[] animalFrames={R.drawable.animalframe_1,R.drawable.animalframe_2};
  public static int[] natureFrames={R.drawable.natureframe_1,R.drawable.natureframe_2};
  public static int[] classicFrames={R.drawable.classicframe_1,R.drawable.classicframe_2};
  public static int[] morningFrames={R.drawable.morningframe_1,R.drawable.morningframe_2};
  public static int[] nightFrames={R.drawable.nightframe_1,R.drawable.nightframe_2};
  public static int[] fantasyFrames={R.drawable.fantasyframe_1,R.drawable.fantasyframe_2};

  /**
   * Matches the label exactly and case-sensitively against fixed strings. A null, unmatched or
   * differently spelled label, such as "birthday frames", falls through to birthdayFrames. Calling
   * equals on the literal keeps a null label from throwing.
   */
  public static int[] getFramesForCategory(String fName){
    if("Birthday Frames".equals(fName)){
      return birthdayFrames;
    }
    if("Love Frames".equals(fName)){
      return loveFrames;
    }
    if("Flower Frames".equals(fName)){
      return  flowerFrames;
    }
    if("Butterfly Frames".equals(fName)){
      return butterflyFrames;
    }
    if("Breaking News Frames".equals(fName)){
      return breakingNewsFrames;
    }
    if("Hoarding Frames".equals(fName)){
      return hoardingFrames;
    }
    if("Family Frames".equals(fName)){
        return familyFrames;
    }
    if("Birds Frames".equals(fName)){
      return birdsFrames;
    }
    if("Nature Frames".equals(fName)){
      return natureFrames;
    }
    if("Classic Frames".equals(fName)){
      return classicFrames;
    }
    if("Good Morning Frames".equals(fName)){
      return morningFrames;
    }
    if("Good Night Frames".equals(fName)){
      return nightFrames;
    }

    if("Fantasy Frames".equals(fName)){
      return fantasyFrames;
    }
    if("Animal Frames".equals(fName)){
      return animalFrames;
    }
    return birthdayFrames;

  }


  /**
   * Returns true only when the connectivity service reports an active network and that network
   * says it is connected. With no active network the lookup gives null, and the result is false.
   */
  public static boolean isNetworkAvailable(Context ctx) {
    ConnectivityManager connectivityManager
            = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }

}
