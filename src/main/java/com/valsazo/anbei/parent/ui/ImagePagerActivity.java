/*
 * init reads the title, the URL list and the start index from the intent. It hands the list to a
 * PagerAdapter that creates one full-size ImageView per page on demand and removes it when the
 * pager drops the page. Pages load through the shared image loader, so a photo seen before comes
 * from its cache.
 */
package com.valsazo.anbei.parent.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.ImageLoadManager;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;

import java.util.ArrayList;

/**
 * The photo viewer: extras "title", "urls" (ArrayList of image URLs) and "position" (the photo shown first).
 */
public class ImagePagerActivity extends BaseTopActivity {

    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        init();
    }

    public void init() {
        initTopBar(getIntent().getStringExtra("title"));
        // getCount reads this field, so it is set before setAdapter below.
        urls = getIntent().getStringArrayListExtra("urls");
        ViewPager vpImages = (ViewPager) getView(R.id.vpImages);
        vpImages.setAdapter(new ImagePagerAdapter());
        // ViewPager clamps an index past the end to the last page. The default 0 opens the first
        // photo.
        vpImages.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its ImageView itself, as returned by instantiateItem, so identity
            // is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(ImagePagerActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoadManager.getInstance(ImagePagerActivity.this).displayImage(urls.get(position), iv);
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
