/*
 * Eight non-final public static int fields initialised to 1 through 8, which any caller can
 * reassign.
 */
package com.dralenia.net.soap;

public final class Codes
{
	public static int codeOne = 1;
	public static int codeTwo = 2;
	public static int codeThree = 3;
	public static int codeFour = 4;
	public static int codeFive = 5;
	public static int codeSix = 6;
	public static int codeSeven = 7;
	public static int codeEight = 8;
}
