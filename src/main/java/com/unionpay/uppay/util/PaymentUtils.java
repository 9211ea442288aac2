package com.unionpay.uppay.util;

import android.content.Context;

import com.unionpay.uppay.model.PaymentModel;

public final class PaymentUtils {

	/**
	 * Readies the payment for a card typed in on card entry: a saved card picked before and what
	 * was entered for it are dropped.
	 */
	public static void prepareCardInput(Context context) {
		PaymentModel model = AppConfig.getModel(context);
		// With bankCard null, CardInfoPanel shows empty text. The cleared payInfo fields belonged
		// to the dropped card.
		model.bankCard = null;
		model.payInfo.setPhoneNumber(null);
		model.payInfo.setMsgVerfiyCode(null);
		model.payInfo.setPassword(null);
		model.payInfo.setCvn2(null);
		model.payInfo.setExpireDate(null);
	}
}
