package com.dralenia.peig_core;

import com.dralenia.tools.Arrays;

import javax.crypto.KeyAgreement;

/**
 * DH keys exchange step 1 task result class.
 * 
 */
public class PeigCoreDHStep1Out {
	/**
	 * PeigCore public key buffer.
	 */
	private byte[] peigCorePubKeyEnc;
	/**
	 * Key agreement protocol state.
	 */
	private KeyAgreement peigCoreKeyAgree;

	/**
	 * Get public key buffer.
	 * 
	 * @return Public key buffer.
	 */
	byte[] getPubKey() {
		// Returns the stored array itself, so changes made by the caller show up in this object.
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
	 * Get peigCoreKeyAgree key agreement protocol.
	 * 
	 * @return PeigCore key agreement protocol.
	 */
	KeyAgreement getKeyAgree() {
		// Returns the same KeyAgreement instance that was set, so its protocol state carries on to
		// whoever continues the exchange.
		return peigCoreKeyAgree;
	}

	/**
	 * Set peigCoreKeyAgree key agreement protocol.
	 * 
	 * @param aimCoreKeyAgree
	 *            Key agreement protocol.
	 */
	public void setKeyAgreement(KeyAgreement aimCoreKeyAgree) {
		this.peigCoreKeyAgree = aimCoreKeyAgree;
	}

}
