/*
 * Registration screen. When it opens, it asks the server for a suggested user id. It lets the user
 * edit the id and password, and it registers them on a background thread once the agreement box is
 * ticked and both lengths pass. Network results arrive through listeners and are moved onto the UI
 * thread with runOnUiThread. Errors become toasts by posting codes to mhandler. On success the
 * credentials are saved through TpSSO, the result goes to the callback TpSSO kept from its last
 * Login or Pay call, and the screen closes.
 */
package com.IxvaNor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TpRegisterActivity extends Activity {
	
	private CheckBox m_checkAgreement;
	private Button m_btnReadAgreement;
	private CheckBox m_checkShowPsd;
	private Button m_btnReg;
	private Button m_btnBack;
	private EditText m_editUsername;
	private EditText m_editPassword;
	TextView m_textResultMsg;
	SharedPreferences settings;
	RelativeLayout userLayout;
	TextView tishiTextView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tp_register);
        
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        
        m_editUsername = (EditText)findViewById(R.id.editText1);
        m_editPassword = (EditText)findViewById(R.id.editText2);
        userLayout = (RelativeLayout)findViewById(R.id.relativeLayout1);
        tishiTextView = (TextView)findViewById(R.id.textView3);
        
        // The password starts out readable; the show-password box switches it between plain and
        // masked text.
        m_editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        
        m_checkShowPsd = (CheckBox)findViewById(R.id.checkBox2);
        m_checkShowPsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
					m_editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());					
				else
					m_editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
        });
        m_checkAgreement = (CheckBox)findViewById(R.id.checkBox1);
        m_checkAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The register button is visible only while this box is ticked. m_btnReg is
				// assigned further down, which works because this listener fires only on a later
				// state change.
				if(isChecked)
				{
					//show register button
					m_btnReg.setVisibility(View.VISIBLE);
				}
				else
				{
					//hide register button
					m_btnReg.setVisibility(View.INVISIBLE);
				}
			}
        	
        });
        m_btnBack = (Button)findViewById(R.id.button3);
        m_btnBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//back to login activity
				finish();
				// finish() does not end this method, so the login screen is still started, and
				// this screen is no longer there to return to.
				startActivity(new Intent(TpRegisterActivity.this, TpLoginActivity.class));
			}
        });
        m_btnReadAgreement = (Button)findViewById(R.id.button1);
        m_btnReadAgreement.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//start agreement activity
				startActivity(new Intent(TpRegisterActivity.this, TpAgreementActivity.class));
			}
        });
        m_btnReg = (Button)findViewById(R.id.button2);
        m_btnReg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// CheckStringLength has already posted its own toast when it returns anything but
				// 0, so a failed check simply does nothing more here.
				if(CheckStringLength() == 0)
				{
					// A nonzero result from CheckNetState is treated as no connection: the
					// network-error toast is shown and registration is not attempted.
					if(TpLoginProtocol.GetInstance().CheckNetState(TpRegisterActivity.this) != 0)
					{
						mhandler.sendEmptyMessage(10000);
					}
					else
					{
						// 网络请求不能在主线程进行,结果回到主线程处理
						final String strUser = m_editUsername.getText().toString();
						// The field text is read here on the UI thread and captured as finals, so
						// the worker thread below only sees plain strings, not views.
						final String strPsd = m_editPassword.getText().toString();
						new Thread() {
							public void run() {
								TpLoginProtocol.GetInstance().Register(TpRegisterActivity.this, 
										strUser,
										strPsd,
										new TpLoginProtocol.IResponseListener(){

									@Override
									public int OnResponseData(final String[] strData) {
										runOnUiThread(new Runnable() {
											public void run() {
												// strData[0] is a status code: "1" is success, "-4"
												// means the name is taken, and anything else counts
												// as a general failure.
												if(strData[0].equals("1") && strData[1] != null)
												{
													String username, password;
													username = m_editUsername.getText().toString();
													password = m_editPassword.getText().toString();
													// strData[1] is replaced with the user name before
													// it is passed on, matching what TpSSO.Login hands
													// the same callback after a silent login.
													strData[1] = username;
													TpSSO.GetInstance().SaveUserdata(username, password);
									
													// m_ILastCallback must already be set by a
													// TpSSO.Login or Pay call; this is how that caller
													// learns about the new account.
													TpSSO.GetInstance().m_ILastCallback.OnResponseData(strData);
													finish();
									
												}
												else if(strData[0].equals("-4"))
												{
													//username already exists
													mhandler.sendEmptyMessage(10001);
									
												}
												else
												{
													//some other errors
													mhandler.sendEmptyMessage(10000);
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
        
        // Runs on each onCreate. It fetches a suggested user id and, on status "1", puts it in the
        // username field and empties the password field.
        new Thread() {
        	public void run() {
        		TpLoginProtocol.GetInstance().GetSrandUserid(new TpLoginProtocol.IResponseListener(){

					@Override
					public int OnResponseData(final String[] strData) {
						runOnUiThread(new Runnable() {
							public void run() {
								if(strData[0].equals("1") && strData[1] != null)
								{
									m_editUsername.setText(strData[1]);
									m_editPassword.setText("");
								}
								else
								{
									mhandler.sendEmptyMessage(10000);
								}
							}
						});
						return 0;
					}
        		
        		});
        	}
        }.start();
        
        // Layout is scaled from an 800 by 480 design: each value is multiplied by the real size
        // and divided by the reference, and integer division truncates. On a 1280 by 720 screen
        // the back button is 1280*90/800 = 144 by 720*40/480 = 60 pixels.
        DisplayMetrics dm = TpPayUtil.GetDisplayMetrics(getApplicationContext());
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        //Button left_top
        RelativeLayout.LayoutParams paramback = new RelativeLayout.LayoutParams(
        		screenWidth * 90 / 800, screenHeight * 40 / 480);
        // On that screen the top margin is 720*5/480 = 7, because 7.5 is truncated.
        paramback.setMargins(screenWidth * 5/ 800, screenHeight * 5 / 480, 0, 0);
        m_btnBack.setLayoutParams(paramback);
        
        //Button right_top
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
        		screenWidth * 90 / 800, screenHeight * 40 / 480);
        // A left margin of 705 plus a width of 90 puts the register button's right edge at 795 of
        // 800 units, the same 5 unit inset as the back button on the left.
        param2.setMargins(screenWidth * 705/ 800, screenHeight * 5 / 480, 0, 0);
        m_btnReg.setLayoutParams(param2);
        
        //Checkbox agreement
        RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
        		- 2, - 2);
        // The -2 sizes are RelativeLayout.LayoutParams.WRAP_CONTENT, so only the position of the
        // check boxes is scaled, not their size.
        param3.setMargins(screenWidth * 110/ 800, screenHeight * 280 / 480, 0, 0);
        m_checkAgreement.setLayoutParams(param3);
        
        // Checkbox show password
        RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(
        		- 2, - 2);
        param4.setMargins(screenWidth * 550/ 800, screenHeight * 280 / 480, 0, 0);
        m_checkShowPsd.setLayoutParams(param4);
        
        //Username layout
        RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams(
        		screenWidth * 600 / 800, - 2);
        // The username row is 600 units wide starting at 80, which leaves 120 units on its right.
        param5.setMargins(screenWidth * 80/ 800, screenHeight * 160 / 480, 0, 0);
        userLayout.setLayoutParams(param5);
        
        RelativeLayout.LayoutParams param6 = new RelativeLayout.LayoutParams(
        		-2,-2);
        param6.setMargins(screenWidth * 220/ 800, screenHeight * 130 / 480, 0, 0);
        tishiTextView.setLayoutParams(param6);
    }

	/**
	 * Returns 0 when the username and password are each 5 to 16 characters inclusive. Otherwise it
	 * posts 10003 and returns -1. The username is checked first and only one toast is posted, so a
	 * 4 character name gives -1 whatever the password is.
	 */
	private int CheckStringLength() {
		int result = -1;
		
		if(m_editUsername.getText().toString().length() < 5 || m_editUsername.getText().toString().length() > 16)
		{
			mhandler.sendEmptyMessage(10003);
		}
		else if(m_editPassword.getText().toString().length() < 5 || m_editPassword.getText().toString().length() > 16)
		{
			mhandler.sendEmptyMessage(10003);
		}
		else
		{
			result = 0;
		}
		return result;
	}
    /**
     * As a field, the handler exists before onCreate wires up the listeners. It is bound to the
     * looper of the thread constructing the activity, the main thread. Codes: 10000 for network or
     * general failure, 10001 for a taken name, 10003 for a bad length; any other code is ignored.
     */
    private final Handler mhandler = new Handler(){
		public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case 10000:
	            	//network error
	            	Toast.makeText(TpRegisterActivity.this, "网络异常,请检查网络状态", Toast.LENGTH_LONG).show();   
	            	break;
	            case 10001:
	            	//username already exists
	            	Toast.makeText(TpRegisterActivity.this, "用户名已存在,请重新注册", Toast.LENGTH_LONG).show();
	            	break;
	            case 10003:
	            	//invalid username or password length
	            	Toast.makeText(TpRegisterActivity.this, "账号密码必须5-16位", Toast.LENGTH_LONG).show();
	            	break;
	        }
		};
	};
}
