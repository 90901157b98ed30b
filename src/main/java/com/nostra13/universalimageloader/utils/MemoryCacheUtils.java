package com.nostra13.universalimageloader.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Utility for memory cache keys generation
 *
 */
public final class MemoryCacheUtils {

    private static final String URI_AND_SIZE_SEPARATOR = "_";
    private static final String WIDTH_AND_HEIGHT_SEPARATOR = "x";

    private MemoryCacheUtils() {
    }

    /**
     * Generates a key for the memory cache. The generated key is the URI of the image with
     * the target size attached
     *
     * @param imageUri   URI of image from which the key is generated
     * @param targetSize Target size to which the image is resized
     * @return Generated key
     */
    public static String generateKey(String imageUri, ImageSize targetSize) {
        // Key is the URI, "_", targetSize.getWidth(), "x", then targetSize.getHeight(). For example,
        // "a.png" with width 100 and height 50 gives "a.png_100x50".
        return new StringBuilder(imageUri).append(URI_AND_SIZE_SEPARATOR).append(targetSize.getWidth())
                .append(WIDTH_AND_HEIGHT_SEPARATOR).append(targetSize.getHeight()).toString();
    }

    /**
     * Compares only the part before the last "_", so keys for one URI at different sizes compare
     * equal. A key with no "_" makes substring(0, -1) throw.
     */
    public static Comparator<String> createFuzzyKeyComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                String url1 = lhs.substring(0, lhs.lastIndexOf(URI_AND_SIZE_SEPARATOR));
                String url2 = rhs.substring(0, rhs.lastIndexOf(URI_AND_SIZE_SEPARATOR));
                return url1.compareTo(url2);
            }
        };
    }

    /**
     * Matches by prefix, so keys of any URI that starts with imageUri are included too.
     */
    public static List<String> findCacheKeysForImageUri(String imageUri, MemoryCache memoryCache) {
        List<String> keys = new ArrayList<String>();
        Collection<String> allKeys = memoryCache.keys();
        for (String key : allKeys) {
            if (key.startsWith(imageUri)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public static List<Bitmap> findCachedBitmapsForImageUri(String imageUri, MemoryCache memoryCache) {
        List<Bitmap> values = new ArrayList<Bitmap>();
        Collection<String> allKeys = memoryCache.keys();
        for (String key : allKeys) {
            if (key.startsWith(imageUri)) {
                values.add(memoryCache.get(key));
            }
        }
        return values;
    }

    /**
     * Keys are collected first and removed in a second pass, so the collection being iterated is
     * not changed by the removal.
     */
    public static void removeFromCache(String imageUri, MemoryCache memoryCache) {
        List<String> keysToRemove = new ArrayList<String>();
        Collection<String> allKeys = memoryCache.keys();
        for (String key : allKeys) {
            if (key.startsWith(imageUri)) {
                keysToRemove.add(key);
            }
        }
        for (String keyToRemove : keysToRemove) {
            memoryCache.remove(keyToRemove);
        }
    }
}
