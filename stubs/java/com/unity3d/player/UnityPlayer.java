// Stand-in for the Unity engine's bridge to the game's scripts (the engine is not rebuilt here).
// Each message that the Android code sends to a game object is written to the log under the
// tag "UnitySendMessage", so that a run or a test can show what the game was told.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Unity would call that method on the game object; this stub only logs it.
		Log.i("UnitySendMessage", gameObject + "." + method + "(" + message + ")");
	}
}
