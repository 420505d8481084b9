/*
 * Holds the sync state for one named object (a name, a URL, two last-sync timestamps, key bytes, a
 * list of SecureVariable entries, and a scheduled verification time and technology) and marshals
 * it to and from a MapValue. write stores each field under a fixed string key and read takes the
 * same keys back, so the two methods must change together. Between read and write, fields can be
 * changed through the setters, and the two timestamp setters refuse non-positive values.
 */
package com.dralenia.peig;

import com.dralenia.client.ConnectionHandler;
import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.LocalFactorTechnology;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.util2.ByteUtils;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncState implements Marshallable, Serializable {

	private char[] objectName;
	private String aimUrl;
	/**
	 * Long.MIN_VALUE stands for no recorded sync; the setters can never store it, since they
	 * reject values at or below zero, but read can restore it from a map.
	 */
	private long lastAimSyncTimeStamp = Long.MIN_VALUE;
	private long lastPeigSyncTimeStamp = Long.MIN_VALUE;
	private byte[] cryptoKey = null;
	/**
	 * A CopyOnWriteArrayList lets callers iterate the list returned by the getter while it is
	 * being changed; read may replace it with whatever list the map yields.
	 */
	private List<SecureVariable> encryptedBrowserVariables = new CopyOnWriteArrayList<SecureVariable>();
	private byte[] encryptionPublicKey = null;
	private long scheduledPfVerificationTime = Long.MAX_VALUE;
	private LocalFactorTechnology scheduledLocalFactorTechnology = LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;

	@Override
	public final void write(MapValue map) {
		
		map.put("objectName", ConnectionHandler.fromCharArray(objectName));
		map.put("aimUrl", aimUrl);
		map.put("lastAimSyncTimeStamp", lastAimSyncTimeStamp);
		map.put("lastPeigSyncTimeStamp", lastPeigSyncTimeStamp);
		map.put("cryptoKey", cryptoKey);
		map.put("encryptedBrowserVariables", encryptedBrowserVariables);
		map.put("encryptionPublicKey", encryptionPublicKey);
		// These two keys are spelled differently from the field names; read uses the same strings,
		// and renaming either side would drop these values from maps already stored.
		map.put("sheduledPfVerificationTime", scheduledPfVerificationTime);
		// The technology is stored as its integer code and rebuilt with
		// LocalFactorTechnology.fromCode in read.
		map.put("sheduledLocalFactorTechnologyIndex", scheduledLocalFactorTechnology.getCode());

	}

	@Override
	public final void read(MapValue map) {

		// Each read falls back to the field's current value when its key is absent, so a map
		// holding only some keys updates only those fields; the name goes to a String for the
		// default and back to chars.
		objectName = ConnectionHandler.toCharArray(map.getStringOrDefault("objectName", ConnectionHandler.fromCharArray(objectName)));
		aimUrl = map.getStringOrDefault("aimUrl", aimUrl);
		lastAimSyncTimeStamp = map.getLongOrDefault("lastAimSyncTimeStamp", lastAimSyncTimeStamp);
		lastPeigSyncTimeStamp = map.getLongOrDefault("lastPeigSyncTimeStamp", lastPeigSyncTimeStamp);
		cryptoKey = map.getBytesOrDefault("cryptoKey", cryptoKey);
		encryptedBrowserVariables = map.getListOrDefault("encryptedBrowserVariables", SecureVariable.class, encryptedBrowserVariables);
		encryptionPublicKey = map.getBytesOrDefault("encryptionPublicKey", encryptionPublicKey);
		scheduledPfVerificationTime = map.getLongOrDefault("sheduledPfVerificationTime", scheduledPfVerificationTime);
		scheduledLocalFactorTechnology = LocalFactorTechnology.fromCode(map.getIntegerOrDefault("sheduledLocalFactorTechnologyIndex", scheduledLocalFactorTechnology.getCode()));

	}

	public final char[] getObjectName() {
		return objectName;
	}

	final void setObjectName(char[] objectName) {
		this.objectName = ByteUtils.copyChars(objectName);
	}

	final void setAimUrl(String url) {
		aimUrl = new String(url);
	}

	public final void setLastAimSyncTimeStamp(long timeStamp) {
		// Long.MAX_VALUE is ignored without error and leaves the stored timestamp unchanged; for
		// example, 0 or -5 throws, while 1700 is stored.
		if (timeStamp == Long.MAX_VALUE) {
			return;
		}
		if (timeStamp <= 0) {
			throw new InternalBindingException("PEIG Core - unsupported feature ");
		}
		lastAimSyncTimeStamp = timeStamp;
	}

	public final long getLastAimSyncTimeStamp() {
		return lastAimSyncTimeStamp;
	}

	public final void setLastPeigSyncTimeStamp(long timeStamp) {
		// Same rule as the AIM setter: MAX_VALUE is skipped, and any value of zero or below throws
		// InternalBindingException.
		if (timeStamp == Long.MAX_VALUE) {
			return;
		}
		if (timeStamp <= 0) {
			throw new InternalBindingException("PEIG Core - unsupported feature ");
		}
		lastPeigSyncTimeStamp = timeStamp;
	}

	public final long getLastPeigSyncTimeStamp() {
		return lastPeigSyncTimeStamp;
	}

	public final byte[] getCryptoKey() {
		return cryptoKey;
	}

	public final void setCryptoKey(byte[] cryptoKey) {
		this.cryptoKey = ByteUtils.copyBytes(cryptoKey);
	}

	public final List<SecureVariable> getEncryptedBrowserVariables() {
		return encryptedBrowserVariables;
	}

	public final byte[] getEncryptionPublicKey() {
		return encryptionPublicKey;
	}

	public final void setEncryptionPublicKey(byte[] encryptionPublicKey) {
		// Unlike setCryptoKey, the array reference is stored as passed, so later changes the
		// caller makes to that array show here.
		this.encryptionPublicKey = encryptionPublicKey;
	}

	public final long getScheduledPfVerificationTime() {
		return scheduledPfVerificationTime;
	}

	public final void setScheduledPfVerificationTime(long scheduledPfVerificationTime) {
		// Any long is accepted here, with none of the range checks the timestamp setters apply.
		this.scheduledPfVerificationTime = scheduledPfVerificationTime;
	}

	public final LocalFactorTechnology getScheduledLocalFactorTechnology() {
		return scheduledLocalFactorTechnology;
	}

	public final void setScheduledLocalFactorTechnology(LocalFactorTechnology scheduledLocalFactorTechnology) {
		this.scheduledLocalFactorTechnology = scheduledLocalFactorTechnology;
	}



}
