/*
 * Runs eight player journeys through the card-payment plugin, each opened with open and driven
 * only by taps, typing, keypad keys and back presses. They cover card entry and bank lookup, the
 * bank list, sending and checking SMS codes with the countdown, the password keypad, credit card
 * details, a paid result that saves the card, the saved-card path, and dialogs held while paused.
 * Journeys that must end paid call PayEngine.setPaid(true) before the final confirm, since reset
 * leaves it false.
 */
package com.unionpay.uppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.unionpay.mobile.engine.PayEngine;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.view.BankCardListView;
import com.unionpay.uppay.view.BankSelectView;
import com.unionpay.uppay.view.CardInfoView;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.PasswordView;
import com.unionpay.uppay.view.PaymentInfoView;
import com.unionpay.uppay.view.PhoneVerifyView;
import com.unionpay.uppay.widget.CountdownButton;
import com.unionpay.uppay.widget.LabelView;
import com.unionpay.uppay.widget.MessageDialog;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs U1 to U8, each started as P3 starts the plugin and driven as a player would. */
public class PayPluginJobsTest extends PluginRobot {

	@Test
	public void u1CardEntryGroupsTheNumberAndLooksUpADebitCard() throws Exception {
		open(1200);
		assertTrue(page() instanceof CardInputView);
		// Typing one key at a time lets the field group the 19 digits into fours, leaving a last
		// group of three.
		type(field("请输入银行卡号"), DEBIT);
		assertEquals("6222 0200 0000 0000 000", field("请输入银行卡号").getText().toString());
		// The number is already in the field, so the empty string adds nothing.
		enterCard("", PHONE);
		assertTrue(page() instanceof PasswordView);
		// The card appears masked, with only its first and last four digits.
		assertTrue(screenText().contains("中国工商银行 借记卡  6222 **** **** 0000"));
	}

	@Test
	public void u2BankListShowsFiveUntilShowAllAndBackReturnsToCardEntry() throws Exception {
		open(1200);
		// Clicking the first CountdownButton on card entry leads to the bank list.
		views(page(), v -> v instanceof CountdownButton).get(0).performClick();
		idleUntil(() -> page() instanceof BankSelectView);
		// Five banks come before the show-all entry; after tapping it the list runs past the
		// fifth.
		assertTrue(screenText().contains("借记卡|中国工商银行|中国农业银行|中国银行|中国建设银行|交通银行|显示全部|"));
		tap("显示全部");
		assertTrue(screenText().contains("交通银行|招商银行|"));
		back();
		assertTrue(page() instanceof CardInputView);
	}

	@Test
	public void u3SmsCodeIsSentCountedDownAndChecked() throws Exception {
		open(1200);
		type(field("请输入银行卡号"), DEBIT);
		// Seven digits are refused before any code is sent; the later type call appends 8000 at
		// the cursor, completing PHONE.
		type(field("银行预留手机号"), "1380013");
		tap("获取验证码");
		assertEquals("请输入正确的11位手机号码|确定|", screenText());
		tap("确定");
		type(field("银行预留手机号"), "8000");
		tap("获取验证码");
		assertEquals("验证码已发送至|13800138000|请注意查收短信|确定|", screenText());
		tap("确定");
		// The send-code button is the third CountdownButton on the page.
		CountdownButton send = (CountdownButton) views(page(), v -> v instanceof CountdownButton).get(2);
		assertFalse(send.isEnabled());
		// Any remaining count from 50 to 69 seconds passes.
		assertTrue(screenText().matches(".*\\|[56]\\d秒后重新获取\\|.*"));
		// Picks whichever of two codes differs from the one logged for PHONE.
		type(field("短信验证码"), "000000".equals(smsCode(PHONE)) ? "111111" : "000000");
		views(page(), v -> v instanceof android.widget.CheckBox).get(0).performClick();
		tap("下一步");
		assertEquals("短信验证码错误，请重新输入|确定|", screenText());
		tap("确定");
		EditText code = field("短信验证码");
		// A wrong code clears the code field and focuses it.
		assertEquals("", code.getText().toString());
		assertTrue(code.isFocused());
		type(code, smsCode(PHONE));
		tap("下一步");
		assertTrue(page() instanceof PasswordView);

		// Interrupting the private countdown thread ends the wait early, so the re-enabled button
		// and its accent label colour can be checked at once.
		java.lang.reflect.Field countdown = CountdownButton.class.getDeclaredField("countdownThread");
		countdown.setAccessible(true);
		((Thread) countdown.get(send)).interrupt();
		idleUntil(send::isEnabled);
		assertEquals(UiConstants.accentTextColor, ((LabelView) views(send, v -> v instanceof LabelView).get(0)).getCurrentTextColor());
	}

	@Test
	public void u4PasswordKeypadNeedsSixDigitsAndCancelEndsThePayment() throws Exception {
		open(1200);
		enterCard(DEBIT, PHONE);
		tap("确认支付");
		// With no password, confirm opens no dialog and moves focus to the password box.
		assertNull(dialog());
		assertTrue(((PasswordView) page()).findFocus() instanceof EditText);
		PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		typePassword("");
		// After the box is touched the first keypad is no longer showing; key() always uses the
		// newest popup.
		assertFalse(first.isShowing());
		// Digits 7 and 3, then 20 deletes one, then 10 closes the keypad, leaving one masked
		// digit.
		key(7);
		key(3);
		key(20);
		key(10);
		assertTrue(screenText().contains("|*|"));
		tap("确认支付");
		assertEquals("请输入6位数字密码|确定|", screenText());
		tap("确定");
		assertTrue(screenText().contains("|点击输入6位密码|"));
		tap("取消支付");
		assertEquals("cancel", result());
	}

	@Test
	public void u5CreditCardPaysWithCvn2AndExpiry() throws Exception {
		open(1200);
		enterCard(CREDIT, PHONE);
		assertTrue(page() instanceof CardInfoView);
		Spinner year = (Spinner) views(page(), v -> v instanceof Spinner).get(1);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", year.getSelectedItem());
		type(field("卡背面末三位数字"), "12");
		tap("下一步");
		assertEquals("请输入3位CVN2安全码|确定|", screenText());
		tap("确定");
		// The clickable image outside any countdown button opens a popup, dismissed before typing
		// goes on.
		views(page(), v -> v instanceof android.widget.ImageView && !(v.getParent() instanceof CountdownButton)
				&& v.hasOnClickListeners()).get(0).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		type(field("卡背面末三位数字"), "123");
		year.setSelection(1);
		settle();
		PayEngine.setPaid(true);
		tap("下一步");
		assertTrue(page() instanceof PaymentInfoView);
		assertTrue(screenText().contains("银行卡：|中国建设银行|卡号：|4367 **** **** 0009|"));
	}

	@Test
	public void u6PaidShowsTheResultAndSubmitSavesTheCard() throws Exception {
		open(1200);
		enterCard(DEBIT, PHONE);
		PayEngine.setPaid(true);
		typePassword("135790");
		tap("确认支付");
		assertTrue(page() instanceof PaymentInfoView);
		// open(1200) passed 1200 fen, shown as 12.00, with order id T1 from the purchase request.
		assertTrue(screenText().contains("商户名称：|游戏充值中心|交易金额：|12.00元|订单号：|T1|交易时间：|"));
		assertTrue(screenText().contains("|银行卡：|中国工商银行|卡号：|6222 **** **** 0000|绑定此卡，下次支付更便捷|"));
		TextView amount = (TextView) views(page(), v -> v instanceof TextView && "12.00元".equals(((TextView) v).getText().toString())).get(0);
		assertEquals(0xFFFF0000, amount.getCurrentTextColor());
		tap("完成");
		assertEquals("success", result());
		// The chosen card is kept in the plugin's shared preferences, which u7 relies on for its
		// second order.
		SharedPreferences saved = pay.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE);
		assertTrue(saved.getBoolean("hasBindingCard", false));
		assertEquals("中国工商银行", saved.getString("cardInfo_name", null));
	}

	@Test
	public void u7SavedCardLeadsThroughPhoneVerifyAndAnotherCardToCardEntry() throws Exception {
		open(1200);
		enterCard(DEBIT, PHONE);
		PayEngine.setPaid(true);
		typePassword("135790");
		tap("确认支付");
		tap("完成");
		ShadowLogClear();
		// This second order of 600 fen opens on the saved-card list because the payment above
		// stored the card.
		open(600);
		assertTrue(page() instanceof BankCardListView);
		tap("中国工商银行 借记卡  6222 **** **** 0000");
		assertTrue(page() instanceof PhoneVerifyView);
		EditText phone = (EditText) views(page(), v -> v instanceof EditText).get(0);
		assertEquals(PHONE, phone.getText().toString());
		tap("获取验证码");
		tap("确定");
		// Ends the wrong code in 7 when the real one ends in 6, and in 6 otherwise, so the two
		// never match.
		type(field("短信验证码"), "12345" + (smsCode(PHONE).endsWith("6") ? "7" : "6"));
		tap("下一步");
		assertEquals("短信验证码错误，请重新输入|确定|", screenText());
		tap("确定");
		type(field("短信验证码"), smsCode(PHONE));
		tap("下一步");
		assertTrue(page() instanceof PasswordView);
		// Back from the password page returns to the saved-card list, not to card entry.
		back();
		assertTrue(page() instanceof BankCardListView);
		tap("使用其他银行卡");
		assertTrue(page() instanceof CardInputView);
		back();
		assertTrue(page() instanceof BankCardListView);
	}

	@Test
	public void u8DialogsWaitWhileInBackgroundAndBackOnTheFirstPageCancels() throws Exception {
		open(1200);
		type(field("请输入银行卡号"), DEBIT);
		type(field("银行预留手机号"), PHONE);
		views(page(), v -> v instanceof CountdownButton).get(2).performClick();
		controller.pause();
		settle();
		// While paused no dialog is showing; the send-code answer appears only after resume.
		assertNull(dialog());
		new MessageDialog(pay).dismiss();
		controller.resume();
		assertEquals("验证码已发送至|13800138000|请注意查收短信|确定|", screenText());
		tap("确定");
		type(field("短信验证码"), smsCode(PHONE));
		views(page(), v -> v instanceof android.widget.CheckBox).get(0).performClick();
		tap("下一步");
		assertTrue(page() instanceof PasswordView);
		back();
		assertTrue(page() instanceof CardInputView);
		// Back on the first page ends the payment with cancel.
		back();
		assertEquals("cancel", result());
	}

	private static void ShadowLogClear() {
		org.robolectric.shadows.ShadowLog.clear();
	}
}
