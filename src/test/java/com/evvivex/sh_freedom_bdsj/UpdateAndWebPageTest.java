/*
 * Checks the update prompt and the web page screen of the game activity. Before each test a local
 * HTTP handler serves a fixed byte array at /update/game.apk and a fresh MainActivity is launched.
 * Downloads finish off the main thread, so the tests poll with waitFor, idling the main looper
 * between naps, until the installer intent or the failure toast shows up.
 */
package com.evvivex.sh_freedom_bdsj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.example.urltest.R;
import com.example.urltest.WebPageActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndWebPageTest {
	/**
	 * The downloaded file handed to the installer must hold exactly these bytes.
	 */
	private static final byte[] APK = "new game package".getBytes();
	private MainActivity game;

	@Before
	public void startGame() {
		StandInServers.serve("/update/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, APK.length);
			exchange.getResponseBody().write(APK);
			exchange.close();
		});
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Idling the main looper lets the posted dialog appear before the latest alert dialog is read.
	 */
	private AlertDialog askUpdate(String url) {
		game.U3dNdCheckUpdate(url);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Polls at most 200 times with 25 ms naps, about five seconds, and returns quietly on timeout
	 * so the assertions that follow fail instead.
	 */
	private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void yesDownloadsTheFileAndHandsItToTheInstaller() throws Exception {
		askUpdate("http://localhost/update/game.apk").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-slot array lets the lambda keep the intent it finds.
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(game).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The intent's data path names the downloaded file on disk.
		assertArrayEquals(APK, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	@Test
	public void noLeavesTheGameAndAFailedDownloadTellsThePlayer() throws Exception {
		AlertDialog ask = askUpdate("http://localhost/update/game.apk");
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertNull(shadowOf(game).getNextStartedActivity());

		// No handler serves missing.apk, so this download fails.
		askUpdate("http://localhost/update/missing.apk").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the toast count reaches two; the failure message is then the latest toast.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("下载失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void openUrlShowsEachPageAndTheButtonClosesIt() {
		// Two URLs in turn show that each openUrl call starts its own page.
		for (String url : new String[] {"http://shop.example/news.html", "http://shop.example/help.html"}) {
			game.openUrl(url);
			Intent started = shadowOf(game).getNextStartedActivity();
			WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, started).setup().get();
			assertEquals(url, shadowOf((WebView) page.findViewById(R.id.word_web_view)).getLastLoadedUrl());
			page.findViewById(R.id.button_web).performClick();
			assertTrue(page.isFinishing());
		}
	}
}
