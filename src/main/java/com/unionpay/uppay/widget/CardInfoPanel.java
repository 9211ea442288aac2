package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.TextView;

import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;

/**
 * Shows the payment's card: bank, card type and the number as "1234 **** **** 5678", marked with a
 * tick while checked.
 */
public final class CardInfoPanel extends TextView {

	private boolean checked = false;

	public CardInfoPanel(Context context) {
		super(context);
		setTextSize(DimensionUtil.scaleTextSize(UiConstants.labelTextSize));
		setTextColor(UiConstants.labelTextColor);
		update();
	}

	public final void setChecked(boolean flag) {
		checked = flag;
		update();
	}

	/** Shows the card the model holds now. */
	public final void update() {
		BankCardInfo card = AppConfig.getModel(getContext()).bankCard;
		// With no card yet, as after prepareCardInput, this shows nothing instead of failing in
		// describe.
		if (card == null) {
			setText("");
			return;
		}
		setText((checked ? "\u2714 " : "") + describe(card));
	}

	/** Bank, card type and masked number of a card. */
	public static String describe(BankCardInfo card) {
		// Needs an id of at least 4 characters. "1234567812345678" gives "1234 **** **** 5678".
		String number = card.getId();
		// Any type other than CreditCard or PrepaidCard is shown as a debit card.
		String type = "CreditCard".equals(card.getType()) ? UiConstants.creditCardTitle
				: "PrepaidCard".equals(card.getType()) ? UiConstants.prepaidCardTitle
				: UiConstants.debitCardTitle;
		return card.getName() + " " + type + "  " + number.substring(0, 4) + " **** **** "
				+ number.substring(number.length() - 4);
	}
}
