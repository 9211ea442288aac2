/*
 * Fetches a payment transaction number over HTTP on a background thread and hands it to the shared
 * static UpPayHandler, which launches the UnionPay plugin. startPay stores the context in the
 * static mContext, builds the URL from the amount and the order id held in TpSSO, and reads the
 * whole response into a string. If anything throws, tn stays null and the handler shows an error
 * dialog instead.
 */
package com.IxvaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpPayActivity {
	private static final String LOG_TAG = "PayDemo";

	/**
	 * Mode string the handler passes through to UPPayAssistEx.startPay.
	 */
	static final String mMode = "00";          

	private static final String TN_URL_01 = "http://api.payserver.example/yl/new/api/purchase.php?money=";

	
	/**
	 * UPPayAssistEx.startPay return codes that the handler treats as needing the plugin installed.
	 */
	static final int PLUGIN_NOT_INSTALLED = -1;
    private static final int PLUGIN_VALID = 0;
    static final int PLUGIN_NEED_UPGRADE = 2;
    
	static Context mContext = null;

	private static final ProgressDialog mLoadingDialog = null;
	
	static Handler mHandler = new UpPayHandler();
	
	private final int mGoodsIdx;
	
	public UpPayActivity() {
        mGoodsIdx = 0;
	}

	public static void startPay(final int money, Context context) {
		new Thread() {
			@Override
			public void run() {
				
				String tn = null;
				mContext = context;
				InputStream is;
				try {
					String url = TN_URL_01+money+"&orderid="+TpSSO.GetInstance().getStrOrderId();
					
					URL myURL = new URL(url);
					URLConnection ucon = myURL.openConnection();
					ucon.setConnectTimeout(120000);
					is = ucon.getInputStream();
					int i = -1;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while( (i=is.read()) != -1) {
						baos.write(i);
					}
					
					tn = baos.toString();
					is.close();
					baos.close();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Message msg = mHandler.obtainMessage();
				msg.obj = tn;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	
	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}
}
