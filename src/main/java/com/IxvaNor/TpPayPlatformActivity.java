/*
 * Shows a payment-method screen with three pay buttons and a back button, sizes and places them by
 * scaling an 800x480 design grid to the screen, and starts the chosen payment flow. Payment
 * results reach the screen through the static UpdateMsg. It forwards to the IUpdateText instance
 * that the constructor installs, which stores the text and a button flag and then posts
 * MESSAGE_PAY_COMPLETE to m_handler so that UpdateUI redraws on the main thread. onActivityResult
 * turns a returned pay_result into a message. onDestroy reports a cancel to Unity when
 * TpSSO.PayHasSendResult is still false.
 */
package com.IxvaNor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.text.DecimalFormat;

public class TpPayPlatformActivity extends Activity 
{
	
	private Button m_btnAlipay;
	private Button m_btnYeepay;
	private Button m_btnBack;
	private Button m_btnBankUnion;
	/**
	 * Static, so it is shared by every instance of this activity. A tap on the third button clears
	 * it, which blocks repeat taps; onResume and onDestroy set it back to true.
	 */
	private static boolean unionPayReady = true;
	
	private TextView m_textAli;
	private TextView m_textYeePay;
	private TextView m_textBankUnion;
	private TextView m_textPayResult;
	private TextView m_textPayMoney;
	private TextView m_textSelect;

	private RelativeLayout m_lLayout;
	
	public static boolean PayCanceled = false;	//是否取消本次支付
	/**
	 * Maps msg.what back to a TpSSO.MESSAGE by its ordinal, so any message sent here must carry a
	 * valid ordinal of that enum.
	 */
	private final Handler m_handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			TpSSO.MESSAGE what = TpSSO.MESSAGE.values()[msg.what];
		    switch (what)
		    {
				case MESSAGE_PAY_COMPLETE:
				{			    	
					UpdateUI();
					break;
				}
				default:
					break;
		    }
		}
	};
	
    //显示页面刷新
    public interface IUpdateText
    {
        void Update(String strText, boolean showPayButtons);
    }
    /**
     * Written by the IUpdateText callback and read by UpdateUI; together they carry the result
     * text and whether the pay buttons stay visible.
     */
    private String strDiscri =null;
    private boolean m_bShowPayBtn = true;
    /**
     * Holds the callback installed by the most recently constructed activity, so UpdateMsg always
     * targets that instance's handler.
     */
    private static IUpdateText m_IUpdate;
    /**
     * Places the result text in design units (800 wide, 480 high) scaled to the screen. When the
     * buttons are hidden, the text moves up to design y=150; otherwise it sits at y=300, below the
     * buttons.
     */
    private int UpdateUI()
    {
    	m_textPayResult.setText(strDiscri);
    	DisplayMetrics dm = TpPayUtil.GetDisplayMetrics(this);
		
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Swaps the values so that width is always the longer side, which matches the landscape
		// design grid.
		if(screenHeight > screenWidth)
		{
			int temp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = temp;
		}
        if(!m_bShowPayBtn)
        {
        	//自动居中
    		m_btnAlipay.setVisibility(View.INVISIBLE);
    		m_btnYeepay.setVisibility(View.INVISIBLE);
    		m_btnBankUnion.setVisibility(View.INVISIBLE);
    		
    		m_textAli.setVisibility(View.INVISIBLE);
    		m_textYeePay.setVisibility(View.INVISIBLE);
    		m_textBankUnion.setVisibility(View.INVISIBLE);
    		
    		m_textPayMoney.setVisibility(View.INVISIBLE);
    		m_textSelect.setVisibility(View.INVISIBLE);
    		
    		Paint paint = new Paint();
    		paint.setTextSize(m_textPayResult.getTextSize());

    		float size = paint.measureText(m_textPayResult.getText().toString());
			
			// A 500x200 design box; on a 1600x960 screen this becomes 1000x400 pixels.
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(screenWidth*500/800, screenHeight*200/480);
			// Converts the measured text width to design units, centres it in 800 and scales it
			// back to pixels. With screenWidth 1600 and text 400 px: 400*800/1600=200,
			// (800-200)/2=300, 300*1600/800=600 px, so 600+400+600 fills the width.
			params3.setMargins((800-(int)size*800/screenWidth)/2*screenWidth/800, screenHeight*150/480, 0, 0);
			m_textPayResult.setLayoutParams(params3);
        }
        else
        {
        	Paint paint = new Paint();
    		paint.setTextSize(m_textPayResult.getTextSize());
    		
    		float size = paint.measureText(m_textPayResult.getText().toString());
			
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(screenWidth*500/800, screenHeight*200/480);
			params3.setMargins((800-(int)size*800/screenWidth)/2*screenWidth/800, screenHeight*300/480, 0, 0);
			m_textPayResult.setLayoutParams(params3);

        }
        
        // Resets the flag, so the next update shows the buttons unless the caller passes false
        // again.
        m_bShowPayBtn = true;
    	return 0;
    }
    
    /**
     * Static entry point for code without a reference to the activity. It needs an instance to
     * have been constructed first, because the constructor sets m_IUpdate.
     */
    public static int UpdateMsg(String strText, boolean showPayButtons)
    {
    	m_IUpdate.Update(strText, showPayButtons);
    	return 0;
    }
    
    public TpPayPlatformActivity()
    {
    	m_IUpdate = new IUpdateText()
    	{
    		public void Update(String strText, boolean showPayButtons)
    		{
    			//发送消息更新界面
	        	Message msg = m_handler.obtainMessage(TpSSO.MESSAGE.MESSAGE_PAY_COMPLETE.ordinal());
	        	// The message is posted before the fields are assigned. When this runs on the main
	        	// thread, the handler runs only after Update returns, so UpdateUI sees the new
	        	// values.
	        	m_handler.sendMessage(msg);
				
				strDiscri = strText;
				m_bShowPayBtn = showPayButtons;
    		}
    	};
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		
		// Both orientations load the same landscape layout.
		Configuration cf = getResources().getConfiguration();
		int ori = cf.orientation;
		if (ori == cf.ORIENTATION_LANDSCAPE)
		{
			setContentView(R.layout.tp_pay_platform_l);
		} 
		else if (ori == cf.ORIENTATION_PORTRAIT)
		{
			setContentView(R.layout.tp_pay_platform_l);
		}
		
		m_btnAlipay = (Button) findViewById(R.id.button1);
		m_btnYeepay	=(Button) findViewById(R.id.button2);
		m_btnBankUnion	=(Button) findViewById(R.id.button3);
		
		m_textAli= (TextView)findViewById(R.id.TextView01);
		m_textYeePay= (TextView)findViewById(R.id.TextView02);
		m_textBankUnion= (TextView)findViewById(R.id.TextView03);
		
		m_textPayResult = (TextView)findViewById(R.id.textView2);
		m_textPayResult.setText("");
		
		m_textPayMoney = (TextView)findViewById(R.id.textView3);
		m_textPayMoney.setText("");
		
		m_textSelect = (TextView)findViewById(R.id.textView4);
		m_textSelect.setText("");
		
		m_lLayout = (RelativeLayout)findViewById(R.id.relativeLayout1);

		// The amount line appears only for a positive Money extra; the default of -1 leaves it
		// blank. The amount is formatted with two decimals, so 30 becomes "30.00".
		int money = getIntent().getIntExtra("Money", -1);
		if(money > 0)
		{
			float scale = (float) money;
			DecimalFormat fnum = new DecimalFormat("##0.00"); 
			String dd = fnum.format(scale);
			m_textPayMoney.setText("尊敬的用户:您本次需要充值" + dd + "元.");
			m_textSelect.setText("请选择支付方式:（大额支付请用支付宝）");
		}
		
		m_btnAlipay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// A nonzero network state counts as unavailable. Code 10000 makes mhandler show a
				// network-error toast instead of starting payment.
				if(TpLoginProtocol.GetInstance().CheckNetState(TpPayPlatformActivity.this)!=0)
				{
					mhandler.sendEmptyMessage(10000);
					return;
				}
				
				// Passes the Position extra, which defaults to 0, to AliPayUtil.
				m_AlipPay.PayInAlipay(getIntent().getIntExtra("Position", 0));
			}
		});
		
		m_btnYeepay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(TpLoginProtocol.GetInstance().CheckNetState(TpPayPlatformActivity.this)!=0)
				{
					mhandler.sendEmptyMessage(10000);
					return;
				}
				
				// Forwards the Money extra unchanged, or -1 when it is absent.
				Intent intent = new Intent(TpPayPlatformActivity.this,TpYeePayActivity.class);
				int money = getIntent().getIntExtra("Money", -1);
				intent.putExtra("Money", money);
				startActivity(intent);
			}
		});
		
		  m_btnBack = (Button) findViewById(R.id.button4);
		  m_btnBack.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					TpPayPlatformActivity.this.finish();				
				}				
			});		
		  
		  m_btnBankUnion.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				if(TpLoginProtocol.GetInstance().CheckNetState(TpPayPlatformActivity.this)!=0)
				{
					mhandler.sendEmptyMessage(10000);
					return;
				}
				
				if(unionPayReady)
				{
					unionPayReady = false;
					
					boolean ret = false;
					
					try {
						// A NameNotFoundException leaves ret false, so the flow falls through to
						// installing the plugin.
						ret = UPPayUtils.validatePlugin(TpPayPlatformActivity.this);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if(ret){
						
						Log.v("LEO","UPAY=="+Products.GetProductList().get(getIntent().getIntExtra("Position", 0)).price);
						// The chosen product's price string is parsed as an integer and multiplied
						// by 100; for example, "12" becomes 1200. A non-integer price throws
						// NumberFormatException.
						UpPayActivity.startPay(Integer.parseInt(Products.GetProductList().get(getIntent().getIntExtra("Position", 0)).price)*100,TpPayPlatformActivity.this);
					}
					else{
						// unionPayReady stays false here until onResume runs, for example after
						// returning from the installer.
						checkUPPay();
					}
				}
			}
			  
		  });
		  
		  // Unlike UpdateUI, this layout uses the raw metrics without swapping width and height.
		  DisplayMetrics dm = TpPayUtil.GetDisplayMetrics(getApplicationContext());
			
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			
			Log.v("LEO", "OnCreate");
			
			Paint paint = new Paint();
    		paint.setTextSize(m_textPayResult.getTextSize());
    		
    		float size = paint.measureText(m_textPayResult.getText().toString());
			
			// Back button: 90x40 design units at (5,5).
			RelativeLayout.LayoutParams paramback = new RelativeLayout.LayoutParams(screenWidth*90/800, screenHeight*40/480);
			paramback.setMargins(screenWidth*5/800, screenHeight*5/480, 0, 0);
			m_btnBack.setLayoutParams(paramback);
			
			RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(-2, -2);
					
			param3.setMargins(screenWidth*60/800, screenHeight*90/480, 0, 0);
			m_textPayMoney.setLayoutParams(param3);
			
			RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(-2, -2);

			param4.setMargins(screenWidth*100/800, screenHeight*130/480, 0, 0);
			m_textSelect.setLayoutParams(param4);
			
			//////////////////////////////////////////////////////////////3个按钮UI//////////////////////////////////////////////////////

			int b_size = 80;
        	int b_start_h = 160;
        	// Each button is square, with both sides taken from screenWidth. The three sit at
        	// design x=265, 360 and 455, which are 95 units apart.
        	RelativeLayout.LayoutParams param_btnAlipay = new RelativeLayout.LayoutParams(screenWidth*b_size/800, screenWidth*b_size/800);
			param_btnAlipay.setMargins(screenWidth*265/800, screenHeight*b_start_h/480, 0, 0);
			m_btnAlipay.setLayoutParams(param_btnAlipay);
			
			paint.setTextSize(m_textAli.getTextSize());
    		size = paint.measureText(m_textAli.getText().toString());
			RelativeLayout.LayoutParams param_textAli = new RelativeLayout.LayoutParams(-2, -2);
			// Centres the label under its button. With screenWidth 800 and a 40 px label:
			// (80-40)/2+265=285.
			param_textAli.setMargins(((b_size-(int)size*800/screenWidth)/2+265)*screenWidth/800, screenHeight*243/480, 0, 0);
			m_textAli.setLayoutParams(param_textAli);
						
			RelativeLayout.LayoutParams param_btnYeepay = new RelativeLayout.LayoutParams(screenWidth*b_size/800, screenWidth*b_size/800);
			param_btnYeepay.setMargins(screenWidth*360/800, screenHeight*b_start_h/480, 0, 0);
			m_btnYeepay.setLayoutParams(param_btnYeepay);
			
			paint.setTextSize(m_textYeePay.getTextSize());
    		size = paint.measureText(m_textYeePay.getText().toString());		
			RelativeLayout.LayoutParams param_textYeePay = new RelativeLayout.LayoutParams(-2, -2);
			param_textYeePay.setMargins(((b_size-(int)size*800/screenWidth)/2+360)*screenWidth/800, screenHeight*243/480, 0, 0);
			m_textYeePay.setLayoutParams(param_textYeePay);
			
			RelativeLayout.LayoutParams param_btnBankUnion = new RelativeLayout.LayoutParams(screenWidth*b_size/800, screenWidth*b_size/800);
			param_btnBankUnion.setMargins(screenWidth*455/800, screenHeight*b_start_h/480, 0, 0);
			m_btnBankUnion.setLayoutParams(param_btnBankUnion);
			
			paint.setTextSize(m_textBankUnion.getTextSize());
    		size = paint.measureText(m_textBankUnion.getText().toString());
			RelativeLayout.LayoutParams param_textBankUnion = new RelativeLayout.LayoutParams(-2, -2);
			param_textBankUnion.setMargins(((b_size-(int)size*800/screenWidth)/2+455)*screenWidth/800, screenHeight*243/480, 0, 0);
			m_textBankUnion.setLayoutParams(param_textBankUnion);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the third button whenever the activity returns to the foreground, for example
		// after the pay plugin or the installer closes.
		unionPayReady = true;
	}
	  
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if (!unionPayReady) 
		{
			unionPayReady = true;
		}
		// If no pay result was sent to Unity, a cancel is reported so the game is not left
		// waiting. The flag is then cleared for the next purchase.
		if(TpSSO.PayHasSendResult == false)
		{
			UnityPlayer.UnitySendMessage("MyMsgObj", "kNdCPBuyResultNotification", "2|cancel");
		}
		
		TpSSO.PayHasSendResult = false;
	}
	
	/**
	 * Copies the plugin APK from assets into the files directory and launches its install,
	 * returning true only when the copy succeeds. Otherwise it shows a dialog whose OK button
	 * closes this activity.
	 */
	private boolean checkUPPay() 
	{
		String filename = "UPPayPluginEx.apk";
		boolean bRet = false;
		if (UPPayUtils.retrieveApkFromAssets(this, filename, filename)) 
		{
			String fileDir = this.getFilesDir().getAbsolutePath();
			UPPayUtils.installApp(this, fileDir + File.separator + filename);
			bRet = true;
		} 
		else 
		{
			AlertDialog dialog = new AlertDialog(this) {};
			dialog.setTitle("温馨提示");
			dialog.setMessage("获取支付控件失败，请先安装银联安全支付控件~");
			dialog.setButton("确定", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
					TpPayPlatformActivity.this.finish();
				}
			});
			dialog.show();	
			// Makes the back key unable to dismiss the dialog, so OK is the only way out.
			dialog.setCancelable(false);
		}
		return bRet;
	}
	    
	/**
	 * Created during construction with this activity as its argument, before onCreate runs.
	 */
	private final AliPayUtil m_AlipPay = new AliPayUtil(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) 
	{
		// Reads the pay_result extra. Only "success", "fail" and "cancel" (case-insensitive)
		// update the screen, and each hides the pay buttons. Any other value leaves the screen
		// unchanged.
		if (data != null) 
		{
			String str = data.getExtras().getString("pay_result");
			String strmsg;

			if (str.equalsIgnoreCase("success")) 
			{
				strmsg = "您的订单提交已经成功,请稍等1-2分钟,充值金额即会到账.";
				Log.i("LEO", strmsg);
				
		    	// On success, TpSSO's handler is also told that payment completed, in addition to
		    	// this screen.
		    	Message msg = TpSSO.GetInstance().GetHandler().obtainMessage(TpSSO.MESSAGE.MESSAGE_PAY_COMPLETE.ordinal());
		    	TpSSO.GetInstance().GetHandler().sendMessage(msg);
				
				UpdateMsg(strmsg, false);
			} 
			else if (str.equalsIgnoreCase("fail")) 
			{
				strmsg = "您的订单支付失败,请稍后再试,或者选用其他支付方式支付.";
				Log.i("LEO", strmsg);
				UpdateMsg(strmsg, false);
			} 
			else if (str.equalsIgnoreCase("cancel")) 
			{
				strmsg = "你已经取消了此笔订单支付,如需购买,请重新支付.";
				Log.i("LEO", strmsg);
				UpdateMsg(strmsg, false);
			}
		}
	}
	
    /**
     * Shows toasts by code: 10000 for a network error, and 10002 and 10003 for credential
     * messages. Only 10000 is posted in this class.
     */
    private final Handler mhandler = new Handler() 
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what) 
            {
            case 10002:
                Toast.makeText(TpPayPlatformActivity.this,
                        "用户名密码错误,请重新输入", Toast.LENGTH_LONG).show();
                break;
            case 10000:
                Toast.makeText(TpPayPlatformActivity.this,
                        "网络异常,请检查网络状态", Toast.LENGTH_LONG).show();
                break;
            case 10003:
            	 Toast.makeText(TpPayPlatformActivity.this,
                         "账号密码必须5-16位", Toast.LENGTH_LONG).show();
            	break;
            }
        };
    };

}
