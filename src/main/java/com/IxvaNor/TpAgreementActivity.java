/*
 * Shows the agreement layout and turns its first button into a back button that closes this
 * screen. Once the listener is set, the button's size and margins are scaled from the display
 * metrics, so it keeps the same share of any screen.
 */
package com.IxvaNor;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class TpAgreementActivity  extends Activity
{
	private Button m_btnBack;	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tp_agreement);       
        
        m_btnBack = (Button)findViewById(R.id.button1);
		// Calling finish() removes this activity, so the user returns to the screen that started
		// it.
		m_btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{				
				TpAgreementActivity.this.finish();				
			} 
		});
		
		DisplayMetrics dm = TpPayUtil.GetDisplayMetrics(getApplicationContext());
		int screenWidth   = dm.widthPixels;
		int screenHeight  = dm.heightPixels;			
		
		// back button sized and placed relative to an 800x480 reference screen
		RelativeLayout.LayoutParams paramback = new RelativeLayout.LayoutParams(screenWidth*90/800, screenHeight*40/480);
		// For example, on a 1600x960 display the button is 180x80 pixels with 10-pixel top and
		// left margins. Integer division rounds each value down.
		paramback.setMargins(screenWidth*5/800, screenHeight*5/480, 0, 0);
		
		m_btnBack.setLayoutParams(paramback);		
    }
}
