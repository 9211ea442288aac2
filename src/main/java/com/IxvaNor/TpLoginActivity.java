/*
 * Login screen for the account system. It prefills the username and saved password from TpSSO,
 * checks that both are 5 to 16 characters, and checks that a network is connected. It then runs
 * TpLoginProtocol.Login on a worker thread. The result is handled back on the UI thread: on
 * success the credentials are saved, the result goes to TpSSO's last callback, and the screen
 * closes. Other buttons open registration or the user center. Button positions are scaled from an
 * 800x480 reference layout.
 */
package com.IxvaNor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TpLoginActivity extends Activity {
	EditText editPassword;
	EditText editUserName;
	EditText editNewPassword;
	Button btnLogin;
	Button btnRegister;
	Button btnBack;
	Button btnUserCenter;
	Button btnChangePsd;
	Button btnQuickReg;
	Button btnForgetPsd;
	Button btnLogout;

	/**
	 * Set from index 1 of a successful login response, before that index is overwritten with the
	 * username.
	 */
	String m_strToken;

	
	TextView textUser;
	TextView textPsd;
	RelativeLayout userLayout;
	CheckBox m_checkSavePsd;
	CheckBox m_checkAutoLogin;
	
	/**
	 * Shared singleton. Its requests go through one synchronized method, so concurrent logins run
	 * one after the other.
	 */
	TpLoginProtocol m_loginPro = TpLoginProtocol.GetInstance();
	SharedPreferences settings;

	/**
	 * Created while the activity is constructed on the main thread, so its toasts always show on
	 * the UI thread. Codes with no case here are ignored.
	 */
	private final Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				Toast.makeText(TpLoginActivity.this, "网络异常,请检查网络状态", Toast.LENGTH_LONG).show();
				break;
			case 10002:
				Toast.makeText(TpLoginActivity.this, "用户名密码错误,请重新输入", Toast.LENGTH_LONG).show();
				break;
			case 10003:
				Toast.makeText(TpLoginActivity.this, "账号密码必须5-16位", Toast.LENGTH_LONG).show();
				break;
			case 10005:
				Toast.makeText(TpLoginActivity.this, "输入账号密码才能登陆账号中心", Toast.LENGTH_LONG).show();
				break;
			}

			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tp_login);

		editUserName = (EditText) findViewById(R.id.editText1);
		editPassword = (EditText) findViewById(R.id.editText2);

		textUser = (TextView) findViewById(R.id.textView1);
		textPsd = (TextView) findViewById(R.id.textView2);
		userLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		
		//默认记住
		TpSSO.GetInstance().setisSavePsd(true);

		m_checkAutoLogin = (CheckBox) findViewById(R.id.checkBox2);
		m_checkAutoLogin.setChecked(TpSSO.GetInstance().GetisAutoLogin());
		m_checkAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				TpSSO.GetInstance().setisAutoLogin(isChecked);
			}
		});
		
		
		

		settings = PreferenceManager.getDefaultSharedPreferences(this);

		String []userdata = new String[2];
		// LoadUserdata fills the two slots: index 0 is the username and index 1 the password. A
		// slot left null leaves its field unchanged.
		TpSSO.GetInstance().LoadUserdata(userdata);
		
		if (userdata[0] != null) {
			editUserName.setText(userdata[0]);
		}
		
		boolean bSave = TpSSO.GetInstance().GetisSavePsd();
		if (bSave && (userdata[1] != null)) {
			editPassword.setText(userdata[1]);
		}

		
		btnLogin = (Button) findViewById(R.id.button1);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int iRet = CheckStringLength();
				if (iRet == 0) {
					// A nonzero result means no network reports CONNECTED. The user then gets the
					// network-error toast and no request is sent.
					if (TpLoginProtocol.GetInstance().CheckNetState(TpLoginActivity.this) != 0) {
						
						mhandler.sendEmptyMessage(10000);
						
					} else {
						// 网络请求不能在主线程进行,结果回到主线程处理
						final String strUser = editUserName.getText().toString();
						// The text is read on the UI thread before the worker starts, because
						// views must not be read from the worker thread.
						final String strPsd = editPassword.getText().toString();
						new Thread() {
							public void run() {
								m_loginPro.Login(strUser,
										strPsd,
										new TpLoginProtocol.IResponseListener() {
											// Runs on the worker thread that called Login, so all
											// view work is moved back with runOnUiThread.
											public int OnResponseData(final String[] strData) {
												runOnUiThread(new Runnable() {
													public void run() {
														// Transport, HTTP or decryption failures reach here
														// as the single element "-1", which takes the
														// error-toast branch. A "1" result must carry at
														// least two elements, because index 1 is read.
														if (strData[0].equals("1")) {
															m_strToken = strData[1];
											
															String username = editUserName.getText().toString();
															// The array is handed on with the token at index 1
															// replaced by the username. The token itself stays
															// in m_strToken.
															strData[1]=username;
															String password = editPassword.getText().toString();
															// 写数据文件
															TpSSO.GetInstance().SaveUserdata(username, password);

															TpSSO.GetInstance().m_ILastCallback.OnResponseData(strData);

															finish();
														} else {
															mhandler.sendEmptyMessage(10002);
														}
													}
												});
												return 0;
											}
										});
							}
						}.start();
					}
				}
			}
		});
		btnLogin.requestFocus();

		btnRegister = (Button) findViewById(R.id.button2);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Registration takes over and this screen closes, so returning from it does not
				// come back here.
				startActivity(new Intent(TpLoginActivity.this,TpRegisterActivity.class));

				

				finish();
				
				
			}
		});

		btnBack = (Button) findViewById(R.id.button3);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TpLoginActivity.this.finish();
			}
		});


		btnUserCenter = (Button) findViewById(R.id.button4);
		btnUserCenter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.v("LEO","btnUserCenter");
				// Same 5-16 length rule as CheckStringLength. The entered credentials go to the
				// user center as the extras "userid" and "password".
				if(editUserName.getText().toString().length()<5||editUserName.getText().toString().length()>16){
					mhandler.sendEmptyMessage(10003);
				}else if(editPassword.getText().toString().length()<5||editPassword.getText().toString().length()>16){
					mhandler.sendEmptyMessage(10003);
				}else{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(TpLoginActivity.this, TpUserCenterActivity.class);
					bundle.putString("userid", editUserName.getText().toString());
					bundle.putString("password", editPassword.getText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
			}
		});


		// 根据像素分辨率适配
		DisplayMetrics dm = TpPayUtil.GetDisplayMetrics(getApplicationContext());
		// Sizes and margins below are given in an 800x480 design and scaled per axis with integer
		// division. For example, on a 1280x720 screen the login button is 90*1280/800 = 144 by
		// 40*720/480 = 60 pixels, placed 416 from the left and 540 from the top.
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		//返回
		RelativeLayout.LayoutParams paramback = new RelativeLayout.LayoutParams(
				90 * screenWidth / 800, 40 * screenHeight / 480);
		paramback.setMargins(5 * screenWidth / 800, 5 * screenHeight / 480, 0,
				0);
		btnBack.setLayoutParams(paramback);
		//登录
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				90 * screenWidth / 800, 40 * screenHeight / 480);
		param1.setMargins(260 * screenWidth / 800, 360 * screenHeight / 480, 0,
				0);
		btnLogin.setLayoutParams(param1);
		//注册
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				90 * screenWidth / 800, 40 * screenHeight / 480);
		param2.setMargins(705 * screenWidth / 800, 5 * screenHeight / 480, 0,
				0);
		btnRegister.setLayoutParams(param2);
		//开启自动登录
		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param4.setMargins(410 * screenWidth / 800, 300 * screenHeight / 480, 0,
				0);
		m_checkAutoLogin.setLayoutParams(param4);
		//用户布局
		RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams(
				600 * screenWidth / 800, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param5.setMargins(80 * screenWidth / 800, 160 * screenHeight / 480, 0,
				0);
		userLayout.setLayoutParams(param5);
		//账号中心
		RelativeLayout.LayoutParams param6 = new RelativeLayout.LayoutParams(
				90 * screenWidth / 800, 40 * screenHeight / 480);
		param6.setMargins(500 * screenWidth / 800, 360 * screenHeight / 480, 0,
				0);
		btnUserCenter.setLayoutParams(param6);
	}

	// 检查用户名密码长度
	private int CheckStringLength() {
		// Returns 0 when both lengths are within 5..16 inclusive. Otherwise it returns -1 after
		// queuing the length toast, checking the username first.
		int i = -1;
		if (editUserName.getText().toString().length() < 5
				|| editUserName.getText().toString().length() > 16) {
			mhandler.sendEmptyMessage(10003);
		} else if (editPassword.getText().toString().length() < 5
				|| editPassword.getText().toString().length() > 16) {
			mhandler.sendEmptyMessage(10003);
		} else {
			i = 0;
		}
		return i;
	}

	@Override
	protected void onResume() {
		// Reloads the saved credentials each time the screen returns to the front, for example
		// after the user center saves new data.
		super.onResume();

		String []userdata = new String[2];
		TpSSO.GetInstance().LoadUserdata(userdata);
		
		if (userdata[0] != null) {
			editUserName.setText(userdata[0]);
		}
		
		boolean bSave = TpSSO.GetInstance().GetisSavePsd();
		if (bSave && (userdata[1] != null)) {
			editPassword.setText(userdata[1]);
		}
		
	}
}
