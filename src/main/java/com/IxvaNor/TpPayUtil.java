/*
 * Static helpers for payment code: an order number, random strings, screen metrics and device
 * details. getOutTradeNo prefers the order id from TpSSO and builds one only when that is null.
 * The remaining methods read system services or Build fields and return strings. The telephony
 * getters substitute fixed text when the service returns null.
 */
package com.IxvaNor;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class TpPayUtil
{
	/**
	 * Holds the last order number returned; it is static and shared by all callers.
	 */
	static String strKey = null;
	public static String getOutTradeNo()
	{
		strKey = TpSSO.GetInstance().getStrOrderId();
		if(strKey == null)
		{
			// Builds a ten-digit timestamp, appends a random int and keeps 15 characters. For
			// example, "0315142530" plus "123456789" becomes "031514253012345".
			SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");		
			Date date = new Date();	
			strKey = format.format(date);
			Random r = new Random();
			strKey = strKey + r.nextInt();
			strKey = strKey.substring(0, 15);
		}
				
		return strKey;
	}
	
	public static String getRamdomString(int n) 
	{
		StringBuffer array = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyz");
		StringBuffer str = new StringBuffer();

		int length = array.length();
		// A request above 36 is reduced to 35 characters; zero or a negative n gives an empty
		// string.
		if (n > length) 
		{
			n = length - 1;
		}
		for (int i = 0; i < n; i++) 
		{
			// Math.random()*36 truncates to an index from 0 to 35, so characters may repeat.
			char c = array.charAt((int) (Math.random() * length));
			str.append(c);
		}
		return str.toString();
	}
	
	/**
	 * Returns the metrics of the default display, obtained through the application context.
	 */
	public static DisplayMetrics GetDisplayMetrics(Context cnt)
	{
		WindowManager m_WinMgrService = null;

		DisplayMetrics dm = new DisplayMetrics();
		if(0 == 0)
		{
			Context context = cnt.getApplicationContext();
			m_WinMgrService = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

			Display dShow = null;
			dShow = m_WinMgrService.getDefaultDisplay();
			dShow.getMetrics(dm);
		}
		else
		{
			m_WinMgrService.getDefaultDisplay().getMetrics(dm);
		}
		
		return dm;
	}
	
	
	/**
	 * Returns null when there is no telephony service, and "NULL_IMEI" when the device id is null.
	 */
	public static String GetIMEI(Context ctx)
	{
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService("phone");

		String imei = null;

		if (tm != null) 
		{
			String str = tm.getDeviceId();
			if (str == null) 
			{
				imei = "NULL_IMEI";
			}
			else 
			{
				imei = str;
			}
		}
		
		return imei;
	}
	
	/**
	 * Returns null when there is no telephony service, and "NOSIM_IMSI" when the subscriber id is
	 * null.
	 */
	public static String GetIMSI(Context ctx)
	{
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService("phone");

		String imsi = null;

		if (tm != null) 
		{
			String str = tm.getSubscriberId();
			if (str == null) 
			{
				imsi = "NOSIM_IMSI";
			}
			else 
			{
				imsi = str;
			}
		}
		
		return imsi;
	}
	
	public static String getUniqueIdentifier(Context ctx)
	{
        String m_szAndroidID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return m_szAndroidID;
	}
	
	/**
	 * Joins manufacturer and product with "_" and URL-encodes the result as UTF-8, so spaces
	 * become "+".
	 */
	public static String GetSystemVersion(Context ctx)
	{
		String rom = null;
		try 
		{
			rom = Build.MANUFACTURER + "_" + Build.PRODUCT;
			rom = URLEncoder.encode(rom, "UTF-8");	
		} 
		catch (UnsupportedEncodingException e) 
		{
            e.printStackTrace();
        }
		
		return rom;
	}

	/**
	 * Returns the URL-encoded Android release string.
	 */
	public static String GetSDKVersion(Context ctx)
	{
		String android_version = null;
		try 
		{
			android_version = Build.VERSION.RELEASE;
			android_version =  URLEncoder.encode(android_version,  "UTF-8");		
		} 
		catch (UnsupportedEncodingException e) 
		{
            e.printStackTrace();
        }
		
		return android_version;
	}
	
	public static String GetDeviceType()
	{
		String type = Build.MODEL;
		return type;
	}
}
