/*
 * Stand-in for the image picker library's ImagesSelectorActivity, which no registry here serves.
 * It lists the device's images (MediaStore) that are at least selector_min_image_size bytes, lets
 * up to selector_max_image_number of them be ticked, and returns their file paths as the string
 * list extra selector_results with RESULT_OK.
 */
package com.zfdang.multiple_images_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class ImagesSelectorActivity extends Activity {
    ListView listView;
    ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the image limit and minimum size are read here; the library's own selector also
        // takes a camera option and a list of initially selected paths, which this stub ignores.
        final int max = getIntent().getIntExtra("selector_max_image_number", 9);
        int minSize = getIntent().getIntExtra("selector_min_image_size", 0);

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + " >= ?",
                new String[]{String.valueOf(minSize)}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext())
                paths.add(cursor.getString(0));
            cursor.close();
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("OK");
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Rows are bare file paths, where the library shows a grid of thumbnails.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > max)
                listView.setItemChecked(position, false);
        });
        layout.addView(done);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        done.setOnClickListener(v -> {
            ArrayList<String> results = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++)
                if (listView.isItemChecked(i))
                    results.add(paths.get(i));
            Intent data = new Intent();
            data.putStringArrayListExtra("selector_results", results);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
