/*
 * Collects a prepaid-card payment through a spinner of card channels, nine amount radio buttons,
 * and card number and password fields, then posts them to a payment server. onCreate builds the UI
 * and preselects an amount; the commit button checks the network and both fields before calling
 * PayInYeePay, which runs the request on a worker thread. The worker reports back only numeric
 * codes to mhandler, which runs on the UI thread, shows a toast or reports the outcome to TpSSO
 * and TpPayPlatformActivity, and finishes the activity. m_money, m_strChannelId and the two edit
 * fields are the state shared between the UI listeners and the worker.
 */
package com.IxvaNor;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class TpYeePayActivity extends Activity 
{
   	private Button m_btnCommit = null;
   	private Button m_btnBack = null;
   	private EditText m_editCardNo = null;
   	private EditText m_editCardPsd = null;
   	private ArrayList<RadioButton> m_lstRadioBtnPrice = null;
    protected Spinner m_spiCardType = null;
    protected ArrayAdapter<String> adapter;
    protected ArrayList<String> m_ChannelNameList = new ArrayList<String> ();
    protected ArrayList<String> m_ChannelIdList = new ArrayList<String> ();
    private String m_strChannelId = null;
    private int m_money = 0;
    private boolean setclick = false;
    private View tempview = null;
    /**
     * Amounts in the same index order as m_lstRadioBtnPrice and the labels set in onCreate; index
     * 4 (100) is the fallback preselection.
     */
    int money_value[] = new int[]{10,20,30,50,100,200,300,500,1000};
    RelativeLayout CardAndPsd;
   	
	/**
	 * Built with the no-argument Handler constructor while the activity is constructed on the main
	 * thread, so handleMessage runs there and may show toasts and call finish, which the worker in
	 * PayInYeePay does not do directly.
	 */
	private final Handler mhandler = new Handler()
	{
        @Override
        public void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
            // Sent by the commit button when CheckNetState returns non-zero.
            case 10000:
                Toast.makeText(TpYeePayActivity.this, "网络异常,请检查网络状态", Toast.LENGTH_LONG).show();
                break;
            case 10002:
                Toast.makeText(TpYeePayActivity.this, "用户名密码错误,请重新输入", Toast.LENGTH_LONG).show();
                break;
            case 10003:
                Toast.makeText(TpYeePayActivity.this, "账号密码必须5-16位", Toast.LENGTH_LONG).show();
                break;
            // Sent when either the card number or the password field is empty.
            case 10004:
                Toast.makeText(TpYeePayActivity.this, "账号密码不能为空.", Toast.LENGTH_LONG).show();
                break;
            // Success, sent when the worker got HTTP 200: TpSSO's handler receives
            // MESSAGE_PAY_COMPLETE, keyed by the enum ordinal, before the platform screen gets its
            // message (flag false) and this activity closes.
            case 11111:
            {
    	       	Message msgOrderInfoSend = TpSSO.GetInstance().GetHandler().obtainMessage(TpSSO.MESSAGE.MESSAGE_PAY_COMPLETE.ordinal());
  		    	TpSSO.GetInstance().GetHandler().sendMessage(msgOrderInfoSend);
            	TpPayPlatformActivity.UpdateMsg("您的订单提交已经成功,请稍等1-2分钟,充值金额即会到账.", false);
                finish();
            }
                break;
            // Failure from a non-200 status or a caught protocol or I/O exception; the second
            // UpdateMsg argument is true here, as on the cancel paths, while success passes false.
            case 22222:
            {
            	TpPayPlatformActivity.UpdateMsg("您的订单提交尚未未成功,请稍后再试,或者选用其他支付方式支付.", true);
                finish();
            }
            	break;
            default:
                break;
            }
        }
    };
    
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Configuration cf = getResources().getConfiguration();
		int ori = cf.orientation;
		// tempview starts null for each new instance, so the layout is inflated once here and
		// reused by both orientation branches.
		if(null == tempview)
		{
			LayoutInflater mInflater = LayoutInflater.from(this); 
			tempview = mInflater.inflate(R.layout.yeepay_l, null);
		}
		// Both recognised orientations install the same layout, and every findViewById call below
		// depends on it being set.
		if(ori == Configuration.ORIENTATION_LANDSCAPE)
        {
			setContentView(tempview);
        }
		else if(ori == Configuration.ORIENTATION_PORTRAIT)
        {
			setContentView(tempview);
        }
		CardAndPsd = (RelativeLayout) this.findViewById(R.id.relativeLayout1);
       	m_btnBack=(Button)findViewById(R.id.button2);
    	// Back button reports the cancellation to TpPayPlatformActivity and closes without posting
    	// anything.
    	m_btnBack.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
               	TpPayPlatformActivity.UpdateMsg("你已经取消了此笔订单支付,如需购买,请重新支付.", true);
            	TpYeePayActivity.this.finish();
			}
		});
    	
    	// Must follow setContentView because AddSpinnerItem looks up the spinner in the inflated
    	// layout.
    	AddSpinnerItem();
       	m_editCardNo = (EditText)findViewById(R.id.editText2);
       	m_editCardNo.setText("");
       	m_editCardPsd = (EditText)findViewById(R.id.editText3);
       	m_editCardPsd.setText("");
       	// Makes the nine buttons act as a single-choice group by hand: the clicked one is checked,
       	// every other one unchecked, and m_money takes the amount at the same index. Example:
       	// tapping the sixth button (index 5) sets m_money to 200. The list is read at click time,
       	// so assigning it after this listener is created works.
       	View.OnClickListener listener = new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				RadioButton rbtn = (RadioButton)v;
				for(int i=0; i<9; i++)
				{
					if(rbtn == m_lstRadioBtnPrice.get(i))
	                {
	                    m_lstRadioBtnPrice.get(i).setChecked(true);
	                    m_money = money_value[i];
	                }
	                else
	                {
	                    m_lstRadioBtnPrice.get(i).setChecked(false);
	                }
				}
			}
		};
		
		m_lstRadioBtnPrice = new ArrayList<RadioButton> ();
		m_lstRadioBtnPrice.add((RadioButton)findViewById(R.id.radioButton1));
		m_lstRadioBtnPrice.add((RadioButton)findViewById(R.id.radioButton2));
		m_lstRadioBtnPrice.add((RadioButton)findViewById(R.id.radioButton3));
		m_lstRadioBtnPrice.add((RadioButton)findViewById(R.id.radioButton4));
		m_lstRadioBtnPrice.add((RadioButton)findViewById(R.id.radioButton5));
		m_lstRadioBtnPrice.add((RadioButton)findViewById(R.id.radioButton6));
		m_lstRadioBtnPrice.add((RadioButton)findViewById(R.id.radioButton7));
		m_lstRadioBtnPrice.add((RadioButton)findViewById(R.id.radioButton8));
		m_lstRadioBtnPrice.add((RadioButton)findViewById(R.id.radioButton9));
		for(int i=0; i<m_lstRadioBtnPrice.size(); i++)
		{
			m_lstRadioBtnPrice.get(i).setOnClickListener(listener);
		}
		m_lstRadioBtnPrice.get(0).setText("10元");
		m_lstRadioBtnPrice.get(1).setText("20元");
		m_lstRadioBtnPrice.get(2).setText("30元");
		m_lstRadioBtnPrice.get(3).setText("50元");
		m_lstRadioBtnPrice.get(4).setText("100元");
		m_lstRadioBtnPrice.get(5).setText("200元");
		m_lstRadioBtnPrice.get(6).setText("300元");
		m_lstRadioBtnPrice.get(7).setText("500元");
		m_lstRadioBtnPrice.get(8).setText("1000元");
		
		// The caller's requested amount preselects the matching button; getIntExtra returns -1
		// when the extra is missing, and -1 matches no entry. Example: Money=50 checks index 3 and
		// keeps 50, while Money=75 or a missing extra falls to the 100 default below, which also
		// replaces m_money.
		m_money = this.getIntent().getIntExtra("Money", -1);
		setclick = false;
		for(int i = 0;i<9;i++)
		{
			if(m_money == money_value[i])
			{
				m_lstRadioBtnPrice.get(i).setChecked(true);
				setclick = true;
			}
		}
		if(!setclick)
		{
			m_lstRadioBtnPrice.get(4).setChecked(true);
			setclick = true;
			m_money = 100;
		}
		m_btnCommit = (Button)findViewById(R.id.button1);
		m_btnCommit.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				// A non-zero result from CheckNetState counts as no connectivity and only shows
				// the network toast; nothing is posted.
				if(TpLoginProtocol.GetInstance().CheckNetState(TpYeePayActivity.this) != 0)
				{
					mhandler.sendEmptyMessage(10000);
				}
				else
				{
					// A non-positive amount closes the screen without posting; every value that
					// onCreate and the radio listener assign is positive.
					if(m_money > 0)
					{
						Log.v("LEO", "m_money="+m_money+",CardNo="+m_editCardNo.getText().toString()+",CardT="+m_strChannelId);
						// Either field empty shows the 10004 toast instead of starting the
						// request.
						if((null == m_editCardNo.getText().toString() || m_editCardNo.getText().toString().equals("")) ||
							(null == m_editCardPsd.getText().toString() || m_editCardPsd.getText().toString().equals("")))
						{
							mhandler.sendEmptyMessage(10004);
						}
						else
						{
							// Returns at once; the result arrives later through mhandler as 11111
							// or 22222.
							PayInYeePay(0);
						}
					}
					else
					{
						TpYeePayActivity.this.finish();
					}
					
				}
			}
		});
		
    	// Sizes and margins are scaled in pixels from an 800x480 design to the real screen, with
    	// integer division truncating. Example on 1600x960: the commit button becomes 180x80 with
    	// a left margin of 330 and a top margin of 680.
    	DisplayMetrics dm = TpPayUtil.GetDisplayMetrics(getApplicationContext()); 
        		
    	int screenWidth = dm.widthPixels; 
    	int screenHeight = dm.heightPixels; 
    	RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((screenWidth*90)/800, (screenHeight*40)/480 );
    	params.setMargins((screenWidth*165)/800, (screenHeight*340)/480, 0, 0);
    	m_btnCommit.setLayoutParams(params);	
    	
    	TableLayout m_moneyTable = (TableLayout)findViewById(R.id.tableLayout1);
    	// Amount table: 300x200 design units placed at (450, 200).
    	RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams((screenWidth*300)/800, (screenHeight*200)/480 );
    	params2.setMargins((screenWidth*450)/800, (screenHeight*200)/480, 0, 0);
    	m_moneyTable.setLayoutParams(params2);
    	
    	
    	RelativeLayout.LayoutParams paramback=new RelativeLayout.LayoutParams((screenWidth*90)/800, (screenHeight*40)/480 );
    	paramback.setMargins((screenWidth*5)/800, (screenHeight*5)/480, 0, 0);
    	m_btnBack.setLayoutParams(paramback);
    	
    	// Card number and password block: 350x200 design units placed at (50, 160).
    	RelativeLayout.LayoutParams param5=new RelativeLayout.LayoutParams((screenWidth*350)/800, (screenHeight*200)/480 );
    	param5.setMargins((screenWidth*50)/800, (screenHeight*160)/480, 0, 0);
    	CardAndPsd.setLayoutParams(param5);
	}
    
    /**
     * Fills two parallel lists so that index i of m_ChannelNameList is the label shown in the
     * spinner and index i of m_ChannelIdList is the code sent as pd_FrpId. Each call appends, so a
     * second call would duplicate every entry; onCreate calls it once. Always returns 0.
     */
    protected int AddSpinnerItem()
    {
        m_ChannelNameList.add("骏网一卡通");
        m_ChannelIdList.add("JUNNET");
        m_ChannelNameList.add("盛大卡");
        m_ChannelIdList.add("SNDACARD");
        m_ChannelNameList.add("移动神州行");
        m_ChannelIdList.add("SZX");
        m_ChannelNameList.add("征途卡");
        m_ChannelIdList.add("ZHENGTU");
        m_ChannelNameList.add("Q币卡");
        m_ChannelIdList.add("QQCARD");
        m_ChannelNameList.add("联通卡");
        m_ChannelIdList.add("UNICOM");
        m_ChannelNameList.add("久游卡");
        m_ChannelIdList.add("JIUYOU");
        m_ChannelNameList.add("易宝e卡通");
        m_ChannelIdList.add("YPCARD");
        m_ChannelNameList.add("网易卡");
        m_ChannelIdList.add("NETEASE");
        m_ChannelNameList.add("完美卡");
        m_ChannelIdList.add("WANMEI");
        m_ChannelNameList.add("搜狐卡");
        m_ChannelIdList.add("SOHU");
        m_ChannelNameList.add("电信卡");
        m_ChannelIdList.add("TELECOM");
        m_ChannelNameList.add("纵游一卡通");
        m_ChannelIdList.add("ZONGYOU");
        m_ChannelNameList.add("天下一卡通");
        m_ChannelIdList.add("TIANXIA");
        m_ChannelNameList.add("天宏一卡通");
        m_ChannelIdList.add("TIANHONG");
       


        // Requires the content view to be set already, or the spinner is not found.
        m_spiCardType  = (Spinner)findViewById(R.id.spinner1);                      

        adapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, m_ChannelNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );   

        m_spiCardType .setAdapter(adapter);  

        m_spiCardType .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView parent, View view, int position,
					long id) 
			{
                                   
	            // The spinner position indexes the id list directly, so both lists must stay in
	            // the same order; m_strChannelId is assigned only here.
	            m_strChannelId = m_ChannelIdList.get(position);                        
	            parent.setVisibility(View.VISIBLE); 
	                        
			}

			@Override
			public void onNothingSelected(AdapterView parent) 
			{
				parent.setVisibility(View.VISIBLE); 
			}
        });                     


        m_spiCardType .setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {


                // Returning false leaves the touch unconsumed, so the spinner's own handling still
                // opens the drop-down.
                return false;
            }
        });

        m_spiCardType.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                v.setVisibility(View.VISIBLE);
            }
        });
        return 0;
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key reports the cancellation, then super.onKeyDown does the default back
		// handling, which closes the activity; other keys go straight to super.
		switch(keyCode)
    	{
    	case KeyEvent.KEYCODE_BACK:
    	{
        	TpPayPlatformActivity.UpdateMsg("你已经取消了此笔订单支付,如需购买,请重新支付.", true);
    	}
		break;
    	}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Starts the form POST on a new thread and returns 0 before any response arrives; the thread
	 * reports only through mhandler.
	 */
	public int PayInYeePay(int position)
	{
	    Thread network_tread = new Thread()
	     {
	         public void run() 
	         {
	        	 HttpClient httpclient = new DefaultHttpClient();
	          	 HttpPost httppost = new HttpPost("https://api.payserver.example/yeepay/req.php");
	          	
	        	 try 
	        	 {
	        		 // The initial capacity of 2 is a size hint only; the list grows to the five
	        		 // fields added below.
	        		 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        		 
	        		 Log.v("LEO", "Yepay money=======" + String.valueOf(m_money));
	        		 nameValuePairs.add(new BasicNameValuePair("p3_Amt", String.valueOf(m_money)));
	        		 nameValuePairs.add(new BasicNameValuePair("pd_FrpId", m_strChannelId));
	        		 // A fresh order id is stored in TpSSO before the request, so code reading
	        		 // getStrOrderId, such as UpPayActivity.startPay, sees it even if the post
	        		 // fails.
	        		 String strOrderId = TpPayUtil.getOutTradeNo();
	        		 TpSSO.GetInstance().setStrOrderId(strOrderId);
	        		 nameValuePairs.add(new BasicNameValuePair("p2_Order", strOrderId));
	        		 // The edit fields are read from this worker thread at send time, not when
	        		 // commit was tapped.
	        		 nameValuePairs.add(new BasicNameValuePair("pa8_cardNo", m_editCardNo.getText().toString()));
	        		 nameValuePairs.add(new BasicNameValuePair("pa9_cardPwd", m_editCardPsd.getText().toString()));
	        		 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	        		HttpResponse response = httpclient.execute(httppost);
	        		int iStatus = response.getStatusLine().getStatusCode();
	        		    			
    				// Success depends on the status code alone; the body is read in full to a
    				// string and discarded.
    				if(iStatus == 200)
    				{
    					EntityUtils.toString(response.getEntity());
    					mhandler.sendEmptyMessage(11111);
    				}
    				else
    				{
    					mhandler.sendEmptyMessage(22222);
    				}
				} 
	        	 catch (ClientProtocolException e) 
	        	 {
					e.printStackTrace();
					// Both caught exception types map to the same failure code as a non-200
					// status.
					mhandler.sendEmptyMessage(22222);
	        	 } 
	        	 catch (IOException e) 
	        	 {
					e.printStackTrace();
					mhandler.sendEmptyMessage(22222);
	        	 }
	        	 // Reached after a success, a failure status or either caught exception, so the
	        	 // connection manager is shut down on each of those paths.
	        	 httpclient.getConnectionManager().shutdown();
	         }
	     };
	     network_tread.start();

		return 0;
	}
}
