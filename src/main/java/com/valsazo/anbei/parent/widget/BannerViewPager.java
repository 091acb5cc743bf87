/*
 * A ViewPager whose adapter builds one image page per banner and loads each image through
 * ImageLoadManager. Rolling is a self-reposting Runnable on a main-thread Handler: startRoll and
 * stopRoll add and remove it, and each run steps one page forward, wrapping from the last page to
 * the first. An optional height ratio replaces the measured height in onMeasure. The host pairs
 * startRoll with stopRoll, as the home page does in onStart and onStop.
 */
package com.valsazo.anbei.parent.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsazo.anbei.parent.manager.ImageLoadManager;
import com.valsazo.anbei.parent.ui.WebLoadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged banner images that move to the next page every few seconds while rolling. A tap on a
 * banner with a url opens that url in WebLoadActivity.
 */
public class BannerViewPager<T extends Banner> extends ViewPager {
    /**
     * Milliseconds between page steps.
     */
    private static final long ROLL_INTERVAL = 3000;

    private List<T> data = new ArrayList<T>();
    /**
     * Height as a share of the width; 0 keeps the height given by the layout.
     */
    private double ratio;
    /**
     * Bound to the main looper, so page changes run on the UI thread whatever thread calls
     * startRoll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // The modulo wraps around: with 3 pages, page 2 steps to (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            // The task reposts even when there are no pages, so rolling begins by itself once
            // createView supplies some.
            handler.postDelayed(this, ROLL_INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows one page per banner, starting at the first.
     */
    public void createView(List<T> banners) {
        data = banners;
        setAdapter(new BannerAdapter());
    }

    /**
     * Makes the height ratio × the width (0.4 gives a banner 40% as high as it is wide).
     */
    public void setLayoutWidthHeight(double ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void startRoll() {
        // Removing first leaves at most one pending step, so repeated calls never make the banner
        // roll faster.
        handler.removeCallbacks(rollTask);
        handler.postDelayed(rollTask, ROLL_INTERVAL);
    }

    public void stopRoll() {
        handler.removeCallbacks(rollTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a positive ratio replaces the height spec; width 1080 with ratio 0.4 forces exactly
        // 432 px.
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void openBanner(T banner) {
        // A tap on a banner without a url does nothing.
        if (TextUtils.isEmpty(banner.url)) {
            return;
        }
        Intent it = new Intent(getContext(), WebLoadActivity.class);
        // The title extra is added only when the banner has a name.
        if (!TextUtils.isEmpty(banner.banner_name)) {
            it.putExtra("params_title", banner.banner_name);
        }
        it.putExtra("params_url", banner.url);
        getContext().startActivity(it);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's ImageView is itself the key object that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Captured as final so the click listener opens the banner of this page.
            final T banner = data.get(position);
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBanner(banner);
                }
            });
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoadManager.getInstance(getContext()).displayImage(banner.banner_imgurl, iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
