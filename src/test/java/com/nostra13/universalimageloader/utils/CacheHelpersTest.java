/*
 * Exercises the image-loader cache helpers. MemoryCacheUtils keys a bitmap by its URI plus target
 * size, so one URI can own several entries that the helpers find or remove together.
 * DiskCacheUtils looks up and deletes the file saved for a URI. Each test fills a real cache and
 * checks what the helpers return.
 */
package com.nostra13.universalimageloader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheHelpersTest {

    @Test
    public void memoryHelpersFindAndRemoveEverySizeOfAnImage() {
        MemoryCache cache = new LruMemoryCache(1 << 20);
        Bitmap small = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Bitmap large = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        String smallKey = MemoryCacheUtils.generateKey("http://h/a.png", new ImageSize(100, 50));
        assertEquals("http://h/a.png_100x50", smallKey);
        cache.put(smallKey, small);
        cache.put(MemoryCacheUtils.generateKey("http://h/a.png", new ImageSize(400, 200)), large);
        cache.put(MemoryCacheUtils.generateKey("http://h/b.png", new ImageSize(100, 50)), small);

        // Both sizes of a.png match and b.png's key does not, giving 2 keys.
        assertEquals(2, MemoryCacheUtils.findCacheKeysForImageUri("http://h/a.png", cache).size());
        assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri("http://h/a.png", cache).contains(large));
        // The fuzzy comparator ignores the size suffix, so a.png at 100x50 and at 400x200 compare
        // as equal.
        assertEquals(0, MemoryCacheUtils.createFuzzyKeyComparator().compare(smallKey, "http://h/a.png_400x200"));
        // Removing by URI drops every size of a.png and leaves only b.png's entry, so one key
        // remains.
        MemoryCacheUtils.removeFromCache("http://h/a.png", cache);
        assertEquals(1, cache.keys().size());
        assertNull(cache.get(smallKey));
    }

    @Test
    public void diskHelpersFindAndDeleteOnlyExistingFiles() throws Exception {
        // A fresh temporary directory keeps the disk cache empty apart from what this test saves.
        DiskCache cache = new UnlimitedDiskCache(Files.createTempDirectory("uil").toFile());
        cache.save("http://h/a.png", new ByteArrayInputStream(new byte[] {1, 2, 3}), null);

        File file = DiskCacheUtils.findInCache("http://h/a.png", cache);
        assertEquals(3, file.length());
        // A URI that was never saved yields null rather than a File for a missing path.
        assertNull(DiskCacheUtils.findInCache("http://h/b.png", cache));
        // Deleting returns true only when a file existed; the second call for the same URI finds
        // nothing and returns false.
        assertTrue(DiskCacheUtils.removeFromCache("http://h/a.png", cache));
        assertFalse(file.exists());
        assertFalse(DiskCacheUtils.removeFromCache("http://h/a.png", cache));
    }
}
