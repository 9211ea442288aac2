/*
 * Single process-wide instance that runs the login and pay flows and holds their shared state: the
 * caller's last callback, the context, the token and the preferences. Login either signs in
 * silently with credentials saved on external storage or opens the login screen. Pay sets the
 * product price and opens the payment screen. Results later reach m_ILastCallback, either from
 * other screens or from m_handler when it gets MESSAGE_PAY_COMPLETE. Login must run before the
 * preference getters and setters, because it is the only place settings is assigned.
 */
package com.IxvaNor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;

public class TpSSO {
	/**
	 * Any msg.what sent to m_handler must be one of these ordinals; MESSAGE_PAY_COMPLETE is 0.
	 */
	public enum MESSAGE
	{
		MESSAGE_PAY_COMPLETE,
		
		MESSAGE_END
	}
	private static TpSSO s_tpSSO = new TpSSO();
    public Context m_context = null;
    /**
     * Each Login and Pay call replaces this, so results go to whoever called most recently.
     */
    public TpLoginProtocol.IResponseListener m_ILastCallback;
    
    String m_strToken;
    SharedPreferences settings;
    private String m_strMid;
    
    private Toast toast;
    
    public static TpSSO GetInstance()
    {
    	return s_tpSSO;
    }
    /**
     * Static flag set when a payment completion message is handled; no code here clears it.
     */
    public static boolean PayHasSendResult = false;
    /**
     * Handler() binds to the looper of the thread that creates the singleton, which is whichever
     * thread first touches TpSSO.
     */
    private final Handler m_handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
           
            // values()[msg.what] throws ArrayIndexOutOfBoundsException for a what outside the
            // enum, so senders must use ordinal().
            MESSAGE what = MESSAGE.values()[msg.what];
           
            switch (what){
            case MESSAGE_PAY_COMPLETE:
            	PayHasSendResult = true;
            	
            	// Sends {"1", null}: a success status with no second field, unlike login results,
            	// which carry the user name there.
            	String[] strData = new String[2];
            	strData[0] = "1";
				m_ILastCallback.OnResponseData(strData);
				
            	break;
            default: 
            	break;               

            }  
        }             
    };
    
    public Handler GetHandler()
    {
		return m_handler;    	
    }
    
    private boolean bSavePsd = true;
    public boolean GetisSavePsd(){
    	// Reads the stored value, true when never set, and refreshes the cached field; this needs
    	// settings from Login.
    	bSavePsd = settings.getBoolean("SavePassword", true);
    	return bSavePsd;
    };
    public void setisSavePsd(boolean bSavePsd)
    {
    	this.bSavePsd = bSavePsd;
    	// commit() writes the preference synchronously on the calling thread.
    	settings.edit().putBoolean("SavePassword", this.bSavePsd).commit();
    }
    private boolean bAutoLogin = true;
    public boolean GetisAutoLogin(){
    	bAutoLogin = settings.getBoolean("AutoLogin", true);
    	return bAutoLogin;
    };
    public void setisAutoLogin(boolean bAutoLogin)
    {
    	this.bAutoLogin = bAutoLogin;
    	settings.edit().putBoolean("AutoLogin", this.bAutoLogin).commit();
    }
    
    
    private String strOrderId=null;
    public String getStrOrderId(){
    	return strOrderId;
    }
    public void setStrOrderId(String strOrderId)
    {
    	this.strOrderId = strOrderId;
    }
    
  //服务器检查返回支付结果
    private int PayCheck()
    {
    	// Forwards the server's answer unchanged to the last callback; the method returns 0
    	// whatever that answer is.
    	TpLoginProtocol.GetInstance().PayCheck("test", m_strToken, strOrderId, new TpLoginProtocol.IResponseListener(){
			@Override
			public int OnResponseData(String[] strData) {
				m_ILastCallback.OnResponseData(strData);				
				
				return 0;
			}
    	});
    	
    	return 0;
    }
    
    public int SetMid(String mid)
    {
    	m_strMid = mid;
    	return 0;
    }
    
    public String GetMid()
    {
    	return m_strMid;
    }
    
    public int Login(final Context cnt, TpLoginProtocol.IResponseListener ICallback)
    {
    	m_ILastCallback = ICallback;
    	m_context = cnt;
    	
    	settings = PreferenceManager.getDefaultSharedPreferences(cnt);
    	
    	// AutoLogin defaults to true, so once credentials have been saved a fresh start tries a
    	// silent login.
    	boolean bRe = settings.getBoolean("AutoLogin", true);
    	final String[] userdata = new String[2];
    	LoadUserdata(userdata);
    	
    	// Falls back to the login screen when auto login is off or either credential could not be
    	// loaded.
    	if(!bRe || userdata[0]==null || userdata[1]==null)
    	{
    		//start TpLoginActivity
    		cnt.startActivity(new Intent(cnt, TpLoginActivity.class));
    	}else
    	{
    		TpLoginProtocol.GetInstance().Login(userdata[0], userdata[1], new TpLoginProtocol.IResponseListener(){

					@Override
					public int OnResponseData(String[] strData) {
						// On status "1" the token is kept in m_strToken for later pay checks. The
						// caller then gets the user name in that slot instead.
						if(strData[0].equals("1"))
						{
							//strData[1]: Token
							m_strToken = strData[1];
							strData[1] = userdata[0];
							TpSSO.GetInstance().m_ILastCallback.OnResponseData(strData);
						}
						else
						{
							// A failed silent login opens the login screen rather than reporting
							// the failure to the callback.
							cnt.startActivity(new Intent(cnt, TpLoginActivity.class));
						}
						return 0;
					}
				
    		});
    	}	
    	
        return 0;
    }
    private int ShowWelcome(String username)
    {
    	LayoutInflater inflater  = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    	View layout1 = inflater.inflate(R.layout.tp_welcome, null);
    	toast = new Toast(m_context.getApplicationContext());
    	toast.setGravity(Gravity.TOP, 0, 0);
    	toast.setDuration(Toast.LENGTH_LONG);
    	toast.setView(layout1);
    	
    	// initToast(60) shows the toast now and, through execToast, again every second while the
    	// count stays above zero. The count runs 60, 59 ... 0, so the toast is shown 61 times over
    	// about a minute, each time from a new Timer's thread.
    	initToast(60);
    	
    	
    	return 0;
    }
    private void execToast(final int howlong) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                initToast(howlong - 1);
            }
        }, 1000);
    }

    private void initToast(int howlong) {
        toast.show();
        if (howlong > 0) {
            execToast(howlong);
        }
    }
    
    public int Pay(Context cnt, int nMoney, String strToken, TpLoginProtocol.IResponseListener ICallback)
    {
    	m_strToken = strToken;
    	m_ILastCallback = ICallback;
    	m_context = cnt;
    	
    	// The first Products entry carries the amount, so the list must not be empty; for example,
    	// an nMoney of 600 sets its price to "600".
    	Products.GetProductList().get(0).price = String.valueOf(nMoney);
    	
    	Log.v("TPLOG", "TPpay money=======" + Products.GetProductList().get(0).price);
    	Intent intent = new Intent(cnt, TpPayPlatformActivity.class);
		intent.putExtra("Money",nMoney);
		cnt.startActivity(intent);
    	return 0;
    }
    
    public int SaveUserdata(String username, String password)
    {
    	String re1 = null,re2 = null;
    	try {
			// Each value is encrypted separately and joined with strGap, which LoadUserdata splits
			// on.
			re1 = Rsa.GetInstance().encryptDESk(username);
			re2 = Rsa.GetInstance().encryptDESk(password);	
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The file is rewritten whole each time, because FileOutputStream without append
			// truncates it.
			writeFileSdcardFile("/mnt/sdcard/teamtop3.dat", re1+strGap+re2);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	return 0;
    }
    
    /**
     * The separator is control character 6, which has no special meaning in the regular expression
     * that String.split takes.
     */
    String strGap = String.valueOf((char)6);
    public int LoadUserdata(String[] userdata)
    {
    	String reS = null;
		try {
			reS  = readFileSdcardFile("/mnt/sdcard/teamtop3.dat");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// readFileSdcardFile returns an empty string when the file is missing or unreadable. split
		// then gives one element, so reA[1] throws inside the try below and userdata[1] stays
		// null, which Login treats as no saved login.
		String[] reA = reS.split(strGap);
		try {
			userdata[0] = Rsa.GetInstance().decryptDESk(reA[0]);
			userdata[1] = Rsa.GetInstance().decryptDESk(reA[1]);			
		} catch (Exception e) {
			e.printStackTrace();
		}

    	return 0;
    }
    
    public void writeFileSdcardFile(String fileName,String write_str) throws IOException{
        try{

             FileOutputStream fout = new FileOutputStream(fileName);
             byte [] bytes = write_str.getBytes();

             fout.write(bytes);
             fout.close();
        }
 
         catch(Exception e){
             e.printStackTrace();
         }
   }

	public String readFileSdcardFile(String fileName) throws IOException{
	         String res = "";
	         try{
	             FileInputStream fin = new FileInputStream(fileName);
	             // available() is taken as the file size, and the file is read once into a buffer
	             // of that length.
	             int length = fin.available();
	             byte [] buffer = new byte[length];
	             fin.read(buffer);    
	             res = EncodingUtils.getString(buffer, "UTF-8");
	             fin.close();
	         }
	  
	         catch(Exception e){
	                e.printStackTrace();
	         }
	         // Returns an empty string on any failure, never null.
	         return res;
	
	}	
}
