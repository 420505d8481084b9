package com.dralenia.security.provider.crypto;

import java.io.IOException;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SHA1PRNG generator behind {@link SHA1PRNG_SecureRandomImpl}. Its 20-byte state is the SHA-1
 * of all seed material given so far; each output block is the SHA-1 of the state, after which the
 * block is added into the state. Without a seed of its own it seeds itself from {@link EntropySeed}.
 */
public class SHA1PRNG_SecureRandomEngine implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final int DIGEST_SIZE = 20;

	/**
	 * Wraps the failure of the digest or of the entropy source.
	 */
	public static class EngineException extends Exception {
		private static final long serialVersionUID = 1L;

		public EngineException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	private byte[] state = null;
	private byte[] remainder = null;
	private int remCount = 0;

	private static MessageDigest sha1() throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("SHA-1");
	}

	/**
	 * Mixes the seed into the state; it never replaces earlier seed material.
	 */
	public void engineSetSeed(byte[] seed) {
		try {
			MessageDigest md = sha1();
			if (state != null) {
				md.update(state);
			}
			md.update(seed);
			state = md.digest();
			remCount = 0;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Bytes read from the entropy seed stream.
	 */
	public byte[] engineGenerateSeed(int numBytes) {
		byte[] seed = new byte[numBytes];
		try {
			EntropySeed source = EntropySeed.getInstance();
			for (int i = 0; i < numBytes; i++) {
				seed[i] = (byte) source.read();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return seed;
	}

	public void engineNextBytes(byte[] bytes) throws EngineException {
		try {
			if (state == null) {
				engineSetSeed(engineGenerateSeed(DIGEST_SIZE));
			}
			MessageDigest md = sha1();
			int index = 0;
			// bytes left over from the last block are handed out first
			if (remCount > 0) {
				int n = Math.min(bytes.length, DIGEST_SIZE - remCount);
				java.lang.System.arraycopy(remainder, remCount, bytes, 0, n);
				remCount = (remCount + n) % DIGEST_SIZE;
				index = n;
			}
			while (index < bytes.length) {
				byte[] output = md.digest(state);
				updateState(output);
				int n = Math.min(bytes.length - index, DIGEST_SIZE);
				java.lang.System.arraycopy(output, 0, bytes, index, n);
				index += n;
				remainder = output;
				remCount = n < DIGEST_SIZE ? n : 0;
			}
		} catch (NoSuchAlgorithmException e) {
			throw new EngineException(e.getMessage(), e);
		} catch (RuntimeException e) {
			throw new EngineException(e.getMessage(), e);
		}
	}

	/**
	 * state = state + output + 1, as 160-bit little-endian numbers.
	 */
	private void updateState(byte[] output) {
		int carry = 1;
		boolean changed = false;
		for (int i = 0; i < state.length; i++) {
			int v = (state[i] & 0xFF) + (output[i] & 0xFF) + carry;
			byte b = (byte) v;
			changed |= (state[i] != b);
			state[i] = b;
			carry = v >> 8;
		}
		// a sum equal to the old state would repeat the output
		if (!changed) {
			state[0]++;
		}
	}
}
