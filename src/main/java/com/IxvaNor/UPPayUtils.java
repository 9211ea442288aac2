package com.IxvaNor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Finds, unpacks and installs the card-payment plugin. */
public class UPPayUtils {
	/** True when the plugin's pay screen is there; throws when the app does not hold it. */
	public static boolean validatePlugin(Context context) throws PackageManager.NameNotFoundException {
		// When the activity is absent this throws NameNotFoundException, so callers must catch it.
		context.getPackageManager().getActivityInfo(new ComponentName(context, "com.unionpay.uppay.PayActivity"), 0);
		// This never returns false; absence shows only as the exception.
		return true;
	}

	/** Copies an asset into the app's files folder; false when there is no such asset. */
	public static boolean retrieveApkFromAssets(Context context, String fileName, String path) {
		try {
			InputStream in = context.getAssets().open(fileName);
			// Any file already at path in the files folder is overwritten.
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), path));
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void installApp(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
