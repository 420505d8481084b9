/*
 * Plain holder of a browser variable: name, URL scope as a char array, value and verification
 * level, which start as null and UNKNOWN. setVariableScope stores the caller's array reference, so
 * later changes to that array show through this object.
 */
package com.dralenia.peig_core;

import com.dralenia.peig_core.enums.BrowserVariableVerificationLevel;

public class PeigCoreBrowserVariable {

    // BrowserVariable variables declaration
    private String variableName;
    private char[] variableScope; // URL scope
    private String variableValue;
    /**
     * Has package access, so other peig_core classes can read or change the level directly as well
     * as through the accessors.
     */
    BrowserVariableVerificationLevel verificationLevel;

    public PeigCoreBrowserVariable(){
        variableName = null;
        variableScope = null;
        variableValue = null;
        verificationLevel = BrowserVariableVerificationLevel.UNKNOWN;
    }

    public String getVariableName() { return this.variableName; }
    public void setVariableName(final String variableName) { this.variableName = variableName; }

    public char[] getVariableScope() { return this.variableScope; }
    public void setVariableScope(final char[] variableScope) { this.variableScope = variableScope; }

    public String getVariableValue() { return this.variableValue; }
    public void setVariableValue(final String variableValue) { this.variableValue = variableValue; }

    public BrowserVariableVerificationLevel getVerificationLevel() { return this.verificationLevel; }
    public void setVerificationLevel(final BrowserVariableVerificationLevel verificationLevel) { this.verificationLevel = verificationLevel; }

}
