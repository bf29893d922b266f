/*
 * Shows an image through the Universal-Image-Loader singleton. It initialises the loader with the
 * default configuration when needed, and uses one placeholder for loading, a missing uri and a
 * failed load.
 */
package com.renrerex.captain.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Universal-Image-Loader display with a placeholder; the loader is set up on first use. */
public class UniversalImageLoadTool {

    public static void display(String uri, ImageAware imageAware, int defaultPic) {
        ImageLoader loader = ImageLoader.getInstance();
        // The config is built from the application context of the wrapped view, so the first
        // caller's view must still be attached.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageAware.getWrappedView().getContext().getApplicationContext()));
        }
        // Bitmaps are cached in memory so that repeated displays of the same uri skip decoding.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultPic).showImageForEmptyUri(defaultPic).showImageOnFail(defaultPic)
                .cacheInMemory(true).build();
        loader.displayImage(uri, imageAware, options);
    }
}
