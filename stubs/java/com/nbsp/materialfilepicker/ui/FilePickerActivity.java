// Stand-in for MaterialFilePicker's picker screen (the library is not served by any registry).
// A plain list of the current folder: tapping a folder opens it, ".." goes up, tapping a file
// returns its path.
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Starts in the external storage folder and lists it, folders first, each group by name,
 * keeping what the filter extras allow. The picked file's absolute path is returned under
 * {@link #RESULT_FILE_PATH} with RESULT_OK; backing out of the start folder cancels.
 */
public class FilePickerActivity extends Activity {

    public static final String RESULT_FILE_PATH = "result_file_path";
    public static final String ARG_FILTER = "arg_filter";
    public static final String ARG_FILTER_DIRECTORIES = "arg_filter_directories";
    public static final String ARG_HIDDEN_FILES = "arg_hidden_files";

    private static final String UP = "..";

    private File start;
    private File current;
    private Pattern filter;
    private boolean filterDirectories;
    private boolean hiddenFiles;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        start = Environment.getExternalStorageDirectory();
        filter = (Pattern) intent.getSerializableExtra(ARG_FILTER);
        filterDirectories = intent.getBooleanExtra(ARG_FILTER_DIRECTORIES, true);
        hiddenFiles = intent.getBooleanExtra(ARG_HIDDEN_FILES, false);

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file == null) {
                    open(current.getParentFile());
                } else if (file.isDirectory()) {
                    open(file);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getAbsolutePath()));
                    finish();
                }
            }
        });
        setContentView(list);
        open(start);
    }

    @Override
    public void onBackPressed() {
        if (current.equals(start)) {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        } else {
            open(current.getParentFile());
        }
    }

    private void open(File folder) {
        current = folder;
        setTitle(folder.getAbsolutePath());
        List<File> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (shows(child)) {
                    (child.isDirectory() ? folders : files).add(child);
                }
            }
        }
        entries.clear();
        adapter.clear();
        if (!folder.equals(start) && folder.getParentFile() != null) {
            entries.add(null);
            adapter.add(UP);
        }
        for (File f : folders) {
            entries.add(f);
            adapter.add(f.getName() + "/");
        }
        for (File f : files) {
            entries.add(f);
            adapter.add(f.getName());
        }
    }

    private boolean shows(File file) {
        if (!hiddenFiles && file.getName().startsWith(".")) {
            return false;
        }
        if (file.isDirectory() && !filterDirectories) {
            return true;
        }
        return filter == null || filter.matcher(file.getName()).matches();
    }
}
