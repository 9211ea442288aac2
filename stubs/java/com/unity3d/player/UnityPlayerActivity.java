// Stand-in for the Unity engine's host activity (the engine itself is not rebuilt here).
// It shows a plain view where the engine would draw the game, so that the game's Android
// code (MainActivity) has the activity and window it runs in.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView engineView = new TextView(this);
		engineView.setText("Unity");
		engineView.setGravity(Gravity.CENTER);
		engineView.setTextColor(Color.WHITE);
		engineView.setBackgroundColor(Color.rgb(32, 48, 64));
		setContentView(engineView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
