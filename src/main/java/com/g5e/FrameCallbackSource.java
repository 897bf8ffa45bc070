/*
 * Pushes a running frame count to a native dispatch source on each display frame, from a
 * Choreographer callback that posts itself again every time.
 */
package com.g5e;

import android.content.Context;
import android.view.Choreographer;

public class FrameCallbackSource extends KDNativeDispatchSource implements Choreographer.FrameCallback
{
	long frameCount;

	FrameCallbackSource(Context context)
	{
		super(context);
		// Choreographer instances belong to a looper thread, so registration and removal both run
		// on the main thread.
		KDNativeContext.dispatchMainAsync(this::addCallback);
	}

	private void removeCallback()
	{
		Choreographer.getInstance().removeFrameCallback(this); // "Must be called on the looper thread."
	}

	private void addCallback()
	{
		Choreographer.getInstance().postFrameCallback(this);
	}

	@Override
	public void Cancel()
	{
		KDNativeContext.dispatchMainAsync(this::removeCallback);

		super.Cancel();
	}

	@Override
	public void doFrame(long frameTimeNanos)
	{
		PushData(++frameCount);

		Choreographer.getInstance().postFrameCallback(this);
	}
}
