package com.dralenia.peig;

import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.WaitMessage;

/**
 * User state representation object on the application side.
 */
public final class ProtocolState {
    
    /** Session flag of the request. */
    private boolean sessionFlag;
    
    /** Completion flag of the request. */
    private boolean completed;
    
    /** Internal variable storing the wait message expected. */
    private WaitMessage waitMessage; 
            
    /** Index of the last request. */
    private int lastIndex;
    
    /** The EOP type. */
    private OperationType eopType;
    
    /** The POM type. */
    private OperationType2 pomType;
    
    /**
     * Creates protocol state representation object.
     */
    public ProtocolState() {
        // The enum fields start at their UNKNOWN constants rather than null, so the getters return
        // null only if null is set explicitly.
        sessionFlag = false;
        completed = false;
        waitMessage = WaitMessage.WAIT_MESSAGE_UNKNOWN;
        // -1 stays the last index until setLastIndex is first called.
        lastIndex = -1;
        eopType = OperationType.EOP_TYPE_UNKNOWN;
        pomType = OperationType2.POM_UNKNOWN;
    }
    
    /**
     * Sets the session flag.
     * @param value The request's session flag.
     */
    public final void setSessionFlag(final boolean value) {
        this.sessionFlag = value;
    }
    
    /**
     * Returns the session flag.
     * @return The request's session flag.
     */
    public final boolean isSessionFlag() {
        return this.sessionFlag;
    }
    
    /**
     * Sets up the wait message expected.
     * @param value The wait message expected.
     */
    public final void setWaitMessage(final WaitMessage value) {
        this.waitMessage = value;
    }
    
    /**
     * Gets the wait message expected.
     * @return The wait message expected.
     */
    public final WaitMessage getWaitMessage() {
        return this.waitMessage;
    }
    
    /**
     * Sets up last request index.
     * @param value The last request index.
     */
    public final void setLastIndex(final int value) {
        this.lastIndex = value;
    }
    
    /**
     * Gets last request index.
     * @return The last request index.
     */
    public final int getLastIndex() {
        return this.lastIndex;
    }
    
    /**
     * Sets up the EOP type.
     * @param value The EOP type.
     */
    public final void setEopType(final OperationType value) {
        this.eopType = value;
    }
    
    /**
     * Gets the EOP type.
     * @return The EOP type.
     */
    public final OperationType getEopType() {
        return this.eopType;
    }
    
    /**
     * Sets up the POM type.
     * @param value The POM type.
     */
    public final void setPomType(final OperationType2 value) {
        this.pomType = value;
    }
    
    /**
     * Gets the POM type.
     * @return The POM type.
     */
    public final OperationType2 getPomType() {
        return this.pomType;
    }
    
    /**
     * Sets the completion flag of the request.
     */
    public final void markCompleted() {
        // One-way: this class has no method that clears the completion flag again, so a completed
        // state stays completed.
        this.completed = true;
    }
    
    /**
     * Returns the completion flag of the request.
     * @return True if request was completed.
     */
    public final boolean isCompleted() {
        return this.completed;
    }
}
