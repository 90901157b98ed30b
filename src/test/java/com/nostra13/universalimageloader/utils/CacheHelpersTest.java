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
        String smallKey = e_2.d("http://h/a.png", new ImageSize(100, 50));
        assertEquals("http://h/a.png_100x50", smallKey);
        cache.put(smallKey, small);
        cache.put(e_2.d("http://h/a.png", new ImageSize(400, 200)), large);
        cache.put(e_2.d("http://h/b.png", new ImageSize(100, 50)), small);

        assertEquals(2, e_2.b("http://h/a.png", cache).size());
        assertTrue(e_2.c("http://h/a.png", cache).contains(large));
        assertEquals(0, e_2.a().compare(smallKey, "http://h/a.png_400x200"));
        e_2.e("http://h/a.png", cache);
        assertEquals(1, cache.keys().size());
        assertNull(cache.get(smallKey));
    }

    @Test
    public void diskHelpersFindAndDeleteOnlyExistingFiles() throws Exception {
        DiskCache cache = new UnlimitedDiskCache(Files.createTempDirectory("uil").toFile());
        cache.save("http://h/a.png", new ByteArrayInputStream(new byte[] {1, 2, 3}), null);

        File file = a_2.a("http://h/a.png", cache);
        assertEquals(3, file.length());
        assertNull(a_2.a("http://h/b.png", cache));
        assertTrue(a_2.b("http://h/a.png", cache));
        assertFalse(file.exists());
        assertFalse(a_2.b("http://h/a.png", cache));
    }
}
