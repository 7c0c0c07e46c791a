/*
 * Static helpers used while screens are built: one wraps a context in a chosen locale, the other
 * decodes a drawable scaled down by powers of two.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Locale;

/** The app's own helpers for both screens: language and bitmap decoding. */
public final class ResourceHelper {

	/**
	 * Wraps base in the stored language. null, the "system" choice, leaves base as it is. Example:
	 * "de" gives a context whose getString reads values-de.
	 */
	public static Context wrapLanguage(Context base, String languageCode) {
		// An empty code is treated like null.
		if (languageCode == null || languageCode.isEmpty()) {
			return base;
		}
		Locale locale = Locale.forLanguageTag(languageCode);
		// A copy of the configuration is changed, so base's own resources keep their locale.
		Configuration configuration = new Configuration(base.getResources().getConfiguration());
		configuration.setLocale(locale);
		return base.createConfigurationContext(configuration);
	}

	/**
	 * Decodes a raster drawable at the smallest power-of-two reduction that keeps both sides at
	 * least size px. Example: a 700 px icon with size 170 is decoded at a quarter, 175 px.
	 */
	public static Bitmap decodeSampledBitmap(int resId, int size, Resources resources) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, resId, options);
		int sampleSize = 1;
		// A source already smaller than size stays at full scale.
		while (options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeResource(resources, resId, options);
	}
}
