/*
 * Serializable stored form of a browser variable that keeps its value encrypted, together with a
 * key, a key id and a version. map writes each field under its own name, turning the scope into a
 * string and the level into an int; unmap reads them back with the current values as defaults, so
 * a missing entry leaves that field unchanged. Setters and getters pass arrays, the key included,
 * by reference.
 */
package com.dralenia.peig_core;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MapingUtils;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.enums.BrowserVariableVerificationLevel;

import java.io.Serializable;

public class PeigCoreBrowserVariableRecord implements Serializable, Mapable {

    // BrowserVariableRecord variables declaration
	private static final long serialVersionUID = 4083626680031878195L;
	private String variableName = null;
    private char[] variableScope = null; // URL scope
    private BrowserVariableVerificationLevel verificationLevel = BrowserVariableVerificationLevel.UNKNOWN;
    private byte[] variableEncryptedValue = null;
    private byte[] key = null;
    /**
     * Long.MIN_VALUE and 0 remain after unmap whenever the map lacks "keyId" or "version".
     */
    private long keyId = Long.MIN_VALUE;
    private int version = 0;

    public PeigCoreBrowserVariableRecord() {}
    
    @Override
    public void map(final MappedObject mo) {
    	mo.add("variableName", this.variableName);
    	mo.add("variableScope", MapingUtils.asString(this.variableScope));
    	// The level is stored as its int from getLevel and restored through
    	// BrowserVariableVerificationLevel.create, so a stored int must be one that create
    	// accepts.
    	mo.add("verificationLevel", this.verificationLevel.getLevel());
    	mo.add("variableEncryptedValue", this.variableEncryptedValue);
    	mo.add("key", this.key);
    	mo.add("keyId", keyId);
    	mo.add("version", version);
    }
    
    @Override
    public void unmap(final MappedObject mo) {
    	this.variableName = mo.getString("variableName", this.variableName);
    	// The scope's default is the current char array turned into a string, and the result is
    	// converted back into a char array.
    	this.variableScope = MapingUtils.asCharArray(mo.getString("variableScope", MapingUtils.asString(this.variableScope)));
    	this.verificationLevel = BrowserVariableVerificationLevel.create(mo.getInt("verificationLevel", this.verificationLevel.getLevel()));
    	this.variableEncryptedValue = mo.getByteArray("variableEncryptedValue", this.variableEncryptedValue);
    	this.key = mo.getByteArray("key", this.key);
    	this.keyId = mo.getLong("keyId", keyId);
    	this.version = mo.getInt("version", version);
    }

    public String getVariableName() { return this.variableName; }
    public void setVariableName(final String variableName) { this.variableName = variableName; }

    public char[] getVariableScope() { return this.variableScope; }
    public void setVariableScope(final char[] variableScope) { this.variableScope = variableScope; }

    public BrowserVariableVerificationLevel getVerificationLevel() { return this.verificationLevel; }
    public void setVerificationLevel(final BrowserVariableVerificationLevel verificationLevel) { this.verificationLevel = verificationLevel; }

    public byte[] getVariableEncryptedValue() { return this.variableEncryptedValue; }
    public void setVariableEncryptedValue(final byte[] variableEncryptedValue) { this.variableEncryptedValue = variableEncryptedValue; }

    public byte[] getKey() { return this.key; }
    public void setKey(final byte[] key) { this.key = key; }

    public long getKeyId() { return this.keyId; }
    public void setKeyId(final long keyId) { this.keyId = keyId; }

    public int getVersion() { return this.version; }
    public void setVersion(final int version) { this.version = version; }

}
