package com.elrorex.ifilm.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper
{
	/**
	 * Used to reach the ConnectivityManager.
	 */
	private Context mContext;

	public NetworkHelper(Context context)
	{
		mContext = context;
	}

	/**
	 * True when the device's active network is connected; the watch buttons start playback only
	 * then.
	 */
	public boolean checkInternetConnection()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

}
