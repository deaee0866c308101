/*
 * Lets the user browse folders, pick one file and hand its absolute path back to the caller
 * through setResult. onCreate reads the extras, binds one adapter to the items list and opens the
 * starting folder. PrikaziMapo then moves mapa, the current folder that the click handler also
 * reads, and refills items in place. Each click either calls PrikaziMapo on another folder or
 * finishes with the chosen file.
 */
package com.jz.racun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Picks a file: lists the folders and the files with extension FileExt under FilePath (extras), with an
 * entry one folder up. A folder is opened; a file is returned as its full path in GetPathAndFileName.
 */
public class FileSelectActivity extends AppCompatActivity {

    File mapa;
    String fileExt;
    List<FileSelectItem> items = new ArrayList<>();
    FileSelectArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_select_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // FileExt must be present, because toLowerCase runs on it directly. It is lower-cased with
        // Locale.ROOT to match the lower-cased file names, so an extension of "XML" still lists
        // "racun.xml".
        fileExt = intent.getStringExtra("FileExt").toLowerCase(Locale.ROOT);
        setTitle("Izberite datoteko " + fileExt);

        adapter = new FileSelectArrayAdapter(this, R.layout.file_select_item, items);
        ListView listView = (ListView) findViewById(R.id.listFileSelect);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileSelectItem o = adapter.getItem(position);
                // Rows are told apart by their icon tag: the up row moves to the parent, a folder
                // row moves to a child of the current mapa, and any other row is the chosen file.
                if (o.getImage().equals(FileSelectCommon.DIRECTORY_UP)) {
                    PrikaziMapo(mapa.getParentFile());
                } else if (o.getImage().equals(FileSelectCommon.DIRECTORY_ICON)) {
                    PrikaziMapo(new File(mapa, o.getName()));
                } else {
                    Intent returnIntent = new Intent();
                    // The path is built from mapa at click time, which is the folder now on
                    // screen.
                    returnIntent.putExtra("GetPathAndFileName", new File(mapa, o.getName()).getAbsolutePath());
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });

        PrikaziMapo(new File(intent.getStringExtra("FilePath")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Folders first, then the files of the chosen extension, each by name.
    private void PrikaziMapo(File novaMapa) {
        mapa = novaMapa;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setSubtitle(mapa.getAbsolutePath());

        File[] datoteke = mapa.listFiles();
        // listFiles gives null when the folder cannot be read or is not a folder; the empty array
        // then leaves at most the up row.
        if (datoteke == null) datoteke = new File[0];
        Arrays.sort(datoteke, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Example: folder "zz" sorts before file "a.xml" because folders come first;
                // within one kind, "a.xml" comes before "B.xml" because case is ignored.
                if (a.isDirectory() != b.isDirectory()) return a.isDirectory() ? -1 : 1;
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        // items is the list the adapter was built on, so it is cleared and refilled in place and
        // notifyDataSetChanged redraws it.
        items.clear();
        // A root has no parent, so no up row is shown there and the click handler never moves to a
        // null parent.
        if (mapa.getParentFile() != null)
            items.add(new FileSelectItem("..", "Nadrejena mapa", "", FileSelectCommon.DIRECTORY_UP));
        for (File f : datoteke) {
            if (f.isDirectory())
                items.add(new FileSelectItem(f.getName(), "Mapa", sdf.format(f.lastModified()), FileSelectCommon.DIRECTORY_ICON));
            else if (f.getName().toLowerCase(Locale.ROOT).endsWith(fileExt))
                items.add(new FileSelectItem(f.getName(), f.length() + " B", sdf.format(f.lastModified()), FileSelectCommon.FILE_ICON));
        }
        adapter.notifyDataSetChanged();
    }
}
