/*
 * Holds a device's name, its UUID as bytes and as text, an integer type, and its construction time
 * in epoch milliseconds; the uuid array is stored and returned as passed, without copying.
 */
package com.dralenia.env;

public class DeviceInfo {
	private final String name;
	private final byte[] uuid;
	private final String uuidString;
	private final int type;
	private final long timestamp;

	public DeviceInfo(String name, byte[] uuid, String uuidString, int type) {
		this.name = name;
		this.uuid = uuid;
		this.uuidString = uuidString;
		this.type = type;
		this.timestamp = System.currentTimeMillis();
	}

	public String getName() {
		return name;
	}

	public byte[] getUuid() {
		return uuid;
	}

	public String getUuidString() {
		return uuidString;
	}

	public int getType() {
		return type;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
