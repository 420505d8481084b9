/*
 * Carries a SessionState and a CoreGateway given at construction, which the getters return
 * unchanged, and separately offers a static SHA-1 compression step over one int array. transform
 * needs the 16 block words in indexes 0-15 and the five state words in 82-86 before each call. It
 * overwrites 16-79 with the message schedule and leaves 80 and 81 untouched.
 */
package com.dralenia.security.provider.crypto;

import com.dralenia.convert.CoreGateway;
import com.dralenia.convert.SessionState;

public final class SHA1Engine {
	
	private SessionState primary;

	private CoreGateway secondary;
	
	/**
	 * SHA-1 compression: words 0-15 hold the block, 16-79 the schedule,
	 * 82-86 the hash state.
	 */
	static void transform(int[] array) {
		
		int a = array[82];
		int b = array[83];
		int c = array[84];
		int d = array[85];
		int e = array[86];
		
		int t;
		int temp;
		
		// Each schedule word is the XOR of four earlier words, rotated left by one bit.
		for ( t = 16; t < 80; t++ ) {
			temp = array[t - 3] ^ array[t - 8] ^ array[t - 14] ^ array[t - 16];
			array[t] = temp << 1 | temp >>> 31;
		}
		
		for ( t = 0; t < 20; t++ ) {
			temp = (a << 5 | a >>> 27) + (b & c | ~b & d) + (e + array[t] + 1518500249);
			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = temp;
		}
		
		for ( t = 20; t < 40; t++ ) {
			temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + (e + array[t] + 1859775393);
			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = temp;
		}
		
		for ( t = 40; t < 60; t++ ) {
			temp = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + (e + array[t] - 1894007588);
			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = temp;
		}
		
		for ( t = 60; t < 80; t++ ) {
			temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + (e + array[t] - 899497514);
			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = temp;
		}
		
		// Int addition wraps modulo 2^32, which is the word arithmetic the hash needs.
		array[82] += a;
		array[83] += b;
		array[84] += c;
		array[85] += d;
		array[86] += e;
	}
	
	public SHA1Engine(SessionState primary, CoreGateway secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	public final SessionState getPrimary() {
		return primary;
	}
	
	public final CoreGateway getSecondary() {
		return secondary;
	}

}
