package com.unionpay.uppay.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales the plugin's design units, laid out for an 800x480 screen, to this screen: widths and
 * heights to pixels, text sizes to the sp that setTextSize takes.
 */
public final class DimensionUtil {

	/**
	 * Read once when the class loads, so every scale uses the screen size of that moment.
	 */
	private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	public static int screenWidth = metrics.widthPixels;
	private static int screenHeight = metrics.heightPixels;
	// inset of the drawn panel borders, so the stroke is not clipped
	public static float borderInset = 1.5F;
	public static float textSize = scaleTextSize(16);

	public static int scaleWidth(int units) {
		// For example, 150 units on a 1080-pixel-wide screen gives round(150 * 1080 / 800) = 203.
		return Math.round(units * screenWidth / 800F);
	}

	public static int scaleHeight(int units) {
		return Math.round(units * screenHeight / 480F);
	}

	public static int scaleTextSize(int units) {
		// The smaller of the two scales keeps text within both axes. Dividing by density gives sp.
		// For example, 16 units on 1600x960 at density 2 gives 16 * 2 / 2 = 16.
		return Math.round(units * Math.min(screenWidth / 800F, screenHeight / 480F) / metrics.density);
	}
}
