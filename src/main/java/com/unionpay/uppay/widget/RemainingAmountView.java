/*
 * Single-line view that shows the merchant's remaining amount from the shared payment model, as
 * REMAINING_AMOUNT_LABEL, the formatted amount and amountUnit joined together.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.UiConstants;

public final class RemainingAmountView extends LinearLayout {
    private int textColor = 0xFF393939;
    private LabelView amountView = null;

    public RemainingAmountView(Context context) {
        super(context);
        // the text view showing the remaining amount.
        amountView = new LabelView(context, UiConstants.AMOUNT_TEXT_SIZE,
                textColor, "");
        amountView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(amountView);
        updateAmount();
    }

    /**
     * Reads the model fresh on each call, so the text does not follow later model changes until
     * updateAmount runs again. The constructor calls it once, after amountView exists.
     */
    public final void updateAmount() {
        String amount = AppConfig.formatAmount(
                AppConfig.getModel(getContext()).orderInfo.getMerchantRemainingAmount());

        amountView.setText(UiConstants.REMAINING_AMOUNT_LABEL + amount
                + UiConstants.amountUnit);
    }
}
