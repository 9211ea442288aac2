/*
 * Robolectric tests of a purchase, run on an 800x480 landscape screen. buy() calls MainActivity's
 * private U3dNdUniPayAsyn by reflection and builds the TpPayPlatformActivity it starts. Each test
 * then uses the pay screen's buttons: button1 for the Alipay service, button2 for the game-card
 * screen TpYeePayActivity, button3 for the bank-card plugin and button4 for back. Results are read
 * from textView2, and what the game heard is read from the messages logged under the tag
 * UnitySendMessage. PaymentServer is started before each test. AlipayService's answer,
 * PaymentServer's flags and TpSSO.PayHasSendResult are static and shared, so resetStandIns puts
 * them back after each test.
 */
package com.IxvaNor;

import static com.IxvaNor.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.AlipayService;
import com.evvivex.sh_freedom_bdsj.MainActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.PaymentServer;
import standin.StandInServers;

/** G6, P1, P2, P3 and P4 of JOBS.md: a purchase from the game, through the pay screen's buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PayScreenTest {
	/**
	 * Texts textView2 shows for each outcome: paid, failed, cancelled, and a game-card payment not
	 * yet paid.
	 */
	private static final String PAID = "您的订单提交已经成功,请稍等1-2分钟,充值金额即会到账.";
	private static final String FAILED = "您的订单支付失败,请稍后再试,或者选用其他支付方式支付.";
	private static final String CANCELLED = "你已经取消了此笔订单支付,如需购买,请重新支付.";
	private static final String CARD_UNPAID = "您的订单提交尚未未成功,请稍后再试,或者选用其他支付方式支付.";

	private ActivityController<TpPayPlatformActivity> payController;
	private TpPayPlatformActivity pay;

	@Before
	public void startServer() {
		PaymentServer.start();
	}

	@After
	public void resetStandIns() {
		AlipayService.setAnswer(AlipayService.UNPAID);
		PaymentServer.setCardPaymentsPaid(false);
		PaymentServer.setPurchaseDown(false);
		// Static flag on TpSSO; leaving it set would carry one test's result over to the next.
		TpSSO.PayHasSendResult = false;
	}

	/** Runs the game and buys count x price as the game's script does; opens the pay screen it starts. */
	private void buy(double price, int count) throws Exception {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Reached by reflection because the method is private.
		Method pay = MainActivity.class.getDeclaredMethod("U3dNdUniPayAsyn", String.class, String.class, String.class,
				double.class, double.class, int.class, String.class, String.class);
		pay.setAccessible(true);
		// The price goes to both double parameters; the count is 3 in most tests.
		pay.invoke(game, "order-1", "p1", "元宝", price, price, count, "desc", "info");
		idle();
		// The start is read from the application, not the game activity.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TpPayPlatformActivity.class.getName(), started.getComponent().getClassName());
		// The controller is kept, so tests can pause, resume and destroy the screen later.
		payController = Robolectric.buildActivity(TpPayPlatformActivity.class, started).setup();
		this.pay = payController.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void tap(int id) {
		pay.findViewById(id).performClick();
		idle();
	}

	private void waitForResult(String text) throws InterruptedException {
		// Polls until textView2 shows exactly this text; the answers come off the main thread.
		waitFor(() -> text.equals(text(pay, R.id.textView2)));
	}

	private static List<String> gameMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static void assertGameTold(String... results) {
		List<String> expected = new ArrayList<String>();
		for (String result : results) {
			// Every result reaches the game as this call, with the result string in the
			// parentheses.
			expected.add("MyMsgObj.kNdCPBuyResultNotification(" + result + ")");
		}
		assertEquals(expected, gameMessages());
	}

	private void assertPayButtons(int visibility) {
		// The three pay buttons and the two texts are always checked together: all shown or all
		// hidden.
		for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.TextView01, R.id.textView3}) {
			assertEquals(visibility, pay.findViewById(id).getVisibility());
		}
	}

	private void closePayScreen() {
		// Takes the pay screen through pause, stop and destroy, so anything sent on close shows up
		// in the log.
		payController.pause().stop().destroy();
	}

	private TpYeePayActivity openCardScreen(int money) {
		// Opens the game-card screen directly with any amount, skipping the pay screen's button.
		Intent intent = new Intent(pay, TpYeePayActivity.class).putExtra("Money", money);
		return Robolectric.buildActivity(TpYeePayActivity.class, intent).setup().get();
	}

	private TpYeePayActivity tapCardButton() {
		tap(R.id.button2);
		Intent started = shadowOf(pay).getNextStartedActivity();
		assertEquals(TpYeePayActivity.class.getName(), started.getComponent().getClassName());
		// 0.99 × 3 is 2.97, rounded up to 3, so the card screen is passed Money 3.
		assertEquals(3, started.getIntExtra("Money", -1));
		return Robolectric.buildActivity(TpYeePayActivity.class, started).setup().get();
	}

	private void submitCard(TpYeePayActivity card, String number, String password) {
		((EditText) card.findViewById(R.id.editText2)).setText(number);
		((EditText) card.findViewById(R.id.editText3)).setText(password);
		card.findViewById(R.id.button1).performClick();
		idle();
	}

	private Intent nextPluginStart() {
		Intent intent = shadowOf(pay).getNextStartedActivity();
		assertEquals("com.unionpay.uppay.PayActivity", intent.getComponent().getClassName());
		return intent;
	}

	// ---- one test per job ----

	@Test
	public void g6_purchaseOpensThePayScreenForTheRoundedUpAmount() throws Exception {
		// The game asks for 3 × 0.99 = 2.97 and the screen asks for 3.00.
		buy(0.99, 3);
		assertEquals("尊敬的用户:您本次需要充值3.00元.", text(pay, R.id.textView3));
		assertEquals("order-1", TpSSO.GetInstance().getStrOrderId());
		assertPayButtons(View.VISIBLE);
		assertEquals("支付宝", text(pay, R.id.button1));
	}

	@Test
	public void p1_firstButtonShowsTheServiceAnswerAndAPaidOneTellsTheGame() throws Exception {
		buy(0.99, 3);
		tap(R.id.button1);
		waitForResult(FAILED);
		// The first line AlipayService logs is the order it was sent: the game's order id, a
		// subject and total_fee "3".
		String order = ShadowLog.getLogsForTag("AlipayService").get(0).msg;
		assertTrue(order, order.matches("order out_trade_no=\"order-1\"&subject=\"[^\"]+\".*&total_fee=\"3\""));
		// Once a result is shown, the pay buttons and texts are hidden.
		assertPayButtons(View.INVISIBLE);
		// A failed payment tells the game nothing.
		assertGameTold();

		AlipayService.setAnswer(AlipayService.PAID);
		tap(R.id.button1);
		waitForResult(PAID);
		assertGameTold("0|success");
		closePayScreen();
		// Closing the screen adds no second message after a paid result.
		assertGameTold("0|success");
	}

	@Test
	public void p2_gameCardPaysOverHttpsAndTellsTheGame() throws Exception {
		buy(0.99, 3);
		TpYeePayActivity card = tapCardButton();
		// The card screen offers 15 entries in its spinner and starts with radioButton5, "100元",
		// ticked for an amount of 3.
		assertEquals(15, ((Spinner) card.findViewById(R.id.spinner1)).getCount());
		assertTrue(((RadioButton) card.findViewById(R.id.radioButton5)).isChecked());
		assertEquals("100元", text(card, R.id.radioButton5));

		submitCard(card, "1234567890", "secret");
		waitForResult(CARD_UNPAID);
		// The card screen closes either way; the pay buttons stay shown after an unpaid card
		// result, unlike the hidden state after an Alipay result.
		assertTrue(card.isFinishing());
		assertPayButtons(View.VISIBLE);
		assertGameTold();

		PaymentServer.setCardPaymentsPaid(true);
		card = tapCardButton();
		submitCard(card, "1234567890", "secret");
		waitForResult(PAID);
		assertTrue(card.isFinishing());
		assertGameTold("0|success");
	}

	@Test
	public void p3_bankCardOpensThePluginForTheOrderAndShowsItsResult() throws Exception {
		buy(0.99, 3);
		tap(R.id.button3);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent plugin = nextPluginStart();
		// The plugin is opened with the order's tn and mode "00".
		String tn = plugin.getStringExtra("tn");
		assertEquals("00", plugin.getStringExtra("mode"));
		// The payment server resolves the tn to the order: id order-1, money 300 for the 3.00
		// amount, and a 14-digit time.
		try (InputStream in = new URL("http://api.payserver.example/yl/new/api/order.php?tn=" + tn).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).matches("orderid=order-1&money=300&time=\\d{14}"));
		}

		// The plugin's answer comes back in the pay_result extra; "cancel" shows CANCELLED and
		// tells the game nothing.
		shadowOf(pay).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		idle();
		assertEquals(CANCELLED, text(pay, R.id.textView2));
		assertGameTold();

		payController.pause().resume();
		tap(R.id.button3);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		plugin = nextPluginStart();
		shadowOf(pay).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		idle();
		assertEquals(PAID, text(pay, R.id.textView2));
		// A "success" answer shows PAID and tells the game once.
		assertGameTold("0|success");
	}

	@Test
	public void p4_backButtonClosesThePayScreenAndTheGameHearsCancel() throws Exception {
		buy(0.99, 3);
		tap(R.id.button4);
		assertTrue(pay.isFinishing());
		closePayScreen();
		// The game hears "2|cancel" once the closed screen is destroyed.
		assertGameTold("2|cancel");
	}

	// ---- rules, branches and error paths ----

	@Test
	public void amountIsCountTimesPriceRoundedUpToWholeUnits() throws Exception {
		// 2.01 × 1 rounds up to 3.00.
		buy(2.01, 1);
		assertEquals("尊敬的用户:您本次需要充值3.00元.", text(pay, R.id.textView3));
		// In double arithmetic 1.1 × 100 is slightly above 110, yet the expected text is 110.00,
		// not 111.00.
		buy(1.1, 100);
		assertEquals("尊敬的用户:您本次需要充值110.00元.", text(pay, R.id.textView3));
	}

	@Test
	public void withoutNetworkEveryPayButtonOnlyToasts() throws Exception {
		buy(0.99, 3);
		shadowOf((ConnectivityManager) pay.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3}) {
			// Reset on each turn, so each button's own toast is checked.
			ShadowToast.reset();
			tap(id);
			assertEquals("网络异常,请检查网络状态", ShadowToast.getTextOfLatestToast());
		}
		// Waits and idles once more, so a late screen start or result would still be caught by the
		// checks below.
		Thread.sleep(200);
		idle();
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertEquals("", text(pay, R.id.textView2));
	}

	@Test
	public void gameCardScreenTicksThePassedAmountChecksFieldsBackCancelsAndALostConnectionFails() throws Exception {
		buy(0.99, 3);
		// Money 50 ticks radioButton4 instead of the default radioButton5.
		TpYeePayActivity card = openCardScreen(50);
		assertTrue(((RadioButton) card.findViewById(R.id.radioButton4)).isChecked());
		assertFalse(((RadioButton) card.findViewById(R.id.radioButton5)).isChecked());
		// The amounts form one radio group: ticking radioButton9 unticks radioButton4.
		card.findViewById(R.id.radioButton9).performClick();
		assertTrue(((RadioButton) card.findViewById(R.id.radioButton9)).isChecked());
		assertFalse(((RadioButton) card.findViewById(R.id.radioButton4)).isChecked());

		// An empty card number or password only toasts and keeps the screen open.
		submitCard(card, "", "secret");
		assertEquals("账号密码不能为空.", ShadowToast.getTextOfLatestToast());
		submitCard(card, "1234567890", "");
		assertEquals("账号密码不能为空.", ShadowToast.getTextOfLatestToast());
		assertFalse(card.isFinishing());

		// The card screen's button2 closes it and shows CANCELLED on the pay screen; the back key
		// below does the same.
		card.findViewById(R.id.button2).performClick();
		idle();
		assertTrue(card.isFinishing());
		assertEquals(CANCELLED, text(pay, R.id.textView2));

		card = openCardScreen(3);
		card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(card.isFinishing());
		assertEquals(CANCELLED, text(pay, R.id.textView2));

		// The card endpoint now closes the connection without a reply; the result is CARD_UNPAID,
		// the same as an unpaid card.
		StandInServers.serve("/yeepay/req.php", exchange -> exchange.close());
		card = openCardScreen(3);
		submitCard(card, "1234567890", "secret");
		waitForResult(CARD_UNPAID);
		assertTrue(card.isFinishing());
	}

	@Test
	public void bankCardTapsAfterTheFirstWaitAndAServerDownShowsTheNetworkDialog() throws Exception {
		// With the purchase endpoint down, two quick taps still lead to a single failure dialog
		// and no plugin start.
		PaymentServer.setPurchaseDown(true);
		buy(0.99, 3);
		tap(R.id.button3);
		tap(R.id.button3);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Waits and idles again, so a second dialog shown late would still be counted.
		Thread.sleep(200);
		idle();
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
		assertEquals("网络连接失败,请重试!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void bankCardWithoutThePluginOrItsApkOffersInstallThenAClosingDialog() throws Exception {
		buy(0.99, 3);
		tap(R.id.button3);
		// The plugin's activity is removed after the tap, so the pay screen finds it missing and
		// offers to install it; the negative button just closes the offer.
		shadowOf(pay.getPackageManager()).removeActivity(new ComponentName(pay, "com.unionpay.uppay.PayActivity"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("完成购买需要安装银联支付控件，是否安装？", shadowOf(install).getMessage());
		install.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(install.isShowing());
		assertNull(shadowOf(pay).getNextStartedActivity());

		// The next attempt shows a dialog saying the plugin could not be found; its positive
		// button closes the pay screen.
		payController.pause().resume();
		tap(R.id.button3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("获取支付控件失败，请先安装银联安全支付控件~", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertTrue(pay.isFinishing());
	}
}
