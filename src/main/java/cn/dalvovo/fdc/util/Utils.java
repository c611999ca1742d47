/*
 * Static helpers for Android bitmaps and hit testing: an inclusive point-in-rectangle check,
 * decoding a classpath resource into a Bitmap, and scaling through one private matrix routine
 * chosen by an enum. A shared instance, created in the static initializer, supplies the Class used
 * for resource lookup.
 */
package cn.dalvovo.fdc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

public class Utils {
    /**
     * Set by the static block and replaced by each later constructor call; createBitmapFromAssets
     * reads it.
     */
    public static Utils instance;

    // Ensure an instance exists so resources can be loaded through its class
    static {
        if (instance == null) {
            instance = new Utils();
        }
    }

    /**
     * Edges count as inside, so x 10.0 with left 10 passes; null coordinates throw when unboxed.
     */
    public static boolean isPointInRect(Double point_x, Double point_y,  int left, int top, int right, int bottom) {

        if ((point_x >= left && point_x <= right) &&
                (point_y >= top && point_y <= bottom)) {

            return true;
        }
        return false;
    }
    public Utils() {
        instance = this;
    }

    public static Bitmap createBitmapFromAssets(String resName) {
        // Names without a leading slash resolve against this class's package; try-with-resources
        // closes the stream after decoding.
        try (InputStream is = instance.getClass().getResourceAsStream(resName)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private enum SCALETYPE {
        BITMAPWH, BITMAPW, BITMAPH
    }

    /**
     * BITMAPW and BITMAPH keep aspect ratio and ignore the other size argument: 200x100 with newW
     * 50 gives factor 0.25, so 50x25.
     */
    private static Bitmap bitmapScale(Bitmap origin, int newW, int newH, SCALETYPE type) {
        Matrix matrix = new Matrix();
        float sw = 1.0f, sh = 1.0f;
        switch (type) {
            case BITMAPWH:
                sw = newW * 1.0f / origin.getWidth();
                sh = newH * 1.0f / origin.getHeight();
                break;
            case BITMAPW:
                sw = newW * 1.0f / origin.getWidth();
                sh = sw;
                break;
            case BITMAPH:
                sh = newH * 1.0f / origin.getHeight();
                sw = sh;
                break;
        }
        matrix.setScale(sw, sh);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    public static Bitmap bitmapScaleByW(Bitmap origin, int newW) {
        return bitmapScale(origin, newW, 0, SCALETYPE.BITMAPW);
    }

    public static Bitmap bitmapScaleByH(Bitmap origin, int newH) {
        return bitmapScale(origin, 0, newH, SCALETYPE.BITMAPH);
    }

    public static Bitmap bitmapScaleByWH(Bitmap origin, int newW, int newH) {
        return bitmapScale(origin, newW, newH, SCALETYPE.BITMAPWH);
    }

}
