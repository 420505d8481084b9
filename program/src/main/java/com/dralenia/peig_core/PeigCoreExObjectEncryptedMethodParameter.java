/*
 * Holds an encrypted method parameter as three byte arrays: a name, a value and an optional
 * secondary value. Setters pass each array through the project's Arrays.clone, while getters
 * return the stored fields directly.
 */
package com.dralenia.peig_core;

import com.dralenia.tools.Arrays;

public class PeigCoreExObjectEncryptedMethodParameter {
    private byte[] parameterName = null;
    private byte[] parameterValue = null;
    private byte[] parameterSecondaryValue = null;

    public PeigCoreExObjectEncryptedMethodParameter() {
    }

    public void setParameterName(byte[] parameterName) {
        this.parameterName = Arrays.clone(parameterName);
    }

    public byte[] getParameterName() {
        return parameterName;
    }

    public void setParameterValue(byte[] parameterValue) {
        this.parameterValue = Arrays.clone(parameterValue);
    }
    
    public byte[] getParameterValue() {
        return parameterValue;
    }
    
    /**
     * A null secondary value is stored as null without going through Arrays.clone.
     */
    public void setParameterSecondaryValue(byte[] parameterSecondaryValue) {
        if (parameterSecondaryValue != null)
            this.parameterSecondaryValue = Arrays.clone(parameterSecondaryValue);
        else
            this.parameterSecondaryValue = null;
    }
    
    public byte[] getParameterSecondaryValue() {
        return parameterSecondaryValue;
    }
}
