package com.g5e;

import android.content.Context;

/**
 * A source of values for the engine. Subclasses push through PushData, and Cancel tells the
 * engine that the source is done.
 */
public class KDNativeDispatchSource
{
	protected final Context m_Context;

	public KDNativeDispatchSource(Context context)
	{
		m_Context = context;
	}

	public native void PushData(long data);

	public native void Cancel();
}
