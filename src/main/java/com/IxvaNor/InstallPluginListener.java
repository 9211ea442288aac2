/*
 * Handles the install button of the plugin prompt: copies the bundled plugin APK out of assets
 * and, if that reports success, asks UPPayUtils to install it from the app's files directory; the
 * dialog is dismissed either way.
 */
package com.IxvaNor;

import android.content.DialogInterface;

import java.io.File;

class InstallPluginListener implements android.content.DialogInterface.OnClickListener {
	final UpPayHandler handler;
	InstallPluginListener(UpPayHandler handler)
	{
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (UPPayUtils.retrieveApkFromAssets(UpPayActivity.mContext, "UPPayPluginEx.apk", "UPPayPluginEx.apk")) 
		{
            String path = UpPayActivity.mContext.getFilesDir().getAbsolutePath();
            UPPayUtils.installApp(UpPayActivity.mContext, path + File.separator + "UPPayPluginEx" + ".apk");
        }
        dialog.dismiss();
	}
}
