/*
 * Receives the transaction number posted by UpPayActivity.startPay and either shows a
 * network-error dialog or starts the UnionPay plugin with it. A null or empty string means the
 * fetch failed. When startPay reports the plugin missing or outdated, a dialog offers
 * installation, wired so that the negative button runs InstallPluginListener and the positive one
 * only dismisses.
 */
package com.IxvaNor;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.unionpay.UPPayAssistEx;

class UpPayHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		String tn = "";
		if (msg.obj == null || ((String) msg.obj).length() == 0) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(UpPayActivity.mContext);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定",new ErrorDialogListener(this));
			builder.create().show();
		} 
		else 
		{
			tn = (String) msg.obj;
            // Casts mContext to Activity, so startPay must have been given an Activity.
            int ret = UPPayAssistEx.startPay((Activity)UpPayActivity.mContext, null, null, tn, UpPayActivity.mMode);

            // 2: plugin needs upgrade, -1: plugin not installed
            if (ret == UpPayActivity.PLUGIN_NEED_UPGRADE || ret == UpPayActivity.PLUGIN_NOT_INSTALLED) 
            {
                Log.e("PayDemo", " plugin not found or need upgrade!!!");


                AlertDialog.Builder builder = new AlertDialog.Builder(UpPayActivity.mContext);
                builder.setTitle("提示");
                builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
                builder.setNegativeButton("确定", new InstallPluginListener(this));
                builder.setPositiveButton("取消", new CancelDialogListener(this));
                builder.create().show();
            }
		}
		
	}
}
