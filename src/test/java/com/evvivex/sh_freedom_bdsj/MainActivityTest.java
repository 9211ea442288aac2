/*
 * Launches MainActivity under Robolectric and checks what it reports: a low-memory toast at
 * launch, analytics log lines on resume and pause, network state, and app facts from the manifest
 * and the Wi-Fi connection. Each test builds its own activity with setup(), which runs create,
 * start and resume, so anything the launch reads must be shaped before that call.
 */
package com.evvivex.sh_freedom_bdsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Replaces the memory info the shadowed ActivityManager returns, so it has to run before the
	 * activity is built for the launch check to see it.
	 */
	private static void setAvailableMemory(long bytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = bytes;
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	@Test
	public void launchWarnsOnLowMemoryAndTellsAnalyticsOfResumeAndPause() {
		// 80L << 20 is 83,886,080 bytes, exactly 80 MB, and the toast shows that a value equal to
		// the 80.0M minimum still counts as too low.
		setAvailableMemory(80L << 20);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您当前可用内存80MB低于游戏最低要求80.0M"));
		controller.pause();
		// Two lines under the analytics tag, one from resume during setup and the pause at index
		// 1.
		assertEquals(2, ShadowLog.getLogsForTag("TCAgent").size());
		assertEquals("onPause MainActivity", ShadowLog.getLogsForTag("TCAgent").get(1).msg);
	}

	@Test
	public void launchWithEnoughMemoryShowsNoToast() {
		// One megabyte over the mark, 81 MB, launches with no toast.
		setAvailableMemory((80L << 20) + (1 << 20));
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void networkStateFollowsTheActiveNetwork() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(game.U3dconnectedToNetwork());
		// A null active network is what turns the check to false.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(game.U3dconnectedToNetwork());
	}

	@Test
	public void appFactsComeFromManifestAndWifi() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("1.0", game.U3dGetVersionName());
		assertEquals("baidusjyy", game.U3dGetPfName());
		assertEquals("apk", game.U3dGetMainUrl());
		WifiManager wifi = (WifiManager) game.getSystemService(Context.WIFI_SERVICE);
		android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		shadowOf(wifi).setConnectionInfo(info);
		assertEquals("02:11:22:33:44:55", game.getMacAddress());
	}
}
