/*
 * Holds a secret byte array with a numeric id and moves both through a MapValue under "secret" and
 * "secretId"; setSecret stores a copy of the bytes.
 */
package com.dralenia.peig.core;

import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.util2.ByteUtils;

public class SecretRecord implements Marshallable {

	private byte[] secret = null;
	private long secretId = Long.MIN_VALUE;
	
	public final byte[] getSecret() {
		return this.secret;
	}

	public final void setSecret(final byte[] secret) {
		this.secret = ByteUtils.copyBytes(secret);
	}
	
	public final long getSecretId() {
		return secretId;
	}

	public final void setSecretId(long secretId) {
		this.secretId = secretId;
	}

	@Override
	public final void write(MapValue map) {
		map.put("secret", this.secret);
		map.put("secretId", this.secretId);
	}

	@Override
	public final void read(MapValue map) {
		this.secret = map.getBytesOrDefault("secret", this.secret);
		this.secretId = map.getLongOrDefault("secretId", this.secretId);
	}

}
