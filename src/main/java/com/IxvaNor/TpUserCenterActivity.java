/*
 * Account page shown in a WebView. It opens the user center URL for the user id and password
 * passed in the intent and exposes a JavaScript bridge named teamtop3. Through the bridge the page
 * can report a password change, which saves the new credentials through TpSSO, or ask to close the
 * screen. Both calls are posted to mHandler so they run on the UI thread. A native back button,
 * sized from an 800 by 480 reference, also closes the screen.
 */
package com.IxvaNor;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

public class TpUserCenterActivity extends Activity{
	Button btnBack;
	private WebView mWebView;
	private final Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tp_user_center);
        Log.v("TPLOG", "Webview");
        mWebView = (WebView)findViewById(R.id.webView1);
        WebSettings webSettings = mWebView.getSettings();
        
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);  
        
        // JavascriptInterface methods are called on a WebView background thread, so each posts its
        // work to mHandler. mHandler was created on the main thread, where mWebView.getUrl() and
        // finish() must run.
        mWebView.addJavascriptInterface(new Object(){
	        	@JavascriptInterface
	        	public void ChangePsdSuccess(final String strUsername, final String strNewPsd)
	        	{
	        		mHandler.post(new Runnable(){
	        			@Override
	        			public void run() {
	        				// only the user center's own site may change the saved login
	        				if ("shop.example".equals(Uri.parse(mWebView.getUrl()).getHost()))
	        					TpSSO.GetInstance().SaveUserdata(strUsername, strNewPsd);
	        			}	        		
	        		});
	        	}
	        	@JavascriptInterface
	        	public void Back()
	        	{	        	
	        		mHandler.post(new Runnable(){
	        			@Override
	        			public void run() {
	        				finish();
	        			}	        		
	        		});
	        	}
        		
        	},"teamtop3");
        
        // Either extra may be absent, in which case getStringExtra gives null.
        String[] userdata = {getIntent().getStringExtra("userid"),getIntent().getStringExtra("password")};
        Log.v("TPLOG", "userid==" + userdata[0]);

       String strUrl = "http://shop.example/api/usercenter.php?";
        if(userdata[0]!=null&&userdata[1]!=null)
        {
        // The password is sent only as Rsa.getMD5 of its bytes, in the op parameter.
        strUrl += "username=" + userdata[0] + "&op="
				+ Rsa.getMD5(userdata[1].getBytes());
        }else
        	strUrl += "username=" + userdata[0] + "&op=";
        mWebView.loadUrl(strUrl);
        
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }
        });
        
        btnBack = (Button)findViewById(R.id.button1);
        btnBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
	        });
        DisplayMetrics dm = TpPayUtil.GetDisplayMetrics(getApplicationContext());
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        RelativeLayout.LayoutParams paramback = new RelativeLayout.LayoutParams(
        		screenWidth * 50 / 800, screenHeight * 50 / 480);
        // The back button is 50 by 50 units placed 740 from the left, so it ends at 790. On an 800
        // by 480 screen that is exactly 50 by 50 pixels.
        paramback.setMargins(screenWidth * 740/ 800, screenHeight * 10 / 480, 0, 0);
        btnBack.setLayoutParams(paramback);
    }
    public void AddCloseButton()
    {
    }
}
