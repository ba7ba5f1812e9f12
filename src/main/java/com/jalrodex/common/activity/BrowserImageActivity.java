package com.jalrodex.common.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen pager over the images in the extra "filePath" (a String list or a String[], each
 * a local path or an http(s) URL), starting at the int extra "position". A tap closes it.
 */
public class BrowserImageActivity extends AppCompatActivity {
    private List<String> paths;
    private TextView tvIndex;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable filePath = getIntent().getSerializableExtra("filePath");
        if (filePath instanceof String[]) {
            // Arrays.asList wraps the array as a fixed-size list, which is enough because paths is
            // only read afterwards.
            paths = Arrays.asList((String[]) filePath);
        } else if (filePath instanceof List) {
            paths = new ArrayList<>((List<String>) filePath);
        }
        // Covers an absent extra, an extra of neither type, and an empty array or list; returning
        // right after finish keeps tvIndex and the pager from being touched.
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.common_activity_browser_image);
        tvIndex = (TextView) findViewById(R.id.common_tv_image_index);
        ViewPager vpImages = (ViewPager) findViewById(R.id.common_vp_images);
        vpImages.setAdapter(new ImageAdapter());
        vpImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // An out-of-range position falls back to the first image; for example, position 5 with 3
        // images shows "1/3".
        if (position < 0 || position >= paths.size()) {
            position = 0;
        }
        // The next line sets the label directly instead of relying on the listener for the
        // starting page, such as position 0, where the pager does not move.
        vpImages.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        // For example, page index 2 of 5 images reads "3/5".
        tvIndex.setText((position + 1) + "/" + paths.size());
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView that is added to the container here and removed again
            // in destroyItem, and it is also the key object checked by isViewFromObject.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String path = paths.get(position);
            if (path.startsWith("http://") || path.startsWith("https://")) {
                Picasso.with(container.getContext()).load(path).fit().centerInside().into(imageView);
            } else {
                Picasso.with(container.getContext()).load(new File(path)).fit().centerInside().into(imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
