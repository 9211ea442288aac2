/*
 * Checks the SMS code held in the model with the payment engine. On success it shows the PIN
 * screen for debit or prepaid cards, or the card-details screen for credit cards. It uses the same
 * cache keys 20001 and 20007 as CardInfoTask, so both tasks reuse the same view instances.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.view.BaseLayout;
import com.unionpay.uppay.view.CardInfoView;
import com.unionpay.uppay.view.PasswordView;

public final class SmsVerifyTask extends TaskBase {

    public SmsVerifyTask(Context context) {
        super(context);
    }

    @Override
    protected final void onPreExecute() {
        showLoadingDialog( UiConstants.PROGRESS_TEXT );
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        TaskParams taskParams = (TaskParams) params[0];
        // The phone number and code come from the model, not from the task parameters, so they
        // must be stored before execute.
        String mobileNumber = model.payInfo.getPhoneNumber();
        String verifyCode = model.payInfo.getMsgVerfiyCode();

        if ((model.payEngine.verifySmsCode(mobileNumber, verifyCode)) == -1) {
            populateResult(taskParams, true);
        }

        return taskParams;
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskParams taskParams = (TaskParams) result;
        dismissLoadingDialog();

        if (taskParams.isDone()) {
            showErrorDialog(taskParams);
        } else {
            BaseLayout view = null;
            String type = model.bankCard.getType();

            // Debit and prepaid are both matched ignoring case here, while credit is matched only
            // with the exact spelling.
            if ("DebitCard".equalsIgnoreCase(type)
                    || "PrepaidCard".equalsIgnoreCase(type)) {
                view = (PasswordView) model.viewCache.get(20001);

                if (null == view) {
                    view = new PasswordView(context);
                    model.viewCache.put(20001, view);
                }

                // On this path the model's stored CVN2, expiry and password are not touched.
                PasswordView passWordView = (PasswordView) view;
                passWordView.resetAgreement();
                passWordView.setAgreed(true);
            } else if ("CreditCard".equals(type)) {
                view = (CardInfoView) model.viewCache.get(20007);

                if (null == view) {
                    view = new CardInfoView(context);
                    model.viewCache.put(20007, view);
                }

                CardInfoView cardInfoView = (CardInfoView) view;
                // The panel is refreshed, and any CVN2 and date entered earlier are kept.
                cardInfoView.refresh();
            }

            ((Activity) context).setContentView(view);
        }
    }
}
