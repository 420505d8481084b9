/*
 * Holds the data of one local-protocol request: service version, target URL, authorization id,
 * replication key, message kind, index and a parameter array. Every field has a plain getter and
 * setter, with no validation. Byte arrays and the parameter array are stored and returned as
 * given, so the caller and this object share them.
 */
package com.dralenia.R2;

import com.dralenia.iface.LocalParameterType;

public class LocalRequestType {
	/**
	 * wersja services
	 */
	private String version;
	/**
	 * adres wywolania strony
	 */
	private String aimUrl;

	/**
	 * Autoryzacja Id
	 */
	private byte[] authId;

	/**
	 * klucz replikacyjny
	 */
	private byte[] replicaKey1;

	/**
	 * Rodzaj ¿adania protocolu lokalnego
	 */
	private String localMessage;

	private String localIndex;

	private LocalParameterType[] localParameters;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAimUrl() {
		return aimUrl;
	}

	public void setAimUrl(String aimUrl) {
		this.aimUrl = aimUrl;
	}

	public byte[] getAuthId() {
		return authId;
	}

	public void setAuthId(byte[] authId) {
		this.authId = authId;
	}

	public byte[] getReplicaKey1() {
		return replicaKey1;
	}

	public void setReplicaKey1(byte[] replicaKey1) {
		this.replicaKey1 = replicaKey1;
	}

	public String getLocalMessage() {
		return localMessage;
	}

	public void setLocalMessage(String localMessage) {
		this.localMessage = localMessage;
	}

	public String getLocalIndex() {
		return localIndex;
	}

	public void setLocalIndex(String localIndex) {
		this.localIndex = localIndex;
	}

	public LocalParameterType[] getLocalParameters() {
		return localParameters;
	}

	public void setLocalParameters(LocalParameterType[] param) {
		this.localParameters = param;
	}

	/**
	 * Grows the array by one on each call. With no array yet, a one-element array is created; with
	 * length 2, the items are copied into a new array of length 3 and param is placed at index 2.
	 * An array passed to setLocalParameters is replaced, not modified. A null param is stored like
	 * any other.
	 */
	public void addLocalParameters(LocalParameterType param) {
		if (localParameters == null) {
			localParameters = new LocalParameterType[] { param };
		} else {
			int current = localParameters.length;
			try {
				LocalParameterType[] tmp = new LocalParameterType[current + 1];
				for (int i = 0; i < current; i++) {
					tmp[i] = localParameters[i];
				}
				tmp[current] = param;
				localParameters = tmp;
			} catch (Exception e) {

			}
		}
	}

}
