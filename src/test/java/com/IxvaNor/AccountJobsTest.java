/*
 * Robolectric tests of the account flows, each started the way the game starts it: login,
 * register, agreement, the user-center web page, direct protocol requests and the in-game text
 * box. The static helpers here are shared with AccountFaultsTest. Before each test the
 * saved-credentials file is deleted, AccountServer is started and MainActivity is launched.
 * Outcomes are read from three places: the arrays collected by listener, the credentials TpSSO
 * saved, and the password hash AccountServer stores.
 */
package com.IxvaNor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evvivex.sh_freedom_bdsj.MainActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountServer;
import standin.StandInServers;

/** Jobs A1 to A6 of JOBS.md, each run the way its caller runs it. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * File where TpSSO keeps the last user and password; deleting it before each test makes Login
	 * start on the login screen.
	 */
	static final String SAVED = "/mnt/sdcard/teamtop3.dat";
	final List<String[]> got = new ArrayList<String[]>();
	/**
	 * Records every answer in arrival order; got.get(n) is the n-th answer.
	 */
	final TpLoginProtocol.IResponseListener listener = data -> { got.add(data); return 0; };
	MainActivity game;

	@Before
	public void setUp() {
		new File(SAVED).delete();
		AccountServer.start();
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Asserts which screen `from` started and builds that screen from the same intent, so its
	 * extras reach it.
	 */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Robolectric removes the intent from the queue here, so a second call sees only later
		// starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Both account screens use editText1 for the name and editText2 for the password.
	 */
	static void fill(Activity screen, String user, String password) {
		((EditText) screen.findViewById(R.id.editText1)).setText(user);
		((EditText) screen.findViewById(R.id.editText2)).setText(password);
	}

	/**
	 * Idles the main looper after the click, so work the click posts there runs before the test
	 * continues.
	 */
	static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done: the account screens ask the server off the main thread. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 25 ms each, about ten seconds, before giving up.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks once more after the loop, so a timeout fails with "timed out" instead of passing
		// silently.
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * LoadUserdata fills a two-slot array with the saved user and password; a slot stays null when
	 * nothing was saved.
	 */
	static String[] saved() {
		String[] user = new String[2];
		TpSSO.GetInstance().LoadUserdata(user);
		return user;
	}

	@Test
	public void a1LoginScreenThenAutoLoginWithSavedCredentials() throws Exception {
		AccountServer.addAccount("player01", "secret1");
		TpSSO.GetInstance().Login(game, listener);
		TpLoginActivity login = next(game, TpLoginActivity.class);
		fill(login, "player01", "secret1");
		// Clicked without idling: the login is still pending, so the screen is not finishing yet.
		login.findViewById(R.id.button1).performClick();
		assertFalse(login.isFinishing());
		waitFor(() -> !got.isEmpty());
		// A successful login answers with "1" and the user name.
		assertArrayEquals(new String[] {"1", "player01"}, got.get(0));
		assertTrue(login.isFinishing());
		assertArrayEquals(new String[] {"player01", "secret1"}, saved());

		// With credentials now saved, Login starts no screen and answers the listener directly.
		TpSSO.GetInstance().Login(game, listener);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertArrayEquals(new String[] {"1", "player01"}, got.get(1));
	}

	@Test
	public void a2RegisterWithTheFreshUserId() throws Exception {
		TpSSO.GetInstance().Login(game, listener);
		TpLoginActivity login = next(game, TpLoginActivity.class);
		// Register on the login screen closes it and opens the register screen.
		tap(login, R.id.button2);
		assertTrue(login.isFinishing());
		TpRegisterActivity register = next(login, TpRegisterActivity.class);
		waitFor(() -> ((EditText) register.findViewById(R.id.editText1)).length() > 0);
		String user = ((EditText) register.findViewById(R.id.editText1)).getText().toString();
		// The server proposes a fresh name of "tp" followed by digits.
		assertTrue(user, user.matches("tp\\d+"));

		CheckBox agree = register.findViewById(R.id.checkBox1);
		agree.setChecked(false);
		// Unticking the agreement hides the register button, and ticking it shows the button
		// again.
		assertEquals(View.INVISIBLE, register.findViewById(R.id.button2).getVisibility());
		agree.setChecked(true);
		assertEquals(View.VISIBLE, register.findViewById(R.id.button2).getVisibility());
		((CheckBox) register.findViewById(R.id.checkBox2)).setChecked(false);
		EditText password = register.findViewById(R.id.editText2);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		password.setText("newpass1");
		tap(register, R.id.button2);
		waitFor(() -> !got.isEmpty());
		assertArrayEquals(new String[] {"1", user}, got.get(0));
		assertTrue(register.isFinishing());
		assertArrayEquals(new String[] {user, "newpass1"}, saved());
		// The server stores the MD5 of the password, not the password itself.
		assertEquals(Rsa.getMD5("newpass1".getBytes()), AccountServer.passwordMd5(user));
	}

	@Test
	public void a3AgreementOpensFromRegisterAndBackGoesToLogin() {
		TpRegisterActivity register = Robolectric.buildActivity(TpRegisterActivity.class).setup().get();
		// Opens the agreement screen, whose text must mention the agreement; its button1 closes
		// it.
		tap(register, R.id.button1);
		TpAgreementActivity agreement = next(register, TpAgreementActivity.class);
		assertTrue(((TextView) agreement.findViewById(R.id.textView1)).getText().toString().contains("协议"));
		tap(agreement, R.id.button1);
		assertTrue(agreement.isFinishing());
		// button3 closes the register screen and opens the login screen.
		tap(register, R.id.button3);
		assertTrue(register.isFinishing());
		assertEquals(TpLoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void a4UserCenterPageAndBridge() throws Exception {
		TpSSO.GetInstance().Login(game, listener);
		TpLoginActivity login = next(game, TpLoginActivity.class);
		fill(login, "player02", "secret2");
		// button4 opens the user center for the typed name, without logging in.
		tap(login, R.id.button4);
		TpUserCenterActivity center = next(login, TpUserCenterActivity.class);
		WebView web = center.findViewById(R.id.webView1);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// The page address carries the user name and the MD5 of the typed password.
		assertEquals("http://shop.example/api/usercenter.php?username=player02&op=" + Rsa.getMD5("secret2".getBytes()),
				shadowOf(web).getLastLoadedUrl());

		// The page's script reaches the app through an object registered under the name
		// "teamtop3".
		Object bridge = shadowOf(web).getJavascriptInterface("teamtop3");
		Method change = bridge.getClass().getMethod("ChangePsdSuccess", String.class, String.class);
		Method back = bridge.getClass().getMethod("Back");
		assertTrue(change.isAnnotationPresent(JavascriptInterface.class) && back.isAnnotationPresent(JavascriptInterface.class));
		// Reflection is used because the bridge's class is only known at run time; setAccessible
		// allows the call even if that class is not public.
		change.setAccessible(true);
		back.setAccessible(true);
		// The first password change is saved. The second one, made after the page has been sent to
		// another address, is not: the saved pair stays player02/secret3. Back then closes the
		// screen.
		change.invoke(bridge, "player02", "secret3");
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.payserver.example/ad.html");
		change.invoke(bridge, "player02", "other99");
		back.invoke(bridge);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] {"player02", "secret3"}, saved());
		assertTrue(center.isFinishing());

		center = Robolectric.buildActivity(TpUserCenterActivity.class).setup().get();
		// A user center opened directly closes on its button1.
		tap(center, R.id.button1);
		assertTrue(center.isFinishing());
	}

	@Test
	public void a5OtherRequestsReachTheServer() {
		AccountServer.addAccount("player03", "secret1");
		TpLoginProtocol protocol = TpLoginProtocol.GetInstance();
		// While the server is down, the first request answers with {"-1"}.
		AccountServer.setDown(true);
		try {
			protocol.GetLastPassword("player03", listener);
		} finally {
			AccountServer.setDown(false);
		}
		protocol.GetLastPassword("player03", listener);
		protocol.ChangePassword("player03", "secret1", "secret2", listener);
		protocol.Login("player03", "secret2", listener);
		// The login answer's second element is the token used by Logout and PayCheck.
		String token = got.get(3)[1];
		protocol.Logout("player03", token, listener);
		protocol.PayCheck("player03", token, "order7", listener);
		assertArrayEquals(new String[] {"-1"}, got.get(0));
		// GetLastPassword answers with "1" and the MD5 of the password held at that moment.
		assertArrayEquals(new String[] {"1", Rsa.getMD5("secret1".getBytes())}, got.get(1));
		assertArrayEquals(new String[] {"1"}, got.get(2));
		assertEquals("1", got.get(3)[0]);
		assertArrayEquals(new String[] {"1"}, got.get(4));
		// PayCheck on an order answers "0" and echoes the order id.
		assertArrayEquals(new String[] {"0", "order7"}, got.get(5));

		// Replaces the login endpoint with a 200 reply carrying HTML; an answer that can't be read
		// gives {"-1"} too.
		StandInServers.serve("/api/userlogin.php", exchange -> StandInServers.reply(exchange, 200, "<html>error</html>"));
		protocol.GetLastPassword("player03", listener);
		assertArrayEquals(new String[] {"-1"}, got.get(6));
	}

	@Test
	public void a6TextInputOverTheGame() {
		InputMethodManager keyboard = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows a text box over the game, prefilled with "hello", and opens the soft keyboard.
		new TpInputContext().ShowInApp(game, "hello", true);
		EditText box = game.findViewById(R.id.editText1);
		assertEquals("hello", box.getText().toString());
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		box.setText("abcdefghijklmnopqrstuvwxyz");
		// The box keeps at most 20 characters: 26 letters are cut to "a" through "t".
		assertEquals(20, box.getText().length());

		// Done on the keyboard shows the box's text in a toast, removes the box and hides the
		// keyboard.
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("你点了软键盘'完成'按钮,输入框内容为：abcdefghijklmnopqrst", ShadowToast.getTextOfLatestToast());
		assertNull(game.findViewById(R.id.editText1));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}
}
