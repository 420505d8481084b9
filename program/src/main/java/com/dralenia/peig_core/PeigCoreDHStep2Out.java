package com.dralenia.peig_core;

import com.dralenia.tools.Arrays;

/**
 * DH keys exchange step 2 task result class.
 * 
 */
public class PeigCoreDHStep2Out {
	/**
	 * PeigCore public key.
	 */
	private byte[] peigCorePubKeyEnc;
	/**
	 * PeigCore shared secret key.
	 */
	private byte[] peigCoreSharedKey;

	/**
	 * Get encoded public key.
	 * 
	 * @return Encoded public key.
	 */
	byte[] getPubKey() {
		// The same applies here: the stored public key array itself is returned.
		return peigCorePubKeyEnc;
	}

	/**
	 * Set encoded public key byte array.
	 * 
	 * @param peigCorePubKeyEnc
	 *            Public key byte array.
	 */
	public void setPubKey(byte[] peigCorePubKeyEnc) {
		this.peigCorePubKeyEnc = Arrays.clone(peigCorePubKeyEnc);
	}

	/**
	 * Get PeigCore shared secret key.
	 * 
	 * @return PeigCore shared secret key.
	 */
	byte[] getSecretKey() {
		// Returns the stored array itself, so a caller writing into it alters the secret key this
		// object holds.
		return peigCoreSharedKey;
	}

	/**
	 * Set peigCoreSharedKey secret key.
	 * 
	 * @param peigCoreDesKey
	 *            PeigCore secret key.
	 */
	public void setSecretKey(byte[] peigCoreDesKey) {
		this.peigCoreSharedKey = Arrays.clone(peigCoreDesKey);

	}

}
