package com.belvarex.slybroadcast.components;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads fonts from the app's assets, each file once.
 */
public class FontLoader {
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    /**
     * Returns the typeface of the asset file given, e.g. "Rubik-Medium.ttf". A missing file throws.
     */
    public static synchronized Typeface loadTypeface(Context context, String fileName) {
        Typeface typeface = typefaces.get(fileName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fileName);
            typefaces.put(fileName, typeface);
        }
        return typeface;
    }
}
