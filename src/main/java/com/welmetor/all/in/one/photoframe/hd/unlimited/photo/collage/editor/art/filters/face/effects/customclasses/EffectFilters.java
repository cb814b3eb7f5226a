/*
 * Copies every ARGB pixel of src into an int array and rewrites red, green and blue with the
 * chosen formula, keeping alpha. The results go into a new ARGB_8888 bitmap of the same size, and
 * src is left untouched. Case 9 is reached through default, because only 1 to 9 pass the guard.
 */
package com.welmetor.all.in.one.photoframe.hd.unlimited.photo.collage.editor.art.filters.face.effects.customclasses;

import android.graphics.Bitmap;

/**
 * Colour effects computed pixel by pixel. Effect 0 ("Normal") and any number outside 1 to 9
 * return src itself.
 */
public class EffectFilters {

    public static Bitmap applyEffect(int effect, Bitmap src) {
        if (effect < 1 || effect > 9) {
            return src;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = (p >>> 24) & 0xff;
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            int nr, ng, nb;
            switch (effect) {
                case 1:
                    // Grey
                    nr = ng = nb = (r * 30 + g * 59 + b * 11) / 100;
                    break;
                case 2:
                    // Sepia
                    nr = (int) (r * 0.393 + g * 0.769 + b * 0.189);
                    // The red and green weights add up to more than 1, so white gives red 255 *
                    // 1.351 = 344, which clamp cuts to 255.
                    ng = (int) (r * 0.349 + g * 0.686 + b * 0.168);
                    nb = (int) (r * 0.272 + g * 0.534 + b * 0.131);
                    break;
                case 3:
                    // Negative
                    nr = 255 - r;
                    ng = 255 - g;
                    nb = 255 - b;
                    break;
                case 4:
                    // Warm
                    nr = r + 40;
                    ng = g + 10;
                    nb = b - 30;
                    break;
                case 5:
                    // Cool
                    nr = r - 30;
                    ng = g + 5;
                    nb = b + 40;
                    break;
                case 6:
                    // Brighter
                    nr = r + 50;
                    ng = g + 50;
                    nb = b + 50;
                    break;
                case 7:
                    // Higher contrast
                    nr = (r - 128) * 3 / 2 + 128;
                    // Stretches the distance from mid-grey by 1.5 using integer division: 200
                    // becomes 72 * 3 / 2 + 128 = 236, and 20 becomes -162 + 128 = -34, which is
                    // clamped to 0.
                    ng = (g - 128) * 3 / 2 + 128;
                    nb = (b - 128) * 3 / 2 + 128;
                    break;
                case 8:
                    // Posterised to four levels per channel
                    nr = r / 64 * 85;
                    // Integer division picks one of four bands of 64, and 85 spreads them over 0,
                    // 85, 170 and 255; for example, 200 / 64 = 3 gives 255.
                    ng = g / 64 * 85;
                    nb = b / 64 * 85;
                    break;
                default:
                    // Vintage: faded with a yellow tint
                    nr = r * 7 / 10 + 60;
                    ng = g * 7 / 10 + 45;
                    nb = b / 2 + 25;
                    break;
            }
            // Clamping must come before the shifts, because an unclamped 300 or -30 would spill
            // bits into the neighbouring channel or into alpha.
            pixels[i] = (a << 24) | (clamp(nr) << 16) | (clamp(ng) << 8) | clamp(nb);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
