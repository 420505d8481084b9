/*
 * Turns AWT key events into the key codes and modifier bits passed to the embedded browser on
 * Linux. toNsKeyCode first asks CharKeysyms for a keysym from the typed character. Only when that
 * gives null does it derive one from the virtual key code: letters pass through, digit and numpad
 * keys are shifted by an offset, other keys come from the converters table, and F1 to F12 are
 * shifted by an offset. getNsModifiers maps Shift, Ctrl and Alt to separate bits.
 */
package com.teamdev.jxbrowser.impl.awt.linux;

import com.teamdev.common.keys.CharKeysyms;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

class KeyMappingUtils {
	/*
	 * maps AWT virtual key codes to X keysyms; the first matching entry wins
	 */

	private static NsKeyConverter[] converters = {
			new NsKeyConverter(3L, 65385),
			new NsKeyConverter(8L, 65288),
			new NsKeyConverter(9L, 65289),
			new NsKeyConverter(9L, 65056),
			new NsKeyConverter(12L, 65291),
			new NsKeyConverter(10L, 65293),
			new NsKeyConverter(16L, 65505),
			new NsKeyConverter(16L, 65506),
			new NsKeyConverter(17L, 65507),
			new NsKeyConverter(17L, 65508),
			new NsKeyConverter(18L, 65513),
			new NsKeyConverter(18L, 65514),
			new NsKeyConverter(157L, 65511),
			new NsKeyConverter(157L, 65512),
			new NsKeyConverter(19L, 65299),
			new NsKeyConverter(20L, 65509),
			new NsKeyConverter(27L, 65307),
			new NsKeyConverter(32L, 32),
			new NsKeyConverter(33L, 65365),
			new NsKeyConverter(34L, 65366),
			new NsKeyConverter(35L, 65367),
			new NsKeyConverter(36L, 65360),
			new NsKeyConverter(37L, 65361),
			new NsKeyConverter(38L, 65362),
			new NsKeyConverter(39L, 65363),
			new NsKeyConverter(40L, 65364),
			new NsKeyConverter(154L, 65377),
			new NsKeyConverter(155L, 65379),
			new NsKeyConverter(127L, 65535),
			new NsKeyConverter(37L, 65430),
			new NsKeyConverter(39L, 65432),
			new NsKeyConverter(38L, 65431),
			new NsKeyConverter(40L, 65433),
			new NsKeyConverter(33L, 65434),
			new NsKeyConverter(34L, 65435),
			new NsKeyConverter(36L, 65429),
			new NsKeyConverter(35L, 65436),
			new NsKeyConverter(155L, 65438),
			new NsKeyConverter(127L, 65439),
			new NsKeyConverter(106L, 65450),
			new NsKeyConverter(107L, 65451),
			new NsKeyConverter(108L, 65452),
			new NsKeyConverter(109L, 65453),
			new NsKeyConverter(110L, 65454),
			new NsKeyConverter(111L, 65455),
			new NsKeyConverter(10L, 65421),
			new NsKeyConverter(144L, 65407),
			new NsKeyConverter(145L, 65300),
			new NsKeyConverter(44L, 44),
			new NsKeyConverter(46L, 46),
			new NsKeyConverter(47L, 47),
			new NsKeyConverter(92L, 92),
			new NsKeyConverter(192L, 96),
			new NsKeyConverter(91L, 91),
			new NsKeyConverter(93L, 93),
			new NsKeyConverter(59L, 59),
			new NsKeyConverter(222L, 39),
			new NsKeyConverter(525L, 65383),
			new NsKeyConverter(109L, 45),
			new NsKeyConverter(61L, 61),
	/* shifted characters reuse the key code of their unshifted key */
			new NsKeyConverter(222L, 34),
			new NsKeyConverter(91L, 123),
			new NsKeyConverter(93L, 125),
			new NsKeyConverter(92L, 124),
			new NsKeyConverter(59L, 59),
			new NsKeyConverter(192L, 126),
			new NsKeyConverter(44L, 60),
			new NsKeyConverter(46L, 62),
			new NsKeyConverter(47L, 63),
			new NsKeyConverter(49L, 33),
			new NsKeyConverter(50L, 64),
			new NsKeyConverter(51L, 35),
			new NsKeyConverter(52L, 36),
			new NsKeyConverter(53L, 37),
			new NsKeyConverter(54L, 94),
			new NsKeyConverter(55L, 38),
			new NsKeyConverter(56L, 42),
			new NsKeyConverter(57L, 40),
			new NsKeyConverter(48L, 41),
			new NsKeyConverter(109L, 95),
			new NsKeyConverter(61L, 43)

	};

	static class NsKeyConverter {
		public int vkCode;

		public int keysym;

		/**
		 * The key code arrives as a long but is stored as an int so toNsKeyCode can compare it
		 * directly with KeyEvent.getKeyCode().
		 */
		public NsKeyConverter(long vkCode, int keysym) {
			this.vkCode = (int) vkCode;
			this.keysym = keysym;
		}
	}

	static long toNsKeyCode(KeyEvent event) {
		char keyChar = event.getKeyChar();
		int keysym;
		int vkCode = event.getKeyCode();

		// A non-null result for the typed character is returned as is, so the virtual key code is
		// consulted only when CharKeysyms has no keysym for the character.
		Long keyCode = CharKeysyms.toKeysym((long) keyChar);

		if (keyCode == null) {
			keysym = vkCode;
			// VK_A through VK_Z equal the ASCII upper-case letters, so keysym keeps vkCode
			// unchanged.
			if (vkCode >= KeyEvent.VK_A && vkCode <= KeyEvent.VK_Z) {
				// letters keep their key code
			} else if (vkCode >= KeyEvent.VK_0 && vkCode <= KeyEvent.VK_9) {
				// VK_0 is 0x30, so a digit keeps its value: VK_7 (0x37) gives 0x37 - 0x30 + 0x30 =
				// 0x37.
				keysym = vkCode - KeyEvent.VK_0 + 0x30;
			} else if (vkCode >= KeyEvent.VK_NUMPAD0 && vkCode <= KeyEvent.VK_NUMPAD9) {
				// Numpad digits are offset from 65456: VK_NUMPAD3 gives 3 + 65456 = 65459.
				keysym = vkCode - KeyEvent.VK_NUMPAD0 + 65456;
			} else {
				// Zero marks a miss; every table keysym is nonzero, so the check below can tell a
				// hit from a miss, and a key found nowhere makes the method return 0.
				keysym = 0;
				for (NsKeyConverter conv : converters) {
					if (conv.vkCode == vkCode) {
						keysym = conv.keysym;
						break;
					}
				}
				if (keysym != 0) {
					// found in the table
				} else if (vkCode >= KeyEvent.VK_F1 && vkCode <= KeyEvent.VK_F12) {
					// VK_F3 gives 65470 + 2 = 65472. Function keys from F13 up come only from the
					// table.
					keysym = vkCode - KeyEvent.VK_F1 + 65470;
				}
			}
			keyCode = (long) keysym;
		}
		return keyCode;

	}

	static long getNsModifiers(KeyEvent event) {
		int modifiers = event.getModifiers();
		long resultModifiers = 0;
		// Each mask equals the value it is compared with (SHIFT_MASK 1, CTRL_MASK 2, ALT_MASK 8),
		// so each test is a plain bit test. Shift becomes 1, Ctrl 4 and Alt 8, so Shift with Ctrl
		// gives 5. Any other modifier, such as Meta, is dropped.
		if ((modifiers & InputEvent.SHIFT_MASK) == 1) {
			resultModifiers |= 1L;
		}
		if ((modifiers & InputEvent.CTRL_MASK) == 2) {
			resultModifiers |= 4L;
		}
		if ((modifiers & InputEvent.ALT_MASK) == 8) {
			resultModifiers |= 8L;
		}
		return resultModifiers;
	}

}
