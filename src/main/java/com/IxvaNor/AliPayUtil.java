package com.IxvaNor;

import android.app.Activity;
import android.content.Intent;

import com.alipay.AlipayService;

/**
 * The pay screen's first button: builds the order for a product and hands it to the payment
 * service; its answer comes back through the pay screen's result handling.
 */
public class AliPayUtil {
	private final Activity m_activity;

	public AliPayUtil(Activity activity) {
		m_activity = activity;
	}

	public void PayInAlipay(int position) {
		Products.ProductDetail product = Products.GetProductList().get(position);
		final String orderInfo = "out_trade_no=\"" + TpPayUtil.getOutTradeNo() + "\"&subject=\"" + product.subject
				+ "\"&body=\"" + product.body + "\"&total_fee=\"" + product.price + "\"";
		// The pay call runs off the UI thread, and only the result is posted back to it.
		new Thread() {
			@Override
			public void run() {
				String result = new AlipayService().pay(orderInfo);
				// Only a status wrapped in braces counts. A result with neither the paid nor the
				// cancelled status reports "fail".
				final String payResult = result.contains("{" + AlipayService.PAID + "}") ? "success"
						: result.contains("{" + AlipayService.CANCELLED + "}") ? "cancel" : "fail";
				// The activity must be a TpPayPlatformActivity, or this cast throws.
				m_activity.runOnUiThread(new Runnable() {
					public void run() {
						((TpPayPlatformActivity) m_activity).onActivityResult(0, Activity.RESULT_OK,
								new Intent().putExtra("pay_result", payResult));
					}
				});
			}
		}.start();
	}
}
