/*
 * Splits input into 64-byte blocks for a subclass's compress, keeping a partial block in buffer
 * and the total length in byteCount. digest feeds the subclass padding through the same path,
 * takes result, then clears the count and buffer and calls reset.
 */
package com.dralenia.security.provider.crypto;

public abstract class BlockDigest implements Cloneable {

	private int blockSize = 64;
	
	private byte[] buffer = new byte[64];
		
	protected BlockDigest() {
		super();
		reset();
	}
	
	public final void update(byte[] array) {
		processBytes(array, array.length);
	}

	/**
	 * Fills the block buffer and compresses every complete block.
	 */
	private void processBytes(byte[] input, int count) {
		
		int index = 0;
		int bufferOffset = (int) (byteCount % blockSize);

		byteCount += count;
		
		int gap = blockSize - bufferOffset;
		
		// Example: with byteCount 60 before and 10 new bytes, the offset is 60 and the gap 4. Four
		// bytes complete the buffered block, no further full block remains, and the last 6 bytes
		// go to buffer[0..5].
		if ( count >= gap ) {
			System.arraycopy(input, index, buffer, bufferOffset, gap);
			compress(buffer, 0);
			index = gap;

			while ( index + blockSize - 1 < count ) {
				compress(input, index);
				index += blockSize;
			}
			bufferOffset = 0;
		}
		if ( index < count ) {
			System.arraycopy(input, index, buffer, bufferOffset, count - index);
		}
	}

	public final byte[] digest() {

		byte[] content = padding();
		processBytes(content, content.length);

		byte[] array = result();
		byteCount = 0;
		
		for ( int i = 0; i < blockSize; i++ ) {
			buffer[i] = 0;
		}
		reset();
		return array;
	}

	protected abstract void compress(byte[] buffer, int offset);
	
	protected abstract void reset();

	protected abstract byte[] padding();

	protected abstract byte[] result();
	
	protected long byteCount;
}
