package com.dralenia.peig;

import com.dralenia.util2.ByteUtils;

/**
 * The name setter stores a copy. The owner is stored and returned as the same String reference.
 */
public final class ObjectRecord {

    private char[] objectName;
    private String owner;
    private boolean flagged = false;

    /**
     * Returns the name
     */
    public final char[] getObjectName() {
        // Returns the stored array itself, so changes by the caller alter this record.
        return this.objectName;
    }

    /**
     * Sets a copy of the name
     */
    public final void setObjectName( char[] objectName ) {
        this.objectName = ByteUtils.copyChars( objectName );
    }

    /**
     * Returns the owner identification
     */
    public final String getOwner() {
        return owner;
    }

    /**
     * Sets the owner identification
     */
    public final void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Returns the flag status
     */
    public final boolean isFlagged() {
        return flagged;
    }

    /**
     * Sets the flag status
     */
    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

}
