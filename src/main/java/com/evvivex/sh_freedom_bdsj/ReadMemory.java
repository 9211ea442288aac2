/*
 * Checks free system memory and shows a short toast when it is at or below a limit given in
 * megabytes. CheckMemoryState reads the available memory in bytes, converts it to whole megabytes
 * by shifting, and logs it. When memory is low, it formats the byte count with the local B/KB/MB
 * formatter to build the message.
 */
package com.evvivex.sh_freedom_bdsj;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

public class ReadMemory {
	
	
	private long getAvailMemoryB(Context context) {
	    ActivityManager am = (ActivityManager) context  
	        .getSystemService(Context.ACTIVITY_SERVICE);  
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
	    am.getMemoryInfo(mi);  
	    return mi.availMem;  
	}
	private  long getAvailMemoryMB(long avail_mem_size){
		// Two 10-bit shifts truncate, for example 85,000,000 bytes becomes 83,007 KB and then 81
		// MB.
		return (avail_mem_size >>10) >>10;
	}
	private  String getAvailMemoryStr(Context context, long avail_mem_size) {
			return Formatter  
			        .formatFileSize(context, avail_mem_size);  
	}
	
	/**
	 * The count is truncated and never goes past MB; for example, 1536 gives "1KB" and 5,000,000
	 * gives "4MB".
	 */
	private  String getAvailMemoryStr( long size) {
		String _unit = "B";
		if (size >= 1024) {
			_unit = "KB";
			size >>= 10;
			if (size >= 1024) {
				_unit = "MB";
				size >>= 10;
			}
		}
		return Long.toString(size)+_unit;
	}
	
	public void CheckMemoryState(Context context,float min_mem_needed)
	{
		//获取当前可用内存
		long avail_mem_size  = getAvailMemoryB(context);
		long avail_mem_size_mb  = getAvailMemoryMB(avail_mem_size);
		Log.i("Unity", "内存可用大小"+Long.toString(avail_mem_size_mb)+"M");
		// The test uses <=, so exactly 80 MB against a limit of 80.0 still counts as low.
		if(avail_mem_size_mb <= min_mem_needed)
		{
			String avail_mem_str = getAvailMemoryStr(avail_mem_size);
			String show_text = "您当前可用内存"+avail_mem_str+"低于游戏最低要求"+Float.toString(min_mem_needed)+"M，可能引起闪退花屏等现象，建议您清理内存后再继续游戏！";
	        Toast.makeText(context,show_text,Toast.LENGTH_SHORT).show();
	        Log.i("Unity", show_text);
		}
	}
}
