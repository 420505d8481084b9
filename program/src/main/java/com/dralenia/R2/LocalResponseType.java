/*
 * Holds the data of one local-protocol response: service version, second replication key, a status
 * string and an internal message. Each value sits in a field with a plain getter and setter, and
 * no validation or copying.
 */
package com.dralenia.R2;

public class LocalResponseType {
	/**
	 * wersja services
	 */
	private String version;

	/**
	 * klucz replikacyjny
	 */
	private byte[] replicaKey2;

	private String statusPeig;

	/**
	 * wiadomoœæ wewnetrzna Peig
	 */
	private String localMessage;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public byte[] getReplicaKey2() {
		return replicaKey2;
	}

	public void setReplicaKey2(byte[] replicaKey2) {
		this.replicaKey2 = replicaKey2;
	}

	public String getStatusPeig() {
		return statusPeig;
	}

	public void setStatusPeig(String statusPeig) {
		this.statusPeig = statusPeig;
	}

	public String getLocalMessage() {
		return localMessage;
	}

	public void setLocalMessage(String localMessage) {
		this.localMessage = localMessage;
	}

}
