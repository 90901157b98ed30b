/*
 * Gives access to the Universal Image Loader singleton, initialized on first use, and builds
 * display options that cache images and show a single placeholder resource.
 */
package com.ralridor.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {

    public static ImageLoader getImageLoader(Activity activity){
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Only the first caller's default configuration applies; later calls skip init and reuse
        // it.
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

        return imageLoader;
    }

    public static DisplayImageOptions createDisplayOptions(int resourceId){
        // RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888; the one resource
        // shows while loading, for an empty URI and on failure.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(resourceId)
            .showImageForEmptyUri(resourceId)
            .showImageOnFail(resourceId)
            .build();
        return displayOptions;
    }

}
