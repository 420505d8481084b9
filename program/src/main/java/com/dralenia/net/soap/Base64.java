/*
 * Static helpers that run one shared Base64Coder over a byte array, collect the output in memory,
 * and rethrow any IOException as a RuntimeException.
 */
package com.dralenia.net.soap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Base64
{
	private static final Base64Coder coder = new Base64Coder();

	public static String encode(byte[] data)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try
		{
			// The whole array is encoded, so a null argument fails here.
			coder.encode(data, data.length, out);
		}
		catch (IOException e)
		{
			throw new RuntimeException("exception encoding base64 string: " + e);
		}

		return out.toString();
	}

	public static byte[] decode(byte[] data)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try
		{
			coder.decode(data, data.length, out);
		}
		catch (IOException e)
		{
			throw new RuntimeException("exception decoding base64 string: " + e);
		}

		return out.toByteArray();
	}
}
