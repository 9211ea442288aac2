// Stand-in for the analytics SDK (the analytics service is not rebuilt here): it writes each
// session event that it is told of to the log under the tag "TCAgent".
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
	public static void onResume(Context context) {
		Log.i("TCAgent", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("TCAgent", "onPause " + context.getClass().getSimpleName());
	}
}
