/*
 * Memoizes typefaces loaded from app assets in one static map keyed by asset path, so each
 * successful path is created only once.
 */
package com.sellerex.titan;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

class TypefaceCache
{
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();

    static Typeface loadTypeface(Context context, String path)
    {
        // The context is only used on the first load of a path; later hits ignore it.
        if (typefaceCache.containsKey(path))
        {
            return typefaceCache.get(path);
        }
        else
        {
            // If the asset can't be loaded, the exception propagates and nothing is cached for
            // that path.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
            typefaceCache.put(path, typeface);
            return typeface;
        }
    }
}
