/*
 * Checks the local input rules of card entry and where each kind of failed answer leads. The next
 * helper taps the next-step button, expects either no dialog or one exact message, and then checks
 * which field holds focus. The answer cases pick card numbers, phones, passwords, expiry dates and
 * amounts that draw a given failure, then check the page, the cleared fields or the pay_result
 * that follows.
 */
package com.unionpay.uppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.unionpay.uppay.view.CardInfoView;
import com.unionpay.uppay.view.CardInputView;
import com.unionpay.uppay.view.PasswordView;

import java.util.Calendar;

import org.junit.Assume;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The checks the card entry rests on, and the page each operation code of a failed answer leads to. */
public class PayPluginRulesTest extends PluginRobot {

	/**
	 * Focus is checked after the dialog closes, so a failed rule must hand focus back to the field
	 * at fault.
	 */
	private void next(String message, EditText focused) {
		tap("下一步");
		if (message == null) {
			assertNull(dialog());
		} else {
			assertEquals(message + "|确定|", screenText());
			tap("确定");
		}
		assertTrue(focused.isFocused());
	}

	@Test
	public void cardNumberMustBe13To19LuhnValidDigits() throws Exception {
		open(1200);
		EditText card = field("请输入银行卡号");
		next(null, card);
		// Twelve digits, one short of the 13 minimum.
		type(card, "622202000000");
		next("请输入正确的银行卡号", card);
		card.setText("");
		// Luhn over DEBIT sums to 20 (6 plus 4, 2, 4, 4 from its 2s), valid; ending in 1 instead
		// of 0 gives 21, so this 19-digit number fails.
		type(card, "6222020000000000001");
		next("请输入正确的银行卡号", card);
		card.setText("");
		// The 20th digit is dropped, leaving the 19 of DEBIT.
		type(card, DEBIT + "1");
		assertEquals(DEBIT, card.getText().toString().replace(" ", ""));
		next(null, field("银行预留手机号"));
	}

	@Test
	public void phoneCodeAndAgreementAreCheckedInTurn() throws Exception {
		open(1200);
		type(field("请输入银行卡号"), DEBIT);
		EditText phone = field("银行预留手机号");
		// Eleven digits, but the leading 2 is refused.
		type(phone, "23800138000");
		next("请输入正确的11位手机号码", phone);
		phone.setText(PHONE);
		EditText code = field("短信验证码");
		next(null, code);
		type(code, "12345");
		next("请输入6位短信验证码", code);
		// Appending 6 makes six digits, so the next rule to fail is the unticked agreement.
		type(code, "6");
		tap("下一步");
		assertEquals("请先阅读并同意用户服务协议|确定|", screenText());
	}

	@Test
	public void exitAnswerEndsThePaymentFailed() throws Exception {
		open(1200);
		enterCard(DEBIT, PHONE);
		// reset leaves PayEngine unpaid, so this payment is refused.
		typePassword("135790");
		tap("确认支付");
		assertEquals("银行未能完成扣款，本次支付未成功|确定|", screenText());
		tap("确定");
		assertEquals("fail", result());
	}

	@Test
	public void inputCardNumberAnswerResetsCardEntry() throws Exception {
		open(1200);
		enterCard("4111111111111111", PHONE);
		assertEquals("暂不支持该银行卡，请更换其他银行卡|确定|", screenText());
		tap("确定");
		assertTrue(page() instanceof CardInputView);
		assertEquals("", field("银行预留手机号").getText().toString());
		assertTrue(field("请输入银行卡号").isFocused());
	}

	@Test
	public void inputPhoneNumberAnswerClearsThePhone() throws Exception {
		open(1200);
		type(field("银行预留手机号"), "23800138000");
		tap("获取验证码");
		assertEquals("手机号码格式不正确，请重新输入|确定|", screenText());
		tap("确定");
		assertEquals("", field("银行预留手机号").getText().toString());
		assertTrue(field("银行预留手机号").isFocused());
	}

	@Test
	public void inputPasswordAnswerOpensTheKeypadAgain() throws Exception {
		open(1200);
		enterCard(DEBIT, PHONE);
		typePassword("111111");
		tap("确认支付");
		assertEquals("密码过于简单，请重新输入支付密码|确定|", screenText());
		// Dismissing the keypad first means the later isShowing check sees one reopened by OK.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		tap("确定");
		assertTrue(page() instanceof PasswordView);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void inputCreditCardInfoAnswerClearsTheCreditCardPage() throws Exception {
		// The month index below is the zero-based current month minus one; in January that would
		// be -1, so the test is skipped.
		Assume.assumeTrue(Calendar.getInstance().get(Calendar.MONTH) > 0);
		open(1200);
		enterCard(CREDIT, PHONE);
		type(field("卡背面末三位数字"), "123");
		((Spinner) views(page(), v -> v instanceof Spinner).get(0)).setSelection(Calendar.getInstance().get(Calendar.MONTH) - 1);
		settle();
		tap("下一步");
		assertEquals("信用卡安全码或有效期有误，请重新填写|确定|", screenText());
		tap("确定");
		assertTrue(page() instanceof CardInfoView);
		assertEquals("", field("卡背面末三位数字").getText().toString());
		assertTrue(field("卡背面末三位数字").isFocused());
	}

	@Test
	public void amountLimitAnswerOffersAnotherCardOrEndsFailed() throws Exception {
		// 200000 fen is 2000.00, over this card's 1000 limit.
		open(200000);
		enterCard("6235950000000000", PHONE);
		assertEquals("该卡单笔支付限额1000元，请更换其他银行卡|确定|取消|", screenText());
		tap("确定");
		assertTrue(page() instanceof CardInputView);
		assertEquals("", field("请输入银行卡号").getText().toString());
		type(field("请输入银行卡号"), "6235950000000000");
		type(field("银行预留手机号"), PHONE);
		// Reuses the code already logged for PHONE, since smsCode returns the last one.
		type(field("短信验证码"), smsCode(PHONE));
		views(page(), v -> v instanceof android.widget.CheckBox).get(0).performClick();
		tap("下一步");
		tap("取消");
		assertEquals("fail", result());
	}

	@Test
	public void upgradeAnswerOpensTheUpgradeAndEndsFailed() throws Exception {
		open(1200);
		enterCard("6202000000000000006", PHONE);
		assertEquals("该卡需使用新版支付控件，请升级后再支付|确定|取消|", screenText());
		tap("确定");
		Intent browse = shadowOf(pay).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://upgrade.unionpay.example/UPPayPluginEx.apk", browse.getDataString());
		assertEquals("fail", result());
	}
}
