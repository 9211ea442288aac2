// Stand-in for the card-payment plugin's launcher library (a payment SDK: not rebuilt here).
// It opens the plugin's pay screen (com.unionpay.uppay.PayActivity, part of this app) for the
// transaction number tn and answers 0, or -1 when the app holds no such screen. The plugin's
// result comes back to the activity's onActivityResult as the "pay_result" extra.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent().setClassName(activity, "com.unionpay.uppay.PayActivity");
		if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
			return -1;
		}
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
