/*
 * Holds one archived local-factor secret with its numeric id and maps both to and from a
 * MappedObject.
 */
package com.dralenia.peig_core.local_factor;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;
import com.dralenia.tools.Arrays;

public class PeigLocalFactorSecretArchiveRecord implements Mapable {

	private byte[] secret = null;
	/**
	 * Long.MIN_VALUE until an id is set or unmapped.
	 */
	private long secretId = Long.MIN_VALUE;

	public byte[] getSecret() {
		return secret;
	}

	public void setSecret(byte[] secret) {
		this.secret = Arrays.clone(secret);
	}

	public long getSecretId() {
		return secretId;
	}

	public void setSecretId(long secretId) {
		this.secretId = secretId;
	}

	/**
	 *  map all properities of this object to mapObject.
	 */
	@Override
	public void map(MappedObject mappedObject) {
		mappedObject.add("secret", secret);
		mappedObject.add("secretId", secretId);
	}

	/**
	 * Unmap properities from mapObject to this object.
	 */
	@Override
	public void unmap(MappedObject mappedObject) {
		// Keys must match those written in map; each getter also receives the field's current
		// value.
		secret = mappedObject.getByteArray("secret", secret);
		secretId = mappedObject.getLong("secretId", secretId);
	}
}
