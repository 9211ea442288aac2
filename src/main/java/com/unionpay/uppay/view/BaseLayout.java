/*
 * Base for the payment screens: a RelativeLayout that keeps its context and the shared
 * PaymentModel, and offers back navigation and the standard button backgrounds.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.ButtonDrawables;

public class BaseLayout extends RelativeLayout {

    protected Context context = null;
    protected PaymentModel payModel = null;

    public BaseLayout(Context context) {
        super(context);
        this.context = context;
        // The model is looked up once, when the view is built.
        payModel = AppConfig.getModel(context);
    }

    /**
     * Needs the context to be a PayActivity; any other context fails the cast.
     */
    protected final void goBack() {
        ((PayActivity) context).goBack();
    }

    /**
     * Mind the order: the first argument is the right button and gets blue, the second is the left
     * button and gets green. A null button is skipped.
     */
    protected final void setButtonBackgrounds(Button rightButton, Button leftButton) {

        if (null != leftButton) {
            Drawable background = ButtonDrawables.createStateList(getContext(), ButtonDrawables.GREEN);
            leftButton.setBackgroundDrawable(background);
        }

        if (null != rightButton) {
            Drawable background = ButtonDrawables.createStateList(getContext(), ButtonDrawables.BLUE);
            rightButton.setBackgroundDrawable(background);
        }
    }
}
