/*
 * Builds and sends the account requests: login, register, logout, password change, payment check
 * and two lookups. Each public method joins its fields with a one-character separator and calls
 * SendPost with a two-digit command id. SendPost encrypts the payload with Rsa, posts it as a
 * form, decrypts the reply and splits it back into fields for the listener. The singleton shares
 * one client and one post object across all calls.
 */
package com.IxvaNor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class TpLoginProtocol {
	private static TpLoginProtocol s_tpProtocol = new TpLoginProtocol();

	/**
	 * Shared by every request. SendPost recreates it if it is null.
	 */
	HttpClient httpclient = new DefaultHttpClient();
	/**
	 * One POST object is reused for every command. Only its entity changes, which is why SendPost
	 * is synchronized.
	 */
	HttpPost httppost = new HttpPost("http://shop.example/api/userlogin.php");
	/**
	 * A single control character used as the field separator, both when building payloads and when
	 * splitting replies.
	 */
	String strGap = String.valueOf((char) 6);
	Context m_Context;
	

	public interface IResponseListener {
		/**
		 * Receives the decrypted reply split into fields. Any failure in SendPost delivers the
		 * single element "-1".
		 */
		public int OnResponseData(String[] strData);
	}

	public static TpLoginProtocol GetInstance() {
		return s_tpProtocol;
	}

	//登录
	public int Login(String Username, String Password,
			IResponseListener reDataListen) {
		String strSendData = "";
		String strCMDID = "01";
		// Nine fields: username, MD5 of the password, the public key, then six empty fields.
		strSendData = strSendData + Username + strGap
				+ Rsa.getMD5(Password.getBytes()) + strGap
				+ Rsa.GetInstance().GetPublicKey() + strGap + strGap + strGap
				+ strGap + strGap + strGap;
		SendPost(strCMDID, strSendData, reDataListen);
		return 0;
	}

	//注册
	public int Register(Context cnt,String Username, String Password,IResponseListener reDataListen) 
	{
		
		String strSendData = "";
		String strCMDID = "05";
		m_Context=cnt;

		// Fields: username, password MD5, public key, device type, SDK version, system version,
		// IMEI, IMSI, three empty fields, TpSSO's mid, then the unique identifier.
		strSendData = strSendData + Username + strGap
				+ Rsa.getMD5(Password.getBytes()) + strGap
				+ Rsa.GetInstance().GetPublicKey() + strGap
				+ TpPayUtil.GetDeviceType() + strGap
				+ TpPayUtil.GetSDKVersion(cnt) + strGap
				+ TpPayUtil.GetSystemVersion(cnt) + strGap
				+ TpPayUtil.GetIMEI(cnt) + strGap
				+ TpPayUtil.GetIMSI(cnt) + strGap
				
				+ strGap + strGap + strGap + TpSSO.GetInstance().GetMid() + strGap + TpPayUtil.getUniqueIdentifier(cnt);
				
		SendPost(strCMDID, strSendData, reDataListen);
		
		return 0;
	}

	//获取srand和用户id
	public int GetSrandUserid(IResponseListener reDataListen) 
	{
		String strSendData = "";
		String strCMDID = "04";
		
		// Sends an empty payload; only the command id selects the request.
		SendPost(strCMDID, strSendData, reDataListen);
		
		return 0;
	}

	//获取上次登录密码
	public int GetLastPassword(String Username,IResponseListener reDataListen) 
	{
		
		String strSendData = "";
		String strCMDID = "06";
		
		strSendData = strSendData + Username;
		SendPost(strCMDID, strSendData, reDataListen);
		
		return 0;
	}

	//登出
	public int Logout(String Username, String token,
			IResponseListener reDataListen) {
		String strSendData = "";
		String strCMDID = "08";
		strSendData = strSendData + Username + strGap
				+ token;
		SendPost(strCMDID, strSendData, reDataListen);
		return 0;
	}

	//更改密码
	public int ChangePassword(String Username, String oldPassword,
			String newPassword, IResponseListener reDataListen) {
		String strSendData = "";
		String strCMDID = "07";
		
		// Both passwords are sent only as MD5 digests, in the same form that Login uses.
		strSendData = strSendData + Username + strGap
				+ Rsa.getMD5(oldPassword.getBytes()) + strGap
				+ Rsa.getMD5(newPassword.getBytes());
		SendPost(strCMDID, strSendData, reDataListen);
		
		return 0;
	}

	
	//确认支付结果
	public int PayCheck(String Username, String token,String orderId,
			IResponseListener reDataListen) {
		String strSendData = "";
		String strCMDID = "09";
		
		strSendData = strSendData + Username + strGap
				+ token + strGap
				+ orderId;
		SendPost(strCMDID, strSendData, reDataListen);
		
		return 0;
	}

	
	//发送请求
	private synchronized int SendPost(String strCMDID, String strData,
			IResponseListener reDataListen) {
		try {
			String re1 = null;
			try {
				re1 = Rsa.GetInstance().encryptDESk(strData);
				Log.i("TpPayPlatform",re1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (httpclient == null) {
				httpclient = new DefaultHttpClient();
			}

			// 进行POST请求
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("CMDID", strCMDID));
			nameValuePairs.add(new BasicNameValuePair("parames", re1));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// 处理请求结果
			HttpResponse response = httpclient.execute(httppost);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)// 如果请求响应码是200，则说明请求成功
			{
				String strResult = EntityUtils.toString(response.getEntity());
				Log.i("TpPayPlatform",strResult); 
				
				if (strResult != null) {
					// 先解密
					String re2 = "-1";
					// If decryption throws, re2 keeps "-1", so the listener gets the same
					// one-element failure array as in the other error paths.
					try {
						re2 = Rsa.GetInstance().decryptDESk(strResult);
					} catch (Exception e) {
						e.printStackTrace();
					}

					String[] strAryResult = re2.split(strGap);
					reDataListen.OnResponseData(strAryResult);
				}
			} else {
				String msg = "Error Response"
						+ response.getStatusLine().toString();
				Log.i("TpPayPlatform",msg);
				// Reading the body to its end lets the shared client reuse the connection for the
				// next request.
				if (response.getEntity() != null) response.getEntity().consumeContent();
				
				String re2 = "-1";

				String[] strAryResult = re2.split(strGap);
				Log.v("LEO", "strAryResult" + strAryResult[0]);
				reDataListen.OnResponseData(strAryResult);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			reDataListen.OnResponseData(new String[] {"-1"});
		} catch (IOException e) {
			e.printStackTrace();
			reDataListen.OnResponseData(new String[] {"-1"});
		}
		return 0;
	}
	
	public int CheckNetState(Context cnt) 
	{
		
		if( !isNetworkAvailable(cnt) ){
			
			// -1 means no connected network; 0 means at least one.
			return -1;
		}
		return 0;
	}

	
	public  boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			// Returns true as soon as any network reports CONNECTED. It returns false if there is
			// no connectivity service or the list is null or empty.
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
}
