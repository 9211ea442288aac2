package com.example.urltest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/** Shows the page at WebUrl, which the caller sets before starting it; the button closes it. */
public class WebPageActivity extends Activity {
	/**
	 * Static and read once in onCreate. Setting it after the page opens does not change the page.
	 */
	public static String WebUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		WebView webView = (WebView) findViewById(R.id.word_web_view);
		webView.loadUrl(WebUrl);
		findViewById(R.id.button_web).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
