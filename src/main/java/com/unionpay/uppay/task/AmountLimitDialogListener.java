/*
 * Handles the negative button of the amount-limit dialog that TaskBase builds. It closes the
 * owner's error dialog and, when the stored result's operation is the amount-limit or upgrade-exit
 * code, ends the PayActivity with "fail".
 */
package com.unionpay.uppay.task;

import android.util.Log;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.OperationCode;

final class AmountLimitDialogListener implements View.OnClickListener
{
	final TaskBase owner;
	final TaskParams result;
	AmountLimitDialogListener(TaskBase task, TaskParams taskParam)
	{
		owner = task;
		result = taskParam;
	}
	
	public final void onClick(View view) {
		owner.errorDialog.dismiss();
	Log.e("BaseTask", "onErrorDialogConfirmed ---");
	// The cast requires the owner's context to be a PayActivity.
	PayActivity activity = (PayActivity)owner.context;
	int operation = result.getOperation();
	if (operation == OperationCode.OPERATION_PAYAMOUNT_LIMITED.code || operation == OperationCode.OPERATION_UPGRADE_EXIT.code)
		activity.exitWithResult("fail");
	}

}
