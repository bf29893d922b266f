// Stand-in for AndFix (hot patching), which no registry serves: patch files are kept in the app's
// "apatch" folder and listed as loaded; no code is loaded from them.
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class PatchManager {

    private final Context context;
    private final File dir;
    /** Patch files loaded so far. */
    public final List<File> loaded = new ArrayList<>();

    public PatchManager(Context context) {
        this.context = context;
        dir = new File(context.getFilesDir(), "apatch");
    }

    /** Patches made for another app version are dropped. */
    public void init(String appVersion) {
        dir.mkdirs();
        SharedPreferences sp = context.getSharedPreferences("_andfix_", Context.MODE_PRIVATE);
        if (!appVersion.equals(sp.getString("version", null))) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
            sp.edit().putString("version", appVersion).apply();
        }
    }

    public void loadPatch() {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (!loaded.contains(files[i])) {
                loaded.add(files[i]);
            }
        }
    }

    /** Copies the patch file into the patch folder and loads it. */
    public void addPatch(String path) throws IOException {
        File src = new File(path);
        File dst = new File(dir, src.getName());
        dir.mkdirs();
        Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (!loaded.contains(dst)) {
            loaded.add(dst);
        }
    }
}
