/*
 * Reports whether the device has an active, available network. When it has none, it shows a short
 * toast with the net_error message and returns false.
 */
package com.sysazo.df.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.sysazo.df.R;

public class NetUtil {
	public static boolean hasNetwork(Context context) {  
	    ConnectivityManager con=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    NetworkInfo workinfo=con.getActiveNetworkInfo();  
	    if(workinfo==null||!workinfo.isAvailable()){  
	        Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
	        return false;  
	    }else{  
	        return true;  
	    }  
	} 
}
