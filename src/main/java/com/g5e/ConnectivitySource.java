/*
 * Reports network connectivity to a native dispatch source. A registered broadcast receiver reacts
 * to each connectivity change by reading the active network and pushing a mask: 1 when
 * disconnected, 4 on Wi-Fi, and 8 on any other connected network. Cancel unregisters the receiver
 * before the base cancellation.
 */
package com.g5e;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivitySource extends KDNativeDispatchSource
{
	private final ConnectivityManager connectivityManager;
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			pushConnectionState();
		}
	};

	ConnectivitySource(Context context)
	{
		super(context);
		connectivityManager = (ConnectivityManager)m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager != null)
		{
			m_Context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	private void pushConnectionState()
	{
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

		long mask = 0;
		if(isConnected)
		{
			boolean isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
			mask = isWiFi
				   ? 4L
				   : 8L;
		}
		else
		{
			mask = 1L;
		}
		PushData(mask);
	}

	@Override
	public void Cancel()
	{
		if(receiver != null)
		{
			m_Context.unregisterReceiver(receiver);
			// Clearing the field makes a second Cancel skip unregisterReceiver, which throws for a
			// receiver that is no longer registered.
			receiver = null;
		}

		super.Cancel();
	}
}
