/*
 * Asks the player whether to download a new package and downloads it on a worker thread into the
 * external cache as update.apk. It then hands the file to the package installer. SetApkUrl must
 * run before the player taps yes. Every dialog and toast change is posted to the main thread.
 */
package com.evvivex.sh_freedom_bdsj;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.IxvaNor.UPPayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Asks the player to update; yes downloads the new package and hands it to the installer. */
public class UpdateManager {
	private final Context mContext;
	/**
	 * The worker thread posts its progress and result here so the dialog is only touched on the
	 * main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * If this is still null on yes, new URL throws and the failure toast shows.
	 */
	private String apkUrl;
	private ProgressDialog downloadDialog;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void SetApkUrl(String url) {
		apkUrl = url;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage("有最新的软件包，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private void showDownloadDialog() {
		downloadDialog = new ProgressDialog(mContext);
		downloadDialog.setTitle("软件版本更新");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Back cannot close the dialog; only the thread's success or failure post dismisses it.
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		final File apkFile = new File(mContext.getExternalCacheDir(), "update.apk");
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					// This is -1 when the server sends no length; progress then stays at 0.
					final int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					int count = 0;
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						count += n;
						// The long product avoids int overflow on large files, e.g. 1,500,000 of
						// 3,000,000 bytes gives 50.
						final int progress = length > 0 ? (int) (count * 100L / length) : 0;
						mHandler.post(new Runnable() {
							public void run() {
								downloadDialog.setProgress(progress);
							}
						});
					}
					out.close();
					in.close();
					// The handler queue runs in order, so this runs after every progress update
					// already posted.
					mHandler.post(new Runnable() {
						public void run() {
							downloadDialog.dismiss();
							UPPayUtils.installApp(mContext, apkFile.getPath());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {
						public void run() {
							downloadDialog.dismiss();
							Toast.makeText(mContext, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();
	}
}
