// Stand-in for the MultiImageSelector image picker (with the crop option of the fork the app
// used), which no registry serves: a small working replacement. It lists the images under
// "folder" (default <external storage>/DCIM, newest first) with check marks; single mode returns
// the tapped image at once, multi mode up to max_select_count images through the done button.
// With select_cut_pic the image is cut to a centred square, saved under "cropDir" (default
// <app external files dir>/head/) with the same file name, and that copy's path is returned. The result extra "select_result" holds absolute
// paths. There is no camera tile.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /**
     * Never read in this stub, so no camera tile appears whatever this extra holds; the library
     * reads it with a default of true and then puts a camera tile first in its grid.
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_CUT_PIC = "select_cut_pic";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /** The folder whose images are listed; null means <external storage>/DCIM. */
    public static File folder;
    /** Where cut images are written; null means the "head" folder of the app's external files dir. */
    public static String cropDir;

    private final List<File> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ListView listView;
    private Button done;
    private int max;
    private boolean single, cut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        max = in.getIntExtra(EXTRA_SELECT_COUNT, 9);
        single = in.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE;
        cut = in.getBooleanExtra(EXTRA_CUT_PIC, false);
        if (in.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST) != null) {
            selected.addAll(in.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST));
        }
        // Walks one folder tree on disk and keeps files by their extension, unlike the library,
        // which queries the device's media store for images.
        collect(folder != null ? folder : new File(Environment.getExternalStorageDirectory(), "DCIM"));
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File f : images) {
            names.add(f.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText("图片");
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        if (!single) {
            bar.addView(done);
        }
        root.addView(bar);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        root.addView(empty);
        listView = new ListView(this);
        listView.setEmptyView(empty);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        listView.setChoiceMode(single ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        // Each row shows only a file name in a plain list, unlike the library, which shows a grid
        // of image thumbnails.
        listView.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < images.size(); i++) {
            listView.setItemChecked(i, selected.contains(images.get(i).getAbsolutePath()));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position).getAbsolutePath();
                if (single) {
                    ArrayList<String> one = new ArrayList<>();
                    one.add(path);
                    finishWith(one);
                } else if (!listView.isItemChecked(position)) {
                    selected.remove(path);
                } else if (selected.size() >= max) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                showCount();
            }
        });
        showCount();
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName().toLowerCase();
            if (files[i].isDirectory()) {
                collect(files[i]);
            } else if (name.matches(".*\\.(jpg|jpeg|png|webp|gif|bmp)")) {
                images.add(files[i]);
            }
        }
    }

    private void showCount() {
        done.setText("完成(" + selected.size() + "/" + max + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private void finishWith(ArrayList<String> paths) {
        if (cut && !paths.isEmpty()) {
            try {
                paths.set(0, cut(paths.get(0)));
            } catch (IOException e) {
                Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }

    /** Writes the centred square of the image, at most 640 pixels wide, to cropDir. */
    private String cut(String path) throws IOException {
        File base = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        File out = new File(cropDir != null ? cropDir : new File(base, "head").getPath(), new File(path).getName());
        out.getParentFile().mkdirs();
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            copy(new File(path), out);
            return out.getAbsolutePath();
        }
        int side = Math.min(src.getWidth(), src.getHeight());
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
        if (side > 640) {
            square = Bitmap.createScaledBitmap(square, 640, 640, true);
        }
        OutputStream os = new FileOutputStream(out);
        try {
            square.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
        return out.getAbsolutePath();
    }

    private static void copy(File from, File to) throws IOException {
        if (from.equals(to)) {
            return;
        }
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
