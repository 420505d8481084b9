/*
 * Carries one set of authentication values: a key, signature and hash held as raw bytes with
 * Base64 accessors, plus names, an AIM URL, a growing array of LabelPair entries and a list of
 * keys. The Base64 setters decode through Base64Util and turn its IOException into the unchecked
 * InternalBindingException, so callers do not handle a checked exception.
 */
package com.dralenia.peig;

import com.dralenia.base64.Base64Util;
import com.dralenia.error.InternalBindingException;
import com.dralenia.protocol.LabelPair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AuthData {

    private byte[] keyBytes;
    private String aimUrl;
    private String spName;
    private byte[] sig;
    private byte[] hash;
    private String label;
    private String spidName;

    private LabelPair[] labels;
    @Deprecated
    private byte[] legacy;
    private List<byte[]> keys = new ArrayList<byte[]>();

    public final byte[] getKeyBytes() {
        return this.keyBytes;
    }

    /**
     * Encodes the current key bytes each time it is called; no encoded form is stored.
     */
    public final String getKeyBase64() {
        return Base64Util.encode(this.keyBytes);
    }

    public final void setKeyBase64(String keyBase64) {
        try {
            this.keyBytes = Base64Util.decode(keyBase64);
        } catch (IOException e) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
    }

    public final String getAimUrl() {
        return aimUrl;
    }

    public final void setAimUrl(String aimUrl) {
        this.aimUrl = aimUrl;
    }

    public final String getSpName() {
        return spName;
    }

    public final void setSpName(String spName) {
        this.spName = spName;
    }

    public final byte[] getSig() {

        return this.sig;
    }

    public final void setSigBase64(String base64Sig) {
        try {
            this.sig = Base64Util.decode(base64Sig);
        } catch (IOException e) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
    }

    public final byte[] getHash() {
        return this.hash;
    }

    public final String getSigBase64() {
        return Base64Util.encode(this.sig);
    }

    public final void setHash(byte[] hash) {
        this.hash = hash;
    }

    public final void setHashBase64(String hashBase64) {
        try {
            this.hash = Base64Util.decode(hashBase64);
        } catch (IOException e) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getSpidName() {
        return spidName;
    }

    public final void setSpidName(String spidName) {
        this.spidName = spidName;
    }

    /**
     * The first call creates a one-element array. Each later call copies into a new array one
     * longer, so the third label turns a size-2 array into a size-3 one. A null label is stored
     * like any other.
     */
    public final void addLabel(LabelPair label) {
        if (labels == null) {
            labels = new LabelPair[1];
            labels[0] = label;
            return;
        }
        int size = labels.length;
        try {
            LabelPair[] newLabels = new LabelPair[size + 1];
            for (int i = 0; i < size; i++) {
                newLabels[i] = labels[i];
            }
            newLabels[size] = label;
            labels = newLabels;
        } catch (Exception e) {
            throw new InternalBindingException("PEIG Core - unsupported feature ");
        }
    }

    /**
     * Returns the internal array, or null before the first addLabel.
     */
    public final LabelPair[] getLabels() {
        return labels;
    }
    @Deprecated
    public final byte[] getLegacy() {
        return legacy;
    }
    @Deprecated
    public final void setLegacy(byte[] legacy) {
        this.legacy = legacy;
    }

    public final List<byte[]> getKeys() {
        return keys;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public final void setKeys(List<byte[]> keys) {
        this.keys = keys;
    }
}
