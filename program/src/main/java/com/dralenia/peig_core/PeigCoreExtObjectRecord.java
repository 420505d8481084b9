/*
 * Holds the state kept for one external object: its name, a URL, two sync timestamps, key bytes, a
 * list of browser variable records, a public key, a scheduled verification time and a scheduled
 * local factor technology. map writes each field into a MappedObject under a fixed key, and unmap
 * reads those same keys back, passing the current field value as the default. The constructor
 * seeds the defaults that unmap falls back on and that the sync setters compare against.
 */
package com.dralenia.peig_core;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MapingUtils;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.tools.Arrays;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PeigCoreExtObjectRecord implements Serializable, Mapable {

    public static final long serialVersionUID = 5603384152749567654L;

    private char[] objectName;
    private String aimUrl;

    private long lastAimSyncTimeStamp;
    private long lastPeigSyncTimeStamp;
    private byte[] cryptoKey;
    private List<PeigCoreBrowserVariableRecord> encryptedBrowserVariables;
    private byte[] encryptionPublicKey;

    // store sheduled PF Timestamp time here
    private long sheduledPfVerificationTime;

    //store here info about sheduled change of index
    private LocalFactorTechnology sheduledLocalFactorTechnologyIndex;


    @Override
    public void map(MappedObject mappedObject) {
        mappedObject.add("objectName", MapingUtils.asString(this.objectName));
        mappedObject.add("aimUrl", this.aimUrl);

        mappedObject.add("lastAimSyncTimeStamp", this.lastAimSyncTimeStamp);
        mappedObject.add("lastPeigSyncTimeStamp", this.lastPeigSyncTimeStamp);
        mappedObject.add("cryptoKey", this.cryptoKey);

        mappedObject.add("encryptedBrowserVariables", this.encryptedBrowserVariables);
        mappedObject.add("encryptionPublicKey", this.encryptionPublicKey);

        mappedObject.add("sheduledPfVerificationTime", this.sheduledPfVerificationTime);
        // The enum is stored as its int value, so this field must be non-null when map runs; the
        // constructor's UNKNOWN default satisfies that.
        mappedObject.add("sheduledLocalFactorTechnologyIndex", this.sheduledLocalFactorTechnologyIndex.getIntValue());

    }

    @Override
    public void unmap(MappedObject mappedObject) {
        // The name travels as a string and is turned back into a char array, with the current
        // name, converted the same way, as the default.
        this.objectName = MapingUtils.asCharArray(mappedObject.getString("objectName", MapingUtils.asString(this.objectName)));
        this.aimUrl = mappedObject.getString("aimUrl", this.aimUrl);
        
        this.lastAimSyncTimeStamp = mappedObject.getLong("lastAimSyncTimeStamp", this.lastAimSyncTimeStamp);
        this.lastPeigSyncTimeStamp = mappedObject.getLong("lastPeigSyncTimeStamp", this.lastPeigSyncTimeStamp);
        this.cryptoKey = mappedObject.getByteArray("cryptoKey", this.cryptoKey);
        
        this.encryptedBrowserVariables = mappedObject.getList("encryptedBrowserVariables", PeigCoreBrowserVariableRecord.class, this.encryptedBrowserVariables);
        this.encryptionPublicKey = mappedObject.getByteArray("encryptionPublicKey", this.encryptionPublicKey);
        
        this.sheduledPfVerificationTime = mappedObject.getLong("sheduledPfVerificationTime", this.sheduledPfVerificationTime);

        // The int read here goes through LocalFactorTechnology.create to rebuild the enum, which
        // mirrors the getIntValue call in map.
        int tmpIndex = mappedObject.getInt("sheduledLocalFactorTechnologyIndex", this.sheduledLocalFactorTechnologyIndex.getIntValue());
        this.sheduledLocalFactorTechnologyIndex = LocalFactorTechnology.create(tmpIndex);
        
    }


    /**
     * Both sync timestamps start at Long.MIN_VALUE, a value the sync setters can never store,
     * because they reject anything at or below zero.
     */
    public PeigCoreExtObjectRecord() {
        lastAimSyncTimeStamp = Long.MIN_VALUE;
        lastPeigSyncTimeStamp = Long.MIN_VALUE;
        this.cryptoKey = null;
        // A CopyOnWriteArrayList lets callers iterate over the list while it is modified without a
        // ConcurrentModificationException.
        this.encryptedBrowserVariables = new CopyOnWriteArrayList<>();
        this.encryptionPublicKey = null;
        this.sheduledPfVerificationTime = Long.MAX_VALUE;
        this.sheduledLocalFactorTechnologyIndex = LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;

    }

    /**
     * Returns the stored array itself, so a caller's edits change this record, whereas
     * setObjectName keeps a clone.
     */
    public char[] getObjectName() {
        return this.objectName;
    }

    void setObjectName(char[] name) {
        this.objectName = Arrays.clone(name);
    }

    String getAimUrl() {
        return this.aimUrl;
    }

    void setAimUrl(String aimUrl) {
        // A null aimUrl throws NullPointerException in the String constructor.
        this.aimUrl = new String(aimUrl);
    }

    /**
     * Long.MAX_VALUE means no sync and leaves the previous value in place; other values must be
     * positive, so 0 or -5 throws and 1 is stored.
     */
    public void setLastAimSyncTimeStamp(long lastSyncTimeStamp) {
        if (lastSyncTimeStamp==Long.MAX_VALUE) {
            // no sync
            return;
        }
        if (lastSyncTimeStamp<=0) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        this.lastAimSyncTimeStamp = lastSyncTimeStamp;
    }

    public long getLastAimSyncTimeStamp() {
        return this.lastAimSyncTimeStamp;
    }

    /**
     * Follows the same rules as setLastAimSyncTimeStamp: MAX_VALUE is ignored, and zero or
     * negative values throw.
     */
    public void setLastPeigSyncTimeStamp(long lastSyncTimeStamp) {
        if (lastSyncTimeStamp==Long.MAX_VALUE) {
            // no sync
            return;
        }
        if (lastSyncTimeStamp<=0) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
        }
        this.lastPeigSyncTimeStamp = lastSyncTimeStamp;
    }

    public long getLastPeigSyncTimeStamp() {
        return this.lastPeigSyncTimeStamp;
    }

    public byte[] getCryptoKey() {
        return this.cryptoKey;
    }

    public void setCryptoKey(byte[] cryptoKey) {
        this.cryptoKey = Arrays.clone(cryptoKey);
    }

    public List<PeigCoreBrowserVariableRecord> getEncryptedBrowserVariables() {
        return this.encryptedBrowserVariables;
    }

    /**
     * The list is stored as given, with no copy, and a later unmap may replace it with the list
     * read from the mapped data.
     */
    public void setEncryptedBrowserVariables(List<PeigCoreBrowserVariableRecord> encryptedBrowserVariables) {
        this.encryptedBrowserVariables = encryptedBrowserVariables;
    }

    public byte[] getEncryptionPublicKey() {
        return this.encryptionPublicKey;
    }

    /**
     * Unlike setCryptoKey, this stores the caller's array without cloning it.
     */
    public void setEncryptionPublicKey(byte[] encryptionPublicKey) {
        this.encryptionPublicKey = encryptionPublicKey;
    }


    public long getSheduledPfVerificationTime() {
        return this.sheduledPfVerificationTime;
    }

    /**
     * Accepts any value without checks; the constructor's default is Long.MAX_VALUE.
     */
    public void setSheduledPfVerificationTime(long sheduledPfVerificationTime) {
        this.sheduledPfVerificationTime = sheduledPfVerificationTime;
    }

    public LocalFactorTechnology getSheduledLocalFactorTechnologyIndex() {
        return this.sheduledLocalFactorTechnologyIndex;
    }

    public void setSheduledLocalFactorTechnologyIndex(LocalFactorTechnology sheduledLocalFactorTechnologyIndex) {
        this.sheduledLocalFactorTechnologyIndex = sheduledLocalFactorTechnologyIndex;
    }

}
