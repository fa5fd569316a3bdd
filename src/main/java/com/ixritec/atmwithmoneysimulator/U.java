package com.ixritec.atmwithmoneysimulator;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Shared helpers.
 */
public class U {

    public static final Typefaces typefaces = new Typefaces();

    /**
     * Loads a Typeface from the app's assets by file name, once per name.
     */
    public static class Typefaces {

        /**
         * A plain HashMap, so concurrent calls from several threads are not covered.
         */
        private final HashMap<String, Typeface> mCache = new HashMap<>();

        public Typeface get(Context context, String assetPath) {
            Typeface typeface = mCache.get(assetPath);
            if (typeface == null) {
                // A path that cannot be read throws here before the put, so nothing is cached for
                // it.
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                mCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}
