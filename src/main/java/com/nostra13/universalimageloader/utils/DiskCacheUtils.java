/*
 * Looks up an image URI's file in a DiskCache, treating a returned but no-longer-existing file as
 * absent, and deletes it; removal reports true only when an existing file was actually deleted.
 */
package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

/**
 * Helpers for looking up and removing cached image files.
 */
public final class DiskCacheUtils {

    private DiskCacheUtils() {
    }

    public static File findInCache(String imageUri, DiskCache cache) {
        File file = cache.get(imageUri);
        return (file != null && file.exists()) ? file : null;
    }

    public static boolean removeFromCache(String imageUri, DiskCache cache) {
        File file = cache.get(imageUri);
        return file != null && file.exists() && file.delete();
    }
}
