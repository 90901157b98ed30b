/*
 * Checks that AndroidUtils tells a JSON object from a JSON array, accepts either with a trailing
 * newline, and rejects empty text, null and HTML.
 */
package com.ralridor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AndroidUtilsTest {

    @Test
    public void tellsJsonObjectsAndArraysFromOtherText() {
        assertTrue(AndroidUtils.isJson("{\"OK\":\"1\"}\n"));
        assertTrue(AndroidUtils.isJsonObject("{\"OK\":\"1\"}\n"));
        assertFalse(AndroidUtils.isJsonArray("{\"OK\":\"1\"}"));
        assertTrue(AndroidUtils.isJson("[{\"id\":\"4\"}]\n"));
        assertTrue(AndroidUtils.isJsonArray("[]"));
        assertFalse(AndroidUtils.isJsonObject("[]"));
        assertFalse(AndroidUtils.isJson(""));
        assertFalse(AndroidUtils.isJson(null));
        // An HTML error page received in place of JSON must not count as JSON.
        assertFalse(AndroidUtils.isJson("<html>Service Unavailable</html>"));
    }
}
