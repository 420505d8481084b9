package com.dralenia.security.provider.crypto;

/**
 * Incremental hash: feed input with any mix of update calls, then call digest. reset starts a new
 * input.
 */
public interface IMessageDigest extends Cloneable
{

	/**
	 * Should return the algorithm name to be displayed.
	 *
	 * @return The algorithm name.
	 */
	public abstract String name();

	/**
	 * Should return the digest size.
	 *
	 * @return The output size.
	 */
	public abstract int hashSize();

	/**
	 * Should return the digest block size.
	 *
	 * @return The length of the algorithm's internal hash blocks.
	 */
	public abstract int blockSize();

	/**
	 * Continue a message digest operation with a single byte.
	 * 
	 * @param input The input byte.
	 */
	public abstract void update (byte input);

	/**
	 * Continue a message digest operation using a buffer of bytes.
	 * 
	 * @param input The input bytes.
	 */
	public abstract void update (byte[] input);

	/**
	 * Continue a message digest operation using a subset of a byte buffer.
	 * 
	 * @param input The input buffer.
	 * @param offset The offset into the buffer of the first byte.
	 * @param length The number of bytes to use.
	 */
	public abstract void update (byte[] input, int offset, int length);

	/**
	 * Conclude a message digest operation and output the message digest.
	 * 
	 * @return The message digest.
	 */
	public abstract byte[] digest();

	/**
	 * Prepare this instance for hashing a new input.
	 */
	public abstract void reset();

}
