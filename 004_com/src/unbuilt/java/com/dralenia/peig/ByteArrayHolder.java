package com.dralenia.peig;

import com.dralenia.util2.ByteUtils;

/**
 * Holds buffers.
 */
public final class ByteArrayHolder {
	private byte[] firstBuffer = null;
	private byte[] secondBuffer = null;
	private byte[] thirdBuffer = null;

	/**
	 * Store given buffer.
	 *
	 * @param buff buffer to store
	 */
	public final void setFirstBuffer(byte[] buff) {
		// A copy is stored, so later changes to the caller's array do not reach the held buffer.
		this.firstBuffer = ByteUtils.copyBytes(buff);
	}

	/**
	 * Get the stored buffer.
	 *
	 * @return buffer
	 */
	public final byte[] getFirstBuffer() {
		// The stored array itself is returned, and changes made to it by a caller alter the held
		// buffer.
		return this.firstBuffer;
	}

	/**
	 * Store given buffer.
	 *
	 * @param buff buffer to store
	 */
	public final void setSecondBuffer(byte[] buff) {
		this.secondBuffer = ByteUtils.copyBytes(buff);
	}

	/**
	 * Get the stored buffer.
	 *
	 * @return buffer
	 */
	public final byte[] getSecondBuffer() {
		return this.secondBuffer;
	}

	/**
	 * Store given buffer.
	 *
	 * @param buff buffer to store
	 */
	public final void setThirdBuffer(byte[] buff) {
		// A null argument clears the third buffer without calling copyBytes.
		if (buff != null) {
			this.thirdBuffer = ByteUtils.copyBytes(buff);
		} else {
			this.thirdBuffer = null;
		}
	}

	/**
	 * Get the stored buffer.
	 *
	 * @return buffer
	 */
	public final byte[] getThirdBuffer() {
		return this.thirdBuffer;
	}

}
