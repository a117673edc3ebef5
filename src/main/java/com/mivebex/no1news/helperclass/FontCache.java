package com.mivebex.no1news.helperclass;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Typefaces of assets/fonts, each made once and kept for the life of the process.
 */
public class FontCache {

	private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

	public static Typeface get(String name, Context context) {
		Typeface typeface = fontCache.get(name);
		if (typeface == null) {
			// name is a file under assets/fonts: "x.ttf" opens "fonts/x.ttf". A missing file
			// throws and nothing is cached.
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
			fontCache.put(name, typeface);
		}
		return typeface;
	}
}
