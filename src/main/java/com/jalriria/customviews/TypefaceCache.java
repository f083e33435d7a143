package com.jalriria.customviews;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/* Typefaces loaded from the font files in assets (unnamed.FontList.names), each loaded once.
   An empty, null or unknown name gives the default typeface. */
public class TypefaceCache {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface get(String font, Context context) {
        if (font == null || font.length() == 0) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = cache.get(font);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), font);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            cache.put(font, typeface);
        }
        return typeface;
    }
}
