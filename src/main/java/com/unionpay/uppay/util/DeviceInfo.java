package com.unionpay.uppay.util;

import android.app.Activity;

public final class DeviceInfo {

	/** The width of the activity's display in pixels. */
	public static int getScreenWidth(Activity activity) {
		// In pixels, not design units, taken from the activity's current resources.
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
