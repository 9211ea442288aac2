package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.CheckBox;

import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;

/**
 * A tick box with its agreement text. Style 1 is for a box inside a form table, 0 for one on the
 * page's background.
 */
public final class AgreementCheckBox extends CheckBox {

	public AgreementCheckBox(Context context, String text, int style) {
		super(context);
		setText(text);
		// Only 1 selects the smaller style: 11 units in hint colour. Every other value gets 13
		// units in label colour.
		setTextSize(DimensionUtil.scaleTextSize(style == 1 ? UiConstants.labelTextSize - 2 : UiConstants.labelTextSize));
		setTextColor(style == 1 ? UiConstants.hintTextColor : UiConstants.labelTextColor);
	}

	public final void setAgreed(boolean agreed) {
		setChecked(agreed);
	}

	public final boolean isAgreed() {
		return isChecked();
	}
}
