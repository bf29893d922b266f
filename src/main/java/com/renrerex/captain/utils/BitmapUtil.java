package com.renrerex.captain.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerex.captain.http.util.HttpUtils;

import java.io.IOException;

public class BitmapUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * Shows url in the view. "http(s)://", "file://" and "res://" urls are used as they are; any other
     * value is a server path on the image domain. The CDN rule is appended to image-domain urls.
     */
    public static void setImage(SimpleDraweeView view, String url, String rule) {
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            view.setImageURI((Uri) null);
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://") && !url.startsWith("res://")) {
            url = HttpUtils.BASEIMAGEDOMAIN + (url.startsWith("/") ? "" : "/") + url;
        }
        if (!TextUtils.isEmpty(rule) && url.startsWith(HttpUtils.BASEIMAGEDOMAIN)) {
            url = url + rule;
        }
        view.setImageURI(Uri.parse(url));
    }

    /** Decodes a local image file, scaled down by a power of two so no side exceeds 1280 px; null if unreadable. */
    public static Bitmap getBitmapFromUrl(String localPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(localPath, options);
    }

    /** Turns the bitmap upright as the EXIF orientation of the file at path says; null stays null. */
    public static Bitmap rotateBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            L.e(e.toString());
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
