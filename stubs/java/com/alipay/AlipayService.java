// Stand-in for the payment service that the pay screen's first button hands its order to
// (a billing service: not rebuilt here). It checks that the order names a trade number and an
// amount, and answers every good order unpaid ("4000") unless a test's own call to setAnswer
// says otherwise ("9000" paid, "6001" cancelled by the player).
package com.alipay;

import android.util.Log;

public class AlipayService {
	public static final String PAID = "9000";
	public static final String UNPAID = "4000";
	public static final String CANCELLED = "6001";
	public static final String BAD_ORDER = "4001";
	private static String answer = UNPAID;

	public static void setAnswer(String resultStatus) {
		answer = resultStatus;
	}

	/** Takes an order (key="value" pairs joined by &) and answers "resultStatus={code}". */
	public String pay(String orderInfo) {
		Log.i("AlipayService", "order " + orderInfo);
		boolean good = orderInfo.matches(".*out_trade_no=\"[^\"]+\".*") && orderInfo.matches(".*total_fee=\"[1-9][0-9]*\".*");
		// Alipay's own answer also carries memo and result parts; this stub answers only
		// resultStatus.
		return "resultStatus={" + (good ? answer : BAD_ORDER) + "}";
	}
}
