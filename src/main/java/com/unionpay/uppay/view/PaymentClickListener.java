/*
 * Handles the submit press on the payment info screen. It records whether the binding agreement
 * box is checked, and when binding is both agreed and enabled it stamps the bank card with the
 * account's unique id, copies the card's name, type and last four digits into the model in flow
 * mode 3, and saves the card's details to private shared preferences. It then advances the
 * activity with nextStep, whether or not anything was saved.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.BankCardInfo;

final class PaymentClickListener implements View.OnClickListener {

	final PaymentInfoView panel;

	PaymentClickListener(PaymentInfoView view) {
		panel = view;
	}

	@Override
	public final void onClick(View view) {
		// A missing agreeBox, as when binding is disabled, counts as not agreed.
		if (panel.agreeBox != null && panel.agreeBox.isAgreed()) {
			panel.payModel.payConfig.bindCardAgreed = true;
		} else {
			panel.payModel.payConfig.bindCardAgreed = false;
		}

		// 如果用户同意了绑卡操作，则在本地进行信息的保存
		if (panel.payModel.payConfig.bindCardAgreed && panel.payModel.payConfig.bindCardEnabled) {
			panel.payModel.bankCard.setUniqueID(panel.payModel.accountInfo
					.getAccountUniqueID());
			if (panel.payModel.payConfig.flowMode == 3) {
				// 记录绑定卡的信息（卡号只保留后4位）
				panel.payModel.boundCardUniqueId = panel.payModel.bankCard.getUniqueID();
				panel.payModel.boundCardName = panel.payModel.bankCard.getName();
				panel.payModel.boundCardType = panel.payModel.bankCard.getType();
				// Only the last four characters are kept: for 6222021234567890, length 16 gives
				// tailStart 12 and tail 7890; ids shorter than four characters make substring
				// throw.
				int tailStart = panel.payModel.bankCard.getId().length() - 4;
				panel.payModel.boundCardTail = panel.payModel.bankCard.getId().substring(
						tailStart);
			}
			Context context = panel.context;
			BankCardInfo cardInfo = panel.payModel.bankCard;

			final SharedPreferences preferences = context.getSharedPreferences(
					"union_pay_cache_data.pref",
					Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("hasBindingCard", true);
			editor.putInt("cardInfo_index",
					cardInfo.getIndex());
			editor.putString("cardInfo_name",
					cardInfo.getName());
			editor.putString("cardInfo_type",
					cardInfo.getType());
			editor.putString("cardInfo_logoPath",
					cardInfo.getLogoImageFileName());
			editor.putString("cardInfo_uniqueID",
					cardInfo.getUniqueID());
			// commit writes the values synchronously, so they are stored before the activity moves
			// on.
			editor.commit();
		}

		PayActivity pa = (PayActivity) panel
				.getContext();
		pa.nextStep();
	}
}
