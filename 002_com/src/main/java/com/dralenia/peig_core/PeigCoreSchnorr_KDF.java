package com.dralenia.peig_core;

import org.bouncycastle.math.ec.ECPoint;

/**
 * Result of the Schnorr signature key derivation: the session key and the point t_v.
 */
public class PeigCoreSchnorr_KDF {

	private byte[] sessionKey;
	private ECPoint t_v;

	public byte[] getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(byte[] sessionKey) {
		this.sessionKey = sessionKey;
	}

	public ECPoint getT_v() {
		return t_v;
	}

	public void setT_v(ECPoint t_v) {
		this.t_v = t_v;
	}
}
