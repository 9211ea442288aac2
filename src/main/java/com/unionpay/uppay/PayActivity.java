package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.unionpay.mobile.engine.PayEngine;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.task.BankCardListTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.AppConfig;
import com.unionpay.uppay.util.PaymentUtils;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.MessageDialog;

/**
 * The plugin's start: pays the order of the "tn" extra and ends with the "pay_result" extra
 * ("success", "fail" or "cancel"). The first page is the saved cards when a card was saved by an
 * earlier payment, else card entry.
 */
public final class PayActivity extends Activity {

	/**
	 * Public so that AppConfig.getModel, which pages and tasks use, can reach this payment.
	 */
	public PaymentModel model = null;
	private Runnable backAction = null;
	private View currentPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Loaded before the model is built, because PaymentModel's constructor reads the saved
		// card to choose the account id.
		AppConfig.getInstance().load(this);
		model = new PaymentModel(getIntent().getStringExtra("tn"));
		// A blank page shows while the order is fetched off the UI thread.
		View blank = new View(this);
		blank.setBackgroundColor(UiConstants.pageBackgroundColor);
		setContentView(blank);

		final MessageDialog loadingDialog = new MessageDialog(this);
		loadingDialog.showProgress(UiConstants.PROGRESS_TEXT);
		new Thread() {
			@Override
			public void run() {
				final PayEngine.OrderInfo order = model.payEngine.requestOrder();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						// The player may have left during the fetch, and no page is opened then.
						if (!isFinishing())
							openPayment(order);
					}
				});
			}
		}.start();
	}

	private void openPayment(PayEngine.OrderInfo order) {
		if (order == null) {
			MessageDialog dialog = new MessageDialog(this);
			// A null order shows the engine's message and ends with "fail" once the player
			// confirms it.
			dialog.showMessage(model.payEngine.getResponseMsg(new int[1]));
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					exitWithResult("fail");
				}
			});
			return;
		}
		model.orderInfo = order;
		model.payInfo.setSubmitTime(order.getSubmitTime());
		model.payConfig.bindCardEnabled = order.isBindCardOffered();
		// A saved card opens the saved-card list. Otherwise the player goes to card entry.
		if (AppConfig.getInstance().savedCard != null) {
			new BankCardListTask(this).execute(new TaskParams[] { new TaskParams() });
		} else {
			PaymentUtils.prepareCardInput(this);
			model.state.cardInputMode = true;
			setContentView(model.viewCache.getCardInputView(this));
		}
	}

	@Override
	public void setContentView(View view) {
		// Keeps track of the shown page so goBack can tell whether it is the first page, the one
		// cached as 20004.
		currentPage = view;
		super.setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dialogs requested while the activity is paused are held back and shown here on resume.
		MessageDialog.allowDirectShow = true;
		MessageDialog.showPendingDialog();
	}

	@Override
	protected void onPause() {
		MessageDialog.allowDirectShow = false;
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never closes the activity directly; goBack decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** What back does on the page shown; each page sets it when it is attached. */
	public void setBackAction(Runnable action) {
		backAction = action;
	}

	/** Back on the first page ends the payment with "cancel"; elsewhere the page's back action runs. */
	public void goBack() {
		if (backAction == null || currentPage == model.viewCache.get(20004))
			exitWithResult("cancel");
		else
			backAction.run();
	}

	public void cancelPay() {
		exitWithResult("cancel");
	}

	/** After the result page: the card is bound to the account when the player agreed, and the payment ends paid. */
	public void nextStep() {
		// Binding needs both the player's consent and the order's offer. The result is "success"
		// either way.
		if (model.payConfig.bindCardAgreed && model.payConfig.bindCardEnabled)
			model.payEngine.bindBankCard(model.accountInfo.getAccountUniqueID(), model.bankCard.getId(),
					model.payInfo.getPhoneNumber());
		exitWithResult("success");
	}

	public void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void exitWithResult(String result) {
		setResult(Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
