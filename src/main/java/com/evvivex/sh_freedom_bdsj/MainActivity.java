/*
 * Adds methods that the Unity side calls by name to the Unity player activity, plus analytics
 * calls in onResume and onPause. onCreate sets ctx and the unity_data map, then runs a memory
 * check. The update and payment methods store their arguments in unity_data, then post a runnable
 * to the main looper that reads them back. Payment results go back to Unity through
 * UnitySendMessage to the object named by UnityMsgObjName. ctx and unity_data are set only in
 * onCreate, so the other methods rely on it having run first.
 */
package com.evvivex.sh_freedom_bdsj;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.IxvaNor.TpLoginProtocol;
import com.IxvaNor.TpSSO;
import com.example.urltest.WebPageActivity;
import com.tendcloud.tenddata.TCAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

public class MainActivity extends UnityPlayerActivity {
	
	public static String PfName = "baidusjyy";
	String UnityMsgObjName = "MyMsgObj";
	Context ctx = null;
	boolean IsDebugMode = false;
	public static String GameMainUrl = "apk";
	/**
	 * Minimum free memory in megabytes, which ReadMemory compares against whole megabytes of
	 * available memory.
	 */
	public static float MinMemNeed = 80.0f;
	HashMap<String,String>unity_data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		ctx = this;
		
		unity_data = new HashMap<String, String>();
		ReadMemory read_mem = new ReadMemory();
		// A low-memory result only shows a warning and does not stop startup.
		read_mem.CheckMemoryState(this, MinMemNeed);
	}
	

	   @Override  
	    protected void onResume() {
	        super.onResume();   
	        TCAgent.onResume(this);  
	    }
	   @Override  
	    protected void onPause() {
	        super.onPause();   
	        TCAgent.onPause(this);  
	    }
	void U3dNdCheckUpdate(String download_url)
	{
		// The runnable reads the key when it runs, not when it is posted, so if this is called
		// twice before the first runnable runs, both use the later URL.
		unity_data.put("download_url", download_url);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable(){
                public void run() {
                	//checkupdateInfo
    		        UpdateManager mUpdateManager = new UpdateManager(MainActivity.this);
    		        mUpdateManager.SetApkUrl(unity_data.get("download_url"));
    		        mUpdateManager.checkUpdateInfo();
                }
    		});
	}
	
	void U3dNdUniPayAsyn(String cooOrderSerial,String productId,
			String productName,double productPrice,double productOriginalPrice,
			int productCount,String payDescription,String CustomInfo)
	{
		unity_data.put("cooOrderSerial", cooOrderSerial);
		// The total goes from double to string to float, then is rounded up to whole units; for
		// example, 3 × 1.5 gives 4.5 and is charged as 5, and 2 × 2.0 gives 4.0 and stays 4.
		float total_amount = Float.parseFloat(Double.toString(productCount*productPrice));
		int _price = (int)Math.ceil(total_amount);
		unity_data.put("total_amount", Integer.toString(_price));

        Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable(){
                public void run() {
        			TpSSO.GetInstance().setStrOrderId(unity_data.get("cooOrderSerial"));
        			TpSSO.GetInstance().Pay(MainActivity.this,
        					Integer.parseInt(unity_data.get("total_amount")),
        					"",
        					new TpLoginProtocol.IResponseListener() {
								
								public int OnResponseData(String[] strData) {
									// Only a first element equal to "1" counts as success; any
									// other value is reported to Unity as "1|fail".
									if(strData[0].equals("1"))
									{
										UnityPlayer.UnitySendMessage(UnityMsgObjName, "kNdCPBuyResultNotification", "0|success");
									}
									else
									{
										UnityPlayer.UnitySendMessage(UnityMsgObjName, "kNdCPBuyResultNotification", "1|fail");
									}
									
									return 0;
								}
							});
                }
    		});
	}
	
	boolean U3dconnectedToNetwork() {
        ConnectivityManager cm =
            (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // This returns true whenever the system reports any active network; a null result means
        // there is none.
        if (network != null) {
            return true;
        }
        return false;
    }
	public static void send_pay_cancel_msg()
	{

	}
	String U3dGetVersionName()
	{
		String _result = "";
		// If the package lookup throws, the error is printed and an empty string is returned.
		try {
			_result = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return _result;
	}
	
	String U3dGetPfName()
	{
		return PfName;
	}

    public void openUrl(String _url)//parameter is the URL to open
    {
    	
    	// The URL is handed over in a static field rather than in an Intent extra, so it must be
    	// set before startActivity.
    	WebPageActivity.WebUrl = _url;
    	Intent intent = new Intent();
        intent.setComponent(new ComponentName(MainActivity.this, WebPageActivity.class));
        startActivity(intent);
    }
    
    
    public String U3dGetMainUrl()
  	{
  		return GameMainUrl;
  	}
    public String getMacAddress(){
        String macAddress= null;
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Each step is guarded, so the result is null when there is no Wi-Fi service or no
        // connection info.
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        macAddress = (null == wifiInfo ? null : wifiInfo.getMacAddress());
        return macAddress;
    }
    

}
