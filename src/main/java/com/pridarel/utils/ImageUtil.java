/*
 * Makes a photo's pixels carry its rotation instead of its EXIF tag: read the orientation, rotate
 * the decoded bitmap, overwrite the same path as JPEG, then reset the tag.
 */
package com.pridarel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    /**
     * Turns a photo whose EXIF orientation says 90, 180 or 270 back by that much and rewrites the
     * file with its orientation normal; any other file, or one that can't be read, is left as it is.
     */
    public static void setPictureDegreeZero(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int degree;
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            // postRotate turns clockwise, and width and height swap for 90 and 270; for example, a
            // 40x20 bitmap turned by 90 comes out 20x40.
            matrix.postRotate(degree);
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The path is overwritten in place with JPEG at quality 100, whatever its extension
            // says; the decoded bitmap is already in memory, so reading and writing one path
            // works.
            FileOutputStream fos = new FileOutputStream(path);
            turned.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            // Reopened after writing so the tag is set on the newly written file; tagging it
            // NORMAL keeps viewers from turning the already-turned pixels a second time.
            exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
