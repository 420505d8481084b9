package com.dralenia.peig_core.enums;

/**
 * WaitMessage
 * Type of message sent to the UCC when client in the waiting state
 * Available only on volatile session (changed by changeToPassiveMode, changeToActiveMode, etc.)
 */
public enum WaitMessage {
	/**
	 * UNKNOWN has a null value, so its toString() returns null. Only create(-1) matches it
	 * directly; otherwise it is returned as the fallback.
	 */
	WAIT_MESSAGE_UNKNOWN(null,-1),
	WAIT_MESSAGE_XW("XW",0);  //old
		
	private String value;   
    private int oldValue;

	private WaitMessage(String value, int oldValue){
        this.value = value;
        this.oldValue = oldValue;
    }

	public String getValue() {
		return value;
	}
    
    public int getOldValue(){
        return this.oldValue;
    }

	/**
	 * The match ignores case, so "xw" matches WAIT_MESSAGE_XW. Null or unmatched text yields
	 * WAIT_MESSAGE_UNKNOWN.
	 */
	public static WaitMessage create(String text) {
        if (text != null) {
            for (WaitMessage x : WaitMessage.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return WAIT_MESSAGE_UNKNOWN;
    }
    
    /**
     * Only 0 maps to WAIT_MESSAGE_XW. Every other number yields WAIT_MESSAGE_UNKNOWN.
     */
    public static WaitMessage create(int val){
        for (WaitMessage x : WaitMessage.values()) {
            if (val == x.getOldValue()) {
                return x;
            }
        }
        return WAIT_MESSAGE_UNKNOWN;
    }

	@Deprecated
	public String toString(){
        return getValue();
    }
}
