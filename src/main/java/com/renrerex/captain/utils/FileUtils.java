package com.renrerex.captain.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Local working folders ("/"-terminated) under the app's external files dir (internal files dir when
 * there is no external storage): SHAREPATH for pictures prepared for upload, HEADPATH for the
 * seller's picked avatar, CHEADPATH for saved customer avatars. Set by init(Context).
 */
public class FileUtils {
    public static String SHAREPATH = "";
    public static String HEADPATH = "";
    public static String CHEADPATH = "";
    /** File name of the avatar picked in HEADPATH, "" when none. */
    public static String headImg = "";

    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        SHAREPATH = mkdir(new File(base, "share"));
        HEADPATH = mkdir(new File(base, "head"));
        CHEADPATH = mkdir(new File(base, "chead"));
    }

    private static String mkdir(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** Last path segment of a path or URL, e.g. "https://host/pic/a.webp?x=1" -> "a.webp". */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Writes the bitmap as dir + name in WebP format (quality 80). */
    public static void saveAsWEBP(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            bitmap.compress(Bitmap.CompressFormat.WEBP, 80, out);
            out.flush();
        } catch (IOException e) {
            L.e(e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    L.e(e.toString());
                }
            }
        }
    }

    /** Deletes everything inside the folder (the folder itself stays). */
    public static void deleteAllFiles(File root) {
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteAllFiles(f);
            }
            f.delete();
        }
    }
}
