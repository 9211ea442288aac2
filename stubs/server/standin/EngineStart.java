// The program's start, as the Unity engine would start it (the engine is not rebuilt here): under
// Robolectric, with the stand-in servers running, it creates MainActivity, optionally makes one
// call that the game's scripts make, opens each screen that the app starts, then prints the screen
// in front, its texts, any dialog and toast, each message sent to the game, and saves a PNG.
// Run: mvn -q test -Dtest=EngineStart -Dsurefire.failIfNoSpecifiedTests=false
//        [-Dcall="U3dNdUniPayAsyn order-1 p1 元宝 0.99 0.99 3 desc info"] [-Dmemory=MB] [-Dnetwork=off]
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvivex.sh_freedom_bdsj.MainActivity;

import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Unlike the real engine, which keeps running, this start drives the app for a fixed time and then
 * stops. It idles the main looper 40 times at 50 ms intervals. Each started intent that names a
 * component is built as the new front screen and restarts the count, so the run ends only after
 * about two seconds in which no screen is started. Intents with no component are only printed. The
 * memory property is read in MB (default 512) and shifted left by 20 to give bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineStart {
	@Test
	public void start() throws Exception {
		AccountServer.start();
		PaymentServer.start();
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = Long.getLong("memory", 512) << 20;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		if ("off".equals(System.getProperty("network"))) {
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}

		Activity front = Robolectric.buildActivity(MainActivity.class).setup().get();
		String call = System.getProperty("call", "").trim();
		if (!call.isEmpty()) {
			System.out.println("call: " + call + " -> " + call(front, call.split("\\s+")));
		}
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(front).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				front = Robolectric.buildActivity(screen, next).setup().get();
				i = 0;
			} else if (next != null) {
				System.out.println("handed to the system: " + next);
			}
		}

		System.out.println("in front: " + front.getClass().getName());
		StringBuilder texts = new StringBuilder();
		collectTexts(front.getWindow().getDecorView(), texts);
		System.out.println("texts:" + texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			StringBuilder dialogTexts = new StringBuilder();
			collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
			System.out.println("dialog:" + dialogTexts);
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (ShadowLog.LogItem message : ShadowLog.getLogsForTag("UnitySendMessage")) {
			System.out.println("to the game: " + message.msg);
		}
		View screen = front.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		String png = System.getProperty("png", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + png);
	}

	/** Calls the game's method by name, with the words converted to its parameter types. */
	private static Object call(Activity game, String[] words) throws Exception {
		for (Method method : MainActivity.class.getDeclaredMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(words[0]) || types.length != words.length - 1) {
				continue;
			}
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String word = words[i + 1];
				args[i] = types[i] == double.class ? Double.valueOf(word) : types[i] == float.class ? Float.valueOf(word)
						: types[i] == int.class ? Integer.valueOf(word) : types[i] == boolean.class ? Boolean.valueOf(word) : word;
			}
			method.setAccessible(true);
			return method.invoke(game, args);
		}
		throw new IllegalArgumentException("MainActivity has no " + words[0] + " with " + (words.length - 1) + " arguments");
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
