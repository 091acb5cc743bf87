/*
 * The first getInstance builds the display options and, unless the global ImageLoader is already
 * initialised, configures it with them. Every later call returns the same instance and ignores its
 * context. displayImage passes the kept options on each call.
 */
package com.valsazo.anbei.parent.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images from URLs into ImageViews through universal-image-loader, set up once.
 */
public class ImageLoadManager {

    private static ImageLoadManager instance;

    private final DisplayImageOptions options;

    private ImageLoadManager(Context context) {
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(new ColorDrawable(0xFFDDDDDD))
                .showImageOnFail(new ColorDrawable(0xFFDDDDDD))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        if (!ImageLoader.getInstance().isInited()) {
            // The application context is used, so the loader does not keep the first caller's
            // activity alive.
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .build());
        }
    }

    public static synchronized ImageLoadManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoadManager(context);
        }
        return instance;
    }

    /**
     * Shows the image at url in view; a null or empty url, or a failed load, shows a grey
     * placeholder.
     */
    public void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
