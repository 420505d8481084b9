/*
 * Copies array ranges element by element for byte, Object, int and char arrays, and builds a new
 * byte array copy with that.
 */
package com.dralenia.util;

public final class System {
	/**
	 * Copies length elements in ascending index order; a zero or negative length copies nothing,
	 * and an out-of-range index throws partway through.
	 */
	public static void arraycopy(final byte[] src, final int src_position, final byte[] dst, final int dst_position, final int length) {
		for (int i = 0; i < length; ++i) 
		{
			dst[dst_position + i] = src[src_position + i];
		}		
	}
	
	public static void arraycopy(final Object[] src, final int src_position, final Object[] dst, final int dst_position, final int length) {
		for (int i = 0; i < length; ++i) 
		{
			dst[dst_position + i] = src[src_position + i];
		}		
	}

	public static void arraycopy(final int[] src, final int src_position, final int[] dst, final int dst_position, final int length) {
		for (int i = 0; i < length; ++i) 
		{
			dst[dst_position + i] = src[src_position + i];
		}		
	}
	
	public static void arraycopy(final char[] src, final int src_position, final char[] dst, final int dst_position, final int length) {
		for (int i = 0; i < length; ++i) 
		{
			dst[dst_position + i] = src[src_position + i];
		}
	}
	
	/**
	 * A null buff throws NullPointerException when its length is read.
	 */
	public static byte[] clone(final byte[] buff) {
		byte[] b = new byte[buff.length];
		arraycopy(buff, 0, b, 0, buff.length);
		return b;
	}
}
