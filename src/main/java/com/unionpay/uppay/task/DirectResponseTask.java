package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.view.PaymentInfoView;

/**
 * A task whose failure message always comes from the engine (see populateResult). The paying
 * tasks are of this kind: paid shows the payment result page, unpaid the engine's answer.
 */
public abstract class DirectResponseTask extends TaskBase {

	public DirectResponseTask(Context context) {
		super(context);
	}

	/**
	 * Final, so every paying task shows the same loading dialog.
	 */
	@Override
	protected final void onPreExecute() {
		showLoadingDialog(UiConstants.PROGRESS_TEXT);
		super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(Object result) {
		TaskParams taskParams = (TaskParams) result;
		dismissLoadingDialog();

		if (taskParams.isDone()) {
			showErrorDialog(taskParams);
		} else {
			// context must be a PayActivity, or this cast throws. The result page replaces the
			// current page.
			PayActivity activity = (PayActivity) context;
			activity.setContentView(new PaymentInfoView(activity));
		}
	}
}
