package com.common.print;

/**
 * ESC/POS command bytes of a receipt printer, as chars (PrintCom writes them through a Writer).
 */
public class ESCPOSCode {
	/** ESC @: reset the printer. */
	public static final char[] ESC_RESETPRINTER = {0x1B, 0x40};
	/** FS &: Chinese character mode. */
	public static final char[] FS_CHINA = {0x1C, 0x26};
	/** ESC E 1 / ESC E 0: bold on and off. */
	public static final char[] ESC_SET_BOLD = {0x1B, 0x45, 0x01};
	public static final char[] ESC_CANCEL_BOLD = {0x1B, 0x45, 0x00};
	/** GS V 1: partial cut. */
	public static final char[] ESC_CUTPAPER = {0x1D, 0x56, 0x01};
	/** BEL: the buzzer. */
	public static final char[] BEL = {0x07};

	/** ESC d n: print and feed n lines. */
	public static char[] ESC_FORWARD_LINE(int lines) {
		return new char[] {0x1B, 0x64, (char) lines};
	}

	/** GS ! n: character size; size 1 is normal, 2 double width and height, up to 8. */
	public static char[] fontSizeSet(String size) {
		int n = Math.max(1, Math.min(8, Integer.parseInt(size))) - 1;
		return new char[] {0x1D, 0x21, (char) ((n << 4) | n)};
	}
}
