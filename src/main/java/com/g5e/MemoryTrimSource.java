/*
 * Turns memory-pressure callbacks into pairs of values pushed to a native dispatch source,
 * registering in the constructor and unregistering in Cancel.
 */
package com.g5e;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

public class MemoryTrimSource extends KDNativeDispatchSource implements ComponentCallbacks2
{
	MemoryTrimSource(Context context)
	{
		super(context);
		m_Context.registerComponentCallbacks(this);
	}

	@Override
	public void Cancel()
	{
		m_Context.unregisterComponentCallbacks(this);
		super.Cancel();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Ignored
	}

	@Override
	public void onLowMemory()
	{
		// Treated like a critical trim request
		onTrimMemory(TRIM_MEMORY_RUNNING_CRITICAL);
	}

	@Override
	public void onTrimMemory(int level)
	{
		// Levels from RUNNING_CRITICAL (15) upward, such as UI_HIDDEN (20), push 0 then 4; levels
		// 10 to 14 push 0 then 2; lower levels push nothing.
		if(level >= TRIM_MEMORY_RUNNING_CRITICAL)
		{
			PushData(0L);
			PushData(4L);
		}
		else if(level >= TRIM_MEMORY_RUNNING_LOW)
		{
			PushData(0L);
			PushData(2L);
		}
		// Ignore other cases.
	}
}
