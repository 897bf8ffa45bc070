package com.g5e;

/**
 * Carries a store's error code to the engine.
 */
public class KDNativeError extends RuntimeException
{
	public final int m_Code;

	public KDNativeError(int code)
	{
		super("KDNativeError " + code);
		m_Code = code;
	}
}
