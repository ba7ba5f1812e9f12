/*
 * Walks the public pictures directory recursively, keeps files whose names end in a listed image
 * extension, and sorts them newest first by modification time. The images appear in a four-column
 * grid of square thumbnails. Tapping a cell toggles its path in selected, capped at maxNum, then
 * refreshes the grid and the count shown in the title bar.
 */
package com.jalrodex.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Picks up to "max_num" images from the device's pictures folder (newest first) and returns
 * their local paths as the string list "extra_result" with RESULT_OK. Leaving by back returns
 * RESULT_CANCELED. With "extra_is_crop" one image is picked and returned as it is.
 */
public class PhotoPickerActivity extends BaseActivity {
    private static final String EXTRA_MAX_NUM = "max_num";
    private static final String EXTRA_IS_CROP = "extra_is_crop";
    private static final String EXTRA_RESULT = "extra_result";

    private static final int COLUMNS = 4;

    private int maxNum;
    private List<String> photos = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private PhotoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_photo_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to one image when the extra is absent, and the crop flag forces one as well.
        maxNum = getIntent().getIntExtra(EXTRA_MAX_NUM, 1);
        if (getIntent().getBooleanExtra(EXTRA_IS_CROP, false)) {
            maxNum = 1;
        }
        setTitle("选择图片");
        // The confirm button hands back the current selection in tap order with RESULT_OK, and an
        // empty list is allowed.
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_RESULT, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        updateConfirmText();

        collectPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(photos, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // The later modification time sorts first, and the long difference is reduced to
                // its sign instead of being cast to int, which could overflow; for example, b
                // newer by 5000 ms gives 1, so b comes before a.
                long diff = new File(b).lastModified() - new File(a).lastModified();
                return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
            }
        });

        GridView gvPhotos = (GridView) findViewById(R.id.common_gv_photos);
        gvPhotos.setNumColumns(COLUMNS);
        gvPhotos.setEmptyView(findViewById(R.id.common_tv_photos_empty));
        // Each cell is a square a quarter of the screen width in pixels, using integer division;
        // for example, 1080 / 4 = 270.
        adapter = new PhotoAdapter(getResources().getDisplayMetrics().widthPixels / COLUMNS);
        gvPhotos.setAdapter(adapter);
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(photos.get(position));
            }
        });
    }

    private void collectPhotos(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is missing, cannot be read or is not a directory, so
        // such a folder adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectPhotos(file);
            } else if (isImage(file.getName())) {
                photos.add(file.getAbsolutePath());
            }
        }
    }

    private boolean isImage(String name) {
        // Locale.US keeps lower-casing independent of the device locale, so ".JPG" matches ".jpg".
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
    }

    /**
     * Removes a chosen path, adds a new one while fewer than maxNum are chosen, swaps it in when
     * maxNum is 1, and otherwise only shows the limit toast; for example, with maxNum 3 and three
     * chosen, a fourth tap changes nothing.
     */
    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxNum) {
            selected.add(path);
        } else if (maxNum == 1) {
            // With room for one image a new tap replaces the earlier choice.
            selected.clear();
            selected.add(path);
        } else {
            Toast.makeText(this, "最多只能选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
            // Returns before the refresh because the selection did not change.
            return;
        }
        updateConfirmText();
        adapter.notifyDataSetChanged();
    }

    private void updateConfirmText() {
        // For example, two chosen with maxNum 9 reads "完成(2/9)".
        titleBar.setRightText("完成(" + selected.size() + "/" + maxNum + ")");
    }

    private class PhotoAdapter extends BaseAdapter {
        private int itemSize;

        PhotoAdapter(int itemSize) {
            this.itemSize = itemSize;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.common_item_photo_picker, parent, false);
                // The size is set only on new views, and recycled views keep it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            }
            String path = photos.get(position);
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.common_iv_photo);
            // Thumbnails are decoded at cell size and center-cropped to fill the square.
            Picasso.with(PhotoPickerActivity.this).load(new File(path)).resize(itemSize, itemSize)
                    .centerCrop().into(ivPhoto);
            // The check state is set on every bind because recycled views may carry another path's
            // state.
            convertView.findViewById(R.id.common_iv_photo_check).setSelected(selected.contains(path));
            return convertView;
        }
    }
}
