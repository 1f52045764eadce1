/*
 * Returns a cached timestamp string that changes only once it is older than the buffer (one minute
 * by default) or after updateSalt resets it.
 */
package com.torleren.core.util;

public class ImageUtils
{
	private static Long salt = System.currentTimeMillis();

	public static String salt()
	{
		return salt(60 * 1000); // 1 minute buffer
	}

	public static String salt(long buffer)
	{
		long now = System.currentTimeMillis();
		if (now - salt > buffer)
		{
			salt = now;
		}
		return String.valueOf(salt);
	}

	public static void updateSalt()
	{
		salt = System.currentTimeMillis();
	}
}
