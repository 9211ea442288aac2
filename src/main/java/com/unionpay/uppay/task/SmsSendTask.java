/*
 * Asks the payment engine to send a verification SMS to a phone number. It then either shows the
 * error dialog or confirms the send in a message dialog and starts the resend countdown. The
 * TaskParams carry the phone number as data and a CountdownButton as extra.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.CountdownButton;
import com.unionpay.uppay.widget.MessageDialog;

public final class SmsSendTask extends TaskBase {

    public SmsSendTask(Context context) {
        super(context);
    }

    @Override
    protected final void onPreExecute() {
        showLoadingDialog(UiConstants.PROGRESS_TEXT);
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        TaskParams taskParams = (TaskParams) params[0];
        String phone = (String) taskParams.getData();

        // A -1 result sets the done flag, which onPostExecute treats as failure.
        if (model.payEngine.sendMobileVerifyCode(phone) == -1) {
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
            PayActivity activity = (PayActivity) context;
            MessageDialog dialog = new MessageDialog(activity);
            // The captioned message is the phone number the code went to.
            dialog.showCaptionedMessage((String) taskParams.getData());

            dialog.setPositiveListener(new SmsDismissListener(this, dialog));

            CountdownButton countdownButton = (CountdownButton) taskParams.getExtra();
            // The countdown starts only after a successful send.
            countdownButton.startCountdown(UiConstants.SMS_COUNTDOWN);
        }

        super.onPostExecute(result);
    }
}
