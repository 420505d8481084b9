/*
 * Holds the per-SP state of a local factor: SP id, AIM URL, PO name, reference authentication
 * values and ids, revocation data, throttle state and buffer settings. write and read map each
 * field to a named MapValue key, storing enums as labels or as a numeric code. For most keys, read
 * falls back to the field's current value. Array and string setters store copies, while getters
 * hand back the held objects themselves.
 */
package com.dralenia.peig.core;

import com.dralenia.client.ConnectionHandler;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.LocalFactorTechnology;
import com.dralenia.operation.OperationType;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.util2.ByteUtils;

import java.io.Serializable;

public class LocalFactorRecord implements Marshallable, Serializable {

    private char[] spId;

    private String aimUrl;

    private char[] poName;

    private OperationType extObjectType;

	private byte[] referenceAuthValue;

	private ThrottleState timeLock;

    private AuthVectorItem indexType = AuthVectorItem.AUTH_VECTOR_ITEM_UNKNOWN;

	private LocalFactorTechnology localFactorType = LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;

    /**
     * Starts at 1 and keeps that value when a map read lacks the key.
     */
    private int localFactorBufferTime = 1;

    private boolean localFactorBufferRefreshEnabled = false;

    private byte[] newReferenceAuthValue = null;

    /**
     * The timestamps and ids below start at their type's MIN_VALUE, and that value is written out
     * until a setter or read replaces it.
     */
    private long newReferenceTimeStamp = Long.MIN_VALUE;

    private long lastLfChangeTimeStamp = Long.MIN_VALUE;

    private int referenceId = Integer.MIN_VALUE;

    private int newReferenceId = Integer.MIN_VALUE;

    private int revokedRfId = Integer.MIN_VALUE;

    private byte[] revokedRfUid = null;

    private int oldRevokedRfId = Integer.MIN_VALUE;

    @Override
    public final void write(MapValue map) {
        map.put("spid", ConnectionHandler.fromCharArray(this.spId));
        map.put("aimUrl", this.aimUrl);
        map.put("poName", ConnectionHandler.fromCharArray(this.poName));
        map.put("extObjectTypeString", this.extObjectType.getLabel());
        map.put("referenceAuthValue", this.referenceAuthValue);
        map.put("indexString", this.indexType.getLabel());
        map.put("localFactorType", this.localFactorType.getCode());
        map.put("timeLock", this.timeLock);
        map.put("localFactorBufferTime", this.localFactorBufferTime);
        map.put("localFactorBufferRefreshEnabled", this.localFactorBufferRefreshEnabled);
        map.put("newReferenceAuthValue", this.newReferenceAuthValue);
        map.put("newReferenceTimeStamp", this.newReferenceTimeStamp);
        map.put("lastLfChangeTimeStamp", this.lastLfChangeTimeStamp);
        map.put("referenceId", this.referenceId);
        map.put("newReferenceId", this.newReferenceId);
        map.put("revokedRfId", this.revokedRfId);
        map.put("revokedRfUid", this.revokedRfUid);
        map.put("oldRevokedRfId", this.oldRevokedRfId);
    }

    @Override
    public final void read(MapValue map) {
        // Every OrDefault getter keeps the current field when the key is absent, so reading into a
        // fresh record leaves the initial values, such as a buffer time of 1.
        this.spId = ConnectionHandler.toCharArray(
                map.getStringOrDefault("spid", ConnectionHandler.fromCharArray(this.spId)));
        // aimUrl has no default and takes whatever the map returns for the key.
        this.aimUrl = map.getString("aimUrl");
        this.poName = ConnectionHandler.toCharArray(
                map.getStringOrDefault("poName", ConnectionHandler.fromCharArray(this.poName)));
        String objectLabel;
        // A failing label lookup becomes null, and that null is still handed to
        // OperationType.fromLabel.
        try {
            objectLabel = map.getString("extObjectTypeString");
        } catch (RuntimeException ignored) {
            objectLabel = null;
        }
        this.extObjectType = OperationType.fromLabel(objectLabel);
        this.referenceAuthValue = map.getBytesOrDefault("referenceAuthValue", this.referenceAuthValue);
        String indexLabel;
        try {
            indexLabel = map.getString("indexString");
        } catch (RuntimeException ignored) {
            indexLabel = null;
        }
        // The label form wins. The integer "index" key, mapped by order, is the fallback, and any
        // failure there ends the read with UnsupportedOperationException: fields above keep their
        // new values and fields below stay unchanged.
        if (indexLabel != null) {
            this.indexType = AuthVectorItem.fromLabel(indexLabel);
        } else {
            try {
                this.indexType = AuthVectorItem.fromOrder(map.getInteger("index"));
            } catch (Exception ignored) {
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }
        }
        this.localFactorType = LocalFactorTechnology.fromCode(
                map.getIntegerOrDefault("localFactorType", this.localFactorType.getCode()));
        // timeLock is read as a nested ThrottleState object, with the current one as the default.
        this.timeLock = map.getObjectOrDefault("timeLock", ThrottleState.class, this.timeLock);
        this.localFactorBufferTime = map.getIntegerOrDefault("localFactorBufferTime", this.localFactorBufferTime);
        this.localFactorBufferRefreshEnabled = map.getBooleanOrDefault("localFactorBufferRefreshEnabled",
                this.localFactorBufferRefreshEnabled);
        this.newReferenceAuthValue = map.getBytesOrDefault("newReferenceAuthValue", this.newReferenceAuthValue);
        this.newReferenceTimeStamp = map.getLongOrDefault("newReferenceTimeStamp", this.newReferenceTimeStamp);
        this.lastLfChangeTimeStamp = map.getLongOrDefault("lastLfChangeTimeStamp", this.lastLfChangeTimeStamp);
        this.referenceId = map.getIntegerOrDefault("referenceId", this.referenceId);
        this.newReferenceId = map.getIntegerOrDefault("newReferenceId", this.newReferenceId);
        this.revokedRfId = map.getIntegerOrDefault("revokedRfId", this.revokedRfId);
        this.revokedRfUid = map.getBytesOrDefault("revokedRfUid", this.revokedRfUid);
        this.oldRevokedRfId = map.getIntegerOrDefault("oldRevokedRfId", this.oldRevokedRfId);
    }
		
	public final void setReferenceAuthValue(final byte[] referenceAuthValue) {
        // Stores a copy, so the caller's array can change afterwards without touching this record.
        this.referenceAuthValue = ByteUtils.copyBytes(referenceAuthValue);
	}

    public final byte[] getReferenceAuthValue() {
		// Returns the held array itself; writing into it alters this record.
		return referenceAuthValue;
	}

    public final void setIndexType(final AuthVectorItem indexType) {
        this.indexType = indexType;
    }

    public final AuthVectorItem getIndexType() {
        return indexType;
    }

    public final void setLocalFactorType(final LocalFactorTechnology type) {
        this.localFactorType = type;
    }

	final LocalFactorTechnology getLocalFactorType() {
		return this.localFactorType;
	}

    public final void setSpId(char[] spId) {
        // Copies the characters, so clearing the caller's array leaves the stored id intact.
        this.spId = ByteUtils.copyChars(spId);
    }

    public final char[] getSpId() {
        return spId;
    }

    public final void setAimUrl(final String aimUrl) {
        // Null is kept as null; any other value is copied into a new String instance.
        if (aimUrl == null) {
            this.aimUrl = null;

            return;
        }
        this.aimUrl = new String(aimUrl);
    }

    public final String getAimUrl() {
        return aimUrl;
    }

	final void setTimeLock(final ThrottleState timeLock) {
		this.timeLock = timeLock;
	}
	
    public final ThrottleState getTimeLock() {
		return timeLock;
	}

    final void setPoName(char[] poName) {
        this.poName = ByteUtils.copyChars(poName);
    }

    final char[] getPoName() {
        return poName;
    }

    final void setExtObjectType(OperationType extObjectType) {
        this.extObjectType = extObjectType;
    }

    final OperationType getExtObjectType() {
        return extObjectType;
    }

    final void setLocalFactorBufferTime(int localFactorBufferTime) {
        this.localFactorBufferTime = localFactorBufferTime;
    }

    final int getLocalFactorBufferTime() {
        return localFactorBufferTime;
    }

    final void setLocalFactorBufferRefreshEnabled(boolean localFactorBufferRefreshEnabled) {
        this.localFactorBufferRefreshEnabled = localFactorBufferRefreshEnabled;
    }

    final boolean getLocalFactorBufferRefreshEnabled() {
        return localFactorBufferRefreshEnabled;
    }

    public final byte[] getNewReferenceAuthValue() {
        return newReferenceAuthValue;
    }

    public final void setNewReferenceAuthValue(byte[] newReferenceAuthValue) {
        // Stores a copy of the new reference value, like setReferenceAuthValue.
        this.newReferenceAuthValue = ByteUtils.copyBytes(newReferenceAuthValue);
    }

    public final long getNewReferenceTimeStamp() {
        return newReferenceTimeStamp;
    }

    public final void setNewReferenceTimeStamp(long newReferenceTimeStamp) {
        this.newReferenceTimeStamp = newReferenceTimeStamp;
    }

    final long getLastLfChangeTimeStamp() {
        return lastLfChangeTimeStamp;
    }

    final void setLastLfChangeTimeStamp(long lastLfChangeTimeStamp) {
        this.lastLfChangeTimeStamp = lastLfChangeTimeStamp;
    }

    public final int getReferenceId() {
        return referenceId;
    }

    public final void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    public final int getNewReferenceId() {
        return newReferenceId;
    }

    public final void setNewReferenceId(int newReferenceId) {
        this.newReferenceId = newReferenceId;
    }

    public final int getRevokedRfId() {
        return revokedRfId;
    }

    public final void setRevokedRfId(int revokedRfId) {
        this.revokedRfId = revokedRfId;
    }

    public final byte[] getRevokedRfUid() {
        return revokedRfUid;
    }

    public final void setRevokedRfUid(byte[] revokedRfUid) {
        // Copies the revoked UID bytes before storing them.
        this.revokedRfUid = ByteUtils.copyBytes(revokedRfUid);
    }

    public final int getOldRevokedRfId() {
        return oldRevokedRfId;
    }

    public final void setOldRevokedRfId(int oldRevokedRfId) {
        this.oldRevokedRfId = oldRevokedRfId;
    }
}
