/*
 * Shows an editable text box over the current activity so the user can type a short name, then
 * removes it again. ShowInApp inflates the box, prefills it, adds it on top of the activity's
 * content and opens the soft keyboard. When the keyboard reports Done, Next or the plain enter
 * action, the listener shows the text in a toast and calls CloseView. The inflated view is held in
 * a static field, so CloseView on any instance removes the box most recently shown.
 */
package com.IxvaNor;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TpInputContext {
	/**
	 * Static and created only once, by the first ShowInApp call; nothing else in this class reads
	 * it.
	 */
	private static LinearLayout adLinLayout = null;
	//输入edittext的view
	private static View m_inputView = null;
	//隐藏edittext
	private EditText m_editHideView;
	/**
	 * Must be an Activity: ShowInApp casts it to reach the window.
	 */
	public Context m_context;
	
	/**
	 * Set near the end of ShowInApp and used by the editor listener. It is ready before the first
	 * key action can arrive.
	 */
	private InputMethodManager inputMethodManager;
	
	//输入名字大小显示出来,可以指定单行，多行显示
	public int ShowInApp(Context cnt,String strInit,boolean bSingleLine)
	{
		m_context=cnt;
		
		if (adLinLayout == null) {
			adLinLayout = new LinearLayout(m_context);
		}
		LayoutInflater mInflater = LayoutInflater.from(m_context);
		m_inputView = mInflater.inflate(R.layout.input_edit_text, null);
		m_editHideView = (EditText) m_inputView.findViewById(R.id.editText1);
		m_editHideView.setText(strInit);
		m_editHideView.setSelectAllOnFocus(true);    //全选输入框内容
		m_editHideView.requestFocus();    //获得焦点
		// Moves the cursor to the end of the prefilled text, for example after the fifth character
		// when strInit has five.
		Selection.setSelection(m_editHideView.getText(), m_editHideView.getText().length());    //将光标置于内容之后
		
		//输入内容字数限制
		InputFilter[] filters = new InputFilter[] {new InputFilter.LengthFilter(20)};
		m_editHideView.setFilters(filters);

		m_editHideView.setSingleLine(bSingleLine);
		
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) m_context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		((Activity) m_context).getWindow().addContentView(m_inputView, params);
		m_editHideView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Returns false in every case, so the keyboard still runs its own handling after this
			// listener.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String strlog;
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
					
					strlog = "你点了软键盘'完成'按钮,输入框内容为："
							+ m_editHideView.getText().toString();
					Toast.makeText(m_context, strlog, Toast.LENGTH_SHORT).show();
					
					Log.i("TpPayPlatform",strlog);
					
					CloseView();
					
					// 隐藏软键盘
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					
				} else if (actionId == EditorInfo.IME_NULL) {
					// IME_NULL is the action reported for a plain enter key. It closes the box in
					// the same way, but logs nothing.
					strlog = "你点了软键盘'未指定'按钮,输入框内容为："
							  + m_editHideView.getText().toString();
					
					Toast.makeText(m_context, strlog, Toast.LENGTH_SHORT).show();
					
					CloseView();
				
					//隐藏软键盘
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);		
					
				}
				return false;
			}
		});
		m_editHideView.setFocusable(true);

		inputMethodManager = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(m_editHideView, 0);
		
		// Always returns 0. The typed text is passed on only through the toast and the log.
		return 0;
	}
	
	
	//关闭输入视图
	public int CloseView()
	{
		// The null check makes a second call a no-op. Removal needs the view to still have a
		// parent, which addContentView in ShowInApp gives it.
		if (m_inputView != null) {
			((ViewGroup) m_inputView.getParent()).removeView(m_inputView);
			m_inputView.setVisibility(View.INVISIBLE);
			m_inputView = null;
		}
		return 0;
	}

}
