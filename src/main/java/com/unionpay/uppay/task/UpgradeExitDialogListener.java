/*
 * Handles the negative button of the upgrade-exit dialog from showErrorDialog. It dismisses the
 * owner's error dialog and ends the PayActivity with "fail" when the result's operation is the
 * upgrade-exit or amount-limit code.
 */
package com.unionpay.uppay.task;

import android.util.Log;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.OperationCode;

final class UpgradeExitDialogListener implements View.OnClickListener
{
	final TaskBase owner;
	final TaskParams result;
	UpgradeExitDialogListener(TaskBase task, TaskParams taskParam)
	{
		owner = task;
		result = taskParam;
	}
	
	public final void onClick(View view) {
		owner.errorDialog.dismiss();
	Log.e("BaseTask", "onErrorDialogConfirmed ---");
	PayActivity activity = (PayActivity)owner.context;
	int operation = result.getOperation();
	// Both codes are checked, matching the amount-limit listener's body.
	if (operation == OperationCode.OPERATION_PAYAMOUNT_LIMITED.code || operation == OperationCode.OPERATION_UPGRADE_EXIT.code)
		activity.exitWithResult("fail");
	}

}
