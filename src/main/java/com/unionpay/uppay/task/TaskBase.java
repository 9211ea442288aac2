/*
 * Base for the payment AsyncTasks. It keeps the context, the shared PaymentModel from AppConfig
 * and the context cast to PayActivity, and supplies the loading dialog, error dialog and page
 * navigation that subclasses use after background work. A failing doInBackground calls
 * populateResult to mark the TaskParams done and fill in its message and operation code.
 * onPostExecute then calls showErrorDialog, whose button listeners either end the payment or call
 * showOperationPage to return to the page that code names. errorDialog is shared with those
 * listeners, which dismiss it through the owner.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.OperationCode;
import com.unionpay.uppay.util.PaymentUtils;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.util.ViewCache;
import com.unionpay.uppay.view.CardInfoView;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.PasswordView;
import com.unionpay.uppay.view.PhoneVerifyView;
import com.unionpay.uppay.widget.MessageDialog;

public abstract class TaskBase extends AsyncTask {

	protected Context context = null;
	protected PaymentModel model = null;
	/**
	 * Null until showLoadingDialog runs, so dismissLoadingDialog does nothing for tasks that never
	 * showed one.
	 */
	private MessageDialog loadingDialog = null;
	/**
	 * Package-visible so the dialog listener classes can dismiss it; each dialog-building method
	 * replaces it with a new dialog.
	 */
	protected MessageDialog errorDialog = null;
	protected PayActivity payActivity = null;

	public TaskBase(Context context) {
		this.context = context;
		model = AppConfig.getModel(context);
		// The cast throws ClassCastException unless the task is created with a PayActivity.
		payActivity = (PayActivity) (context);
	}

	protected final void dismissLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	protected void showErrorDialog(TaskParams result) {
		errorDialog = new MessageDialog(context);
		// Amount-limit and upgrade-exit results get two buttons, each with its own negative
		// listener; any other result gets a single-message dialog. The retry listener goes on the
		// positive button in all three cases.
		if (result.getOperation() == OperationCode.OPERATION_PAYAMOUNT_LIMITED.code)
		{
			errorDialog.showTwoButtons(result.getMessage(),
					UiConstants.POSITIVE_BUTTON_TEXT, 
					UiConstants.NEGATIVE_BUTTON_TEXT, true);
			errorDialog.setNegativeListener(new AmountLimitDialogListener(this, result));
		}
		else if (result.getOperation() == OperationCode.OPERATION_UPGRADE_EXIT.code)
		{
			errorDialog.showTwoButtons(result.getMessage(),
					UiConstants.POSITIVE_BUTTON_TEXT, 
					UiConstants.NEGATIVE_BUTTON_TEXT, true);
			errorDialog.setNegativeListener(new UpgradeExitDialogListener(this, result));
		}
		else
			errorDialog.showMessage(result.getMessage());
		errorDialog.setPositiveListener(new ErrorRetryDialogListener(this,
				result));
	}

	// mark the background task is done(set the corresponding operation in the
	// result if required)
	protected void populateResult(TaskParams result, boolean setResult) {
		// The result is marked done even when setResult is false, leaving its message and
		// operation unset.
		result.markDone();
		if (!setResult)
			return;

		// With useErrorInfo set, the message and code come from model.errorInfo, except in a
		// DirectResponseTask, which reads the engine response.
		if (model.state.useErrorInfo
				&& !(this instanceof DirectResponseTask)) {
			result.setMessage(model.errorInfo
					.getErrMessage());
			result.setOperation(model.errorInfo
					.getOperationCode());
		} else {
			// One-element array that getResponseMsg fills with the operation code while it returns
			// the message.
			int[] operationCode = new int[1];
			result
					.setMessage(model.payEngine.getResponseMsg(operationCode));
			result.setOperation(operationCode[0]);
		}
	}

	// show the page according to the operation code
	protected void showOperationPage(TaskParams result) {
		PayActivity activity = (PayActivity) context;
		int operation = result.getOperation();
		ViewCache viewCache = AppConfig.getModel(context).viewCache;
		// A code matched by no branch leaves the current page unchanged.
		if (operation == OperationCode.OPERATION_EXIT.code)
			activity.exitWithResult("fail");
		else if (operation == OperationCode.OPERATION_INPUT_CARD_NUMBER
				.code) {
			// Card input is prepared only once, since cardInputMode stays true afterwards. The
			// step is skipped when the error came from errorInfo.
			if (!(model.state.useErrorInfo)
					&& !(model.state.cardInputMode)) {
				PaymentUtils.prepareCardInput(context);
				model.state.cardInputMode=true;
			}
			showPage(viewCache);
		} else if (operation == OperationCode.OPERATION_FETCH_VERFIY_CODE
				.code) {
			if (model.state.cardInputMode) {
				CardInputView cardInputView = viewCache.getCardInputView(activity);
				// In card-input mode, field 3 is cleared and focused; otherwise the view cached
				// under 20010 is reused, so it must already be cached.
				cardInputView.clearField(3);
				activity.setContentView(cardInputView);
				cardInputView.focusField(3);
			} else {
				PhoneVerifyView phoneVerifyView = (PhoneVerifyView)(viewCache.get(20010));
				phoneVerifyView.clearCode();
				activity.setContentView(phoneVerifyView);
				phoneVerifyView.focusCodeInput();
			}				
		} 
		else if (operation == OperationCode.OPERATION_INPUT_PASSWORD
				.code) {
			// Views under 20001 and 20007 are read without a null check, so they must be cached
			// before these codes arrive.
			PasswordView passwordView = (PasswordView) (viewCache
					.get(20001));
			passwordView.showKeyboard();
			activity.setContentView(passwordView);
		} else if (operation == OperationCode.OPERATION_INPUT_PHONENUM
				.code) {
			CardInputView cardInputView = viewCache.getCardInputView(activity);
			// Both fields 2 and 3 are cleared, but focus goes to field 2.
			cardInputView.clearField(2);
			cardInputView.clearField(3);
			activity.setContentView(cardInputView);
			cardInputView.focusField(2);
		}else if(operation == OperationCode.OPERATION_INPUT_CREDITCARD_INFO
				.code){
			CardInfoView cardInfoView = (CardInfoView) (viewCache.get(20007));
			cardInfoView.clearInputs();
			activity.setContentView(cardInfoView);
			cardInfoView.focusCvnInput();
		}
	}

	// show the card input page with its fields reset
	protected final void showPage(ViewCache viewCache) {
		Activity activity = (Activity)context;
		CardInputView cardInputView = viewCache.getCardInputView(activity);
		// Fields and the agreement are reset before the view is shown, so the page always starts
		// empty with field 1 focused.
		cardInputView.resetFields();
		cardInputView.resetAgreement();
		activity.setContentView(cardInputView);
		cardInputView.focusField(1);
	}

	// show the engine's amount-limit answer: the positive button goes back to card entry for another
	// card, the negative one ends the payment with "fail"
	protected final void showLimitDialog(final ViewCache viewCache) {
		// Builds its own TaskParams from the engine response rather than calling populateResult,
		// so model.errorInfo is not consulted.
		int[] operationCode = new int[1];
		TaskParams result = new TaskParams();
		result.setMessage(model.payEngine.getResponseMsg(operationCode));
		result.setOperation(operationCode[0]);
		errorDialog = new MessageDialog(context);
		errorDialog.showTwoButtons(result.getMessage(),
				UiConstants.POSITIVE_BUTTON_TEXT,
				UiConstants.NEGATIVE_BUTTON_TEXT, true);
		errorDialog.setNegativeListener(new AmountLimitDialogListener(this, result));
		// Unlike showErrorDialog's retry listener, this always returns to card entry, whatever
		// operation code the engine gave.
		errorDialog.setPositiveListener(new View.OnClickListener() {
			public void onClick(View view) {
				errorDialog.dismiss();
				showPage(viewCache);
			}
		});
	}

	// show the loading dialog
	protected final void showLoadingDialog(String message) {
		// Each call replaces the reference, so only the latest loading dialog can be dismissed.
		loadingDialog = new MessageDialog(context);
		loadingDialog.showProgress(message);
	}
}
