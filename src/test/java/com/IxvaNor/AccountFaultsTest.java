/*
 * Robolectric tests of the failure paths of the account screens, reusing AccountJobsTest's helpers
 * and saved-file path. Before each test the saved-credentials file is deleted, AccountServer is
 * started and MainActivity is launched. Each test then drives TpSSO.Login or the register screen
 * and checks toasts, whether the screen stays open, what got saved and what reached the server.
 * Every array the listener receives goes into got, so an empty got means the game was never told
 * of a login.
 */
package com.IxvaNor;

import static com.IxvaNor.AccountJobsTest.fill;
import static com.IxvaNor.AccountJobsTest.next;
import static com.IxvaNor.AccountJobsTest.saved;
import static com.IxvaNor.AccountJobsTest.tap;
import static com.IxvaNor.AccountJobsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evvivex.sh_freedom_bdsj.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountServer;

/** The account screens' rules and error paths. */
@RunWith(RobolectricTestRunner.class)
public class AccountFaultsTest {
	final List<String[]> got = new ArrayList<String[]>();
	/**
	 * Returns 0 and records each answer in order, so tests can check both how many answers came
	 * and what they said.
	 */
	final TpLoginProtocol.IResponseListener listener = data -> { got.add(data); return 0; };
	MainActivity game;

	@Before
	public void setUp() {
		// Removes any user saved by an earlier test, so Login starts on the login screen and not
		// with an automatic login.
		new File(AccountJobsTest.SAVED).delete();
		AccountServer.start();
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Marks every network the ConnectivityManager reports as disconnected, which makes the
	 * screens' network check fail before any request is sent.
	 */
	void noNetwork() {
		for (NetworkInfo info : ((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
	}

	@Test
	public void loginScreenRejectsShortNameWrongPasswordAndNoNetwork() throws Exception {
		AccountServer.addAccount("player11", "secret1");
		TpSSO.GetInstance().Login(game, listener);
		TpLoginActivity login = next(game, TpLoginActivity.class);
		fill(login, "play", "secret1");
		tap(login, R.id.button1);
		assertEquals("账号密码必须5-16位", ShadowToast.getTextOfLatestToast());
		// The toast count is taken here so the next steps can be checked by how many toasts they
		// add: one for button4 with the short name, then one more for the wrong password.
		int toasts = ShadowToast.shownToastCount();
		tap(login, R.id.button4);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// With the name too short, button4 only toasts and opens no screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		fill(login, "player11", "wrong12");
		tap(login, R.id.button1);
		// The wrong-password answer comes back off the main thread, so the test waits for its
		// toast instead of asserting at once.
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("用户名密码错误,请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A failed login saves no password.
		assertNull(saved()[1]);

		noNetwork();
		fill(login, "player11", "secret1");
		tap(login, R.id.button1);
		assertEquals("网络异常,请检查网络状态", ShadowToast.getTextOfLatestToast());
		assertTrue(got.isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerRejectsTakenShortNameAndNoNetwork() throws Exception {
		AccountServer.addAccount("player12", "secret1");
		TpSSO.GetInstance().Login(game, listener);
		TpRegisterActivity register = Robolectric.buildActivity(TpRegisterActivity.class).setup().get();
		// The register screen fills its name field asynchronously, so the test waits until the
		// field has text before overwriting it.
		waitFor(() -> ((EditText) register.findViewById(R.id.editText1)).length() > 0);
		fill(register, "player12", "other12");
		tap(register, R.id.button2);
		waitFor(() -> "用户名已存在,请重新注册".equals(ShadowToast.getTextOfLatestToast()));
		// Registering a taken name leaves that account's stored password hash as it was.
		assertEquals(Rsa.getMD5("secret1".getBytes()), AccountServer.passwordMd5("player12"));

		fill(register, "abcd", "other12");
		tap(register, R.id.button2);
		assertEquals("账号密码必须5-16位", ShadowToast.getTextOfLatestToast());
		assertNull(AccountServer.passwordMd5("abcd"));

		noNetwork();
		fill(register, "player13", "other12");
		tap(register, R.id.button2);
		assertEquals("网络异常,请检查网络状态", ShadowToast.getTextOfLatestToast());
		assertNull(AccountServer.passwordMd5("player13"));
		assertTrue(got.isEmpty());
		assertFalse(register.isFinishing());

		int toasts = ShadowToast.shownToastCount();
		// The server goes down inside try/finally, so a failed assertion still brings it back up
		// for later tests.
		AccountServer.setDown(true);
		try {
			TpRegisterActivity offline = Robolectric.buildActivity(TpRegisterActivity.class).setup().get();
			waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
			// With the server down, the new register screen shows one toast and leaves the name
			// field empty.
			assertEquals("", ((EditText) offline.findViewById(R.id.editText1)).getText().toString());
		} finally {
			AccountServer.setDown(false);
		}
	}

	@Test
	public void autoLoginBoxIsRemembered() throws Exception {
		AccountServer.addAccount("player14", "secret1");
		TpSSO.GetInstance().Login(game, listener);
		TpLoginActivity login = next(game, TpLoginActivity.class);
		// The auto-login box starts ticked; unticking it before a successful login is what the
		// second Login checks.
		assertTrue(((CheckBox) login.findViewById(R.id.checkBox2)).isChecked());
		((CheckBox) login.findViewById(R.id.checkBox2)).setChecked(false);
		fill(login, "player14", "secret1");
		tap(login, R.id.button1);
		waitFor(() -> !got.isEmpty());
		assertArrayEquals(new String[] {"1", "player14"}, got.get(0));

		TpSSO.GetInstance().Login(game, listener);
		login = next(game, TpLoginActivity.class);
		// The second Login opens the login screen again, with the box still unticked and both
		// fields prefilled. got.size() of 1 shows no automatic login ran.
		assertFalse(((CheckBox) login.findViewById(R.id.checkBox2)).isChecked());
		assertEquals("player14", ((EditText) login.findViewById(R.id.editText1)).getText().toString());
		assertEquals("secret1", ((EditText) login.findViewById(R.id.editText2)).getText().toString());
		assertEquals(1, got.size());
	}

	@Test
	public void autoLoginWithAStalePasswordOpensTheLoginScreen() {
		AccountServer.addAccount("player15", "secret1");
		// A saved password the server rejects leads to the login screen, and no answer reaches the
		// listener.
		TpSSO.GetInstance().SaveUserdata("player15", "oldpass1");
		TpSSO.GetInstance().Login(game, listener);
		next(game, TpLoginActivity.class);
		assertTrue(got.isEmpty());
	}
}
