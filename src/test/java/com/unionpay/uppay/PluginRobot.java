/*
 * Opens the card-payment plugin for a new order and acts on it like a player. Each order's body is
 * fetched over HTTP and handed to UPPayAssistEx.startPay from a blank activity; the started intent
 * builds PayActivity, kept in pay and controller. Finders walk the dialog in front or else the
 * page, and screenText flattens shown texts, each followed by '|', which is the form the tests
 * compare. Taps and back presses end in settle so background answers reach the main thread before
 * the next check.
 */
package com.unionpay.uppay;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.unionpay.mobile.engine.PayEngine;
import com.unionpay.uppay.widget.CountdownButton;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Drives the card-payment plugin as P3 starts it and as a player taps and types. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class PluginRobot {
	/**
	 * DEBIT has 19 digits and passes the Luhn check; PHONE has 11.
	 */
	static final String DEBIT = "6222020000000000000";
	static final String CREDIT = "4367420000000009";
	static final String PHONE = "13800138000";
	PayActivity pay;
	ActivityController<PayActivity> controller;

	/**
	 * Starts the payment server, makes PayEngine refuse payment until a test sets it, and clears
	 * the log so smsCode sees only this test's codes.
	 */
	@Before
	public void reset() {
		standin.PaymentServer.start();
		PayEngine.setPaid(false);
		ShadowLog.clear();
	}

	/** Opens the plugin for a new order of money fen, as UPPayAssistEx does for P3. */
	PayActivity open(int money) throws Exception {
		InputStream in = new URL("http://api.payserver.example/yl/new/api/purchase.php?money=" + money
				+ "&orderid=T1").openStream();
		String tn = new String(in.readAllBytes(), "UTF-8");
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		UPPayAssistEx.startPay(game, null, null, tn, "00");
		Intent intent = shadowOf(game).getNextStartedActivity();
		controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
		pay = controller.get();
		// Waits until the content's first child is a page rather than a bare View.
		idleUntil(() -> page().getClass() != View.class);
		return pay;
	}

	/**
	 * Up to 500 rounds of idling and 10 ms sleeps, about five seconds, before failing.
	 */
	void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	View page() {
		return ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
	}

	Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog no longer counts, so root() falls back to the page.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The texts of the dialog in front, or of the page when none is. */
	String screenText() {
		StringBuilder text = new StringBuilder();
		// The walk is pre-order, so a message precedes its buttons, giving "message|确定|"; hidden
		// and empty texts are skipped.
		for (View view : views(root(), v -> v instanceof TextView && v.isShown() && ((TextView) v).length() > 0))
			text.append(((TextView) view).getText()).append('|');
		return text.toString();
	}

	View root() {
		return dialog() != null ? dialog().getWindow().getDecorView() : page();
	}

	static List<View> views(View root, Predicate<View> match) {
		List<View> found = new ArrayList<View>();
		if (match.test(root))
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), match));
		return found;
	}

	/** Taps the shown control labelled text, on the dialog in front or else on the page. */
	void tap(String text) {
		List<View> labels = views(root(), v -> v instanceof TextView && v.isShown()
				&& text.equals(((TextView) v).getText().toString()));
		assertTrue("no " + text + " in " + screenText(), !labels.isEmpty());
		View label = labels.get(0);
		// For a label inside a CountdownButton, the enabled check and the click go to the button.
		View target = label.getParent() instanceof CountdownButton ? (View) label.getParent() : label;
		assertTrue(text + " is disabled", target.isEnabled());
		target.performClick();
		settle();
	}

	/** Runs what the tap started: tasks in the background and their results. */
	void settle() {
		// Always about 150 ms: 30 rounds of idling with 5 ms sleeps, whether or not work is
		// pending.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	EditText field(String hint) {
		// A missing hint becomes "null" through String.valueOf, so it never matches a real hint.
		List<View> found = views(page(), v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
		assertTrue("no field " + hint, !found.isEmpty());
		return (EditText) found.get(0);
	}

	/** Types text one key at a time at the cursor. */
	void type(EditText field, String text) {
		field.requestFocus();
		for (char c : text.toCharArray())
			field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
	}

	String smsCode(String phone) {
		String code = null;
		// Keeps the last matching line and reads its final six characters; null when nothing was
		// sent to phone.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PayEngine"))
			if (item.msg.startsWith("SMS to " + phone))
				code = item.msg.substring(item.msg.length() - 6);
		return code;
	}

	/** Card entry up to the card lookup: card, phone, a code sent and entered, agreement ticked. */
	void enterCard(String card, String phone) {
		type(field("请输入银行卡号"), card);
		type(field("银行预留手机号"), phone);
		tap("获取验证码");
		tap("确定");
		type(field("短信验证码"), smsCode(phone));
		views(page(), v -> v instanceof android.widget.CheckBox).get(0).performClick();
		tap("下一步");
	}

	/** Opens the keypad by touching the password box and taps the digits. */
	void typePassword(String digits) {
		EditText box = views(page(), v -> v instanceof EditText).stream().map(v -> (EditText) v).findFirst().get();
		// A touch down and up on the first EditText opens the keypad popup.
		box.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		box.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
		for (char c : digits.toCharArray())
			key(Character.getNumericValue(c));
	}

	/** Taps the keypad key with id key: a digit, 10 close or 20 delete. */
	void key(int key) {
		PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) views(keypad.getContentView(), v -> v instanceof GridView).get(0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (grid.getAdapter().getItemId(i) == key)
				grid.getAdapter().getView(i, null, grid).performClick();
	}

	void back() {
		pay.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		settle();
	}

	String result() {
		// The plugin must have finished with RESULT_OK; the outcome is read from the pay_result
		// extra.
		assertTrue("the plugin is still open", pay.isFinishing());
		assertTrue(shadowOf(pay).getResultCode() == Activity.RESULT_OK);
		return shadowOf(pay).getResultIntent().getStringExtra("pay_result");
	}
}
