package com.unionpay.uppay.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The plugin's numbered images, as plain placeholders of one solid shape each: 1022 the CVN2 help
 * icon, 1023 the picture it shows, 1026 the title bar, 1027 the title bar's logo, 1038 and 1039 a
 * done and a to-do step of the step bar.
 */
public final class ImageStore {

	/**
	 * Unknown ids give null, so callers must handle a missing image.
	 */
	public final Drawable getDrawable(int id) {
		switch (id) {
		case 1022:
			return oval(0xFF2F80ED, 32, 32);
		case 1023:
			return ButtonDrawables.shape(0xFF6B7C8F, 320, 200, 12);
		case 1026:
			// The full 800 design-unit width, so the title bar spans the screen.
			return ButtonDrawables.shape(0xFF1D4F86, 800, 48, 0);
		case 1027:
			return oval(0xFFD6342C, 36, 36);
		case 1038:
			return ButtonDrawables.shape(0xFF3A9A4A, 60, 12, 6);
		case 1039:
			return ButtonDrawables.shape(0xFFC5CDD6, 60, 12, 6);
		default:
			return null;
		}
	}

	private static Drawable oval(int color, int width, int height) {
		// Radius 0 is enough here, because the oval shape does the rounding.
		GradientDrawable drawable = ButtonDrawables.shape(color, width, height, 0);
		drawable.setShape(GradientDrawable.OVAL);
		return drawable;
	}
}
