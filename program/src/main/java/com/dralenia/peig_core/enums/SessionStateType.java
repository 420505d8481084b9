package com.dralenia.peig_core.enums;

/**
 * Numeric codes run from -1 to 17 with no gaps or repeats, so every constant survives a round trip
 * through create(int).
 */
public enum SessionStateType {
	/**
	 * UNKNOWN has a null value, so its toString() returns null.
	 */
	UNKNOWN(null,-1),
	SS_NONE("none",0), 				//no connetion to the UCC at all.
	SS_WORKING("working",1), 		//UCC menage the connection, soket is open
	SS_ERROR("error",2), 			//fatal error on socket with the UCC
	SS_START("start",3), 			//start state before connection to the UCC
	SS_FINISHED("finished",4), 		//end of the session (the end of the message was sended)
	SS_ACTIVE("active",5),			//volatile state (when some activity is running on the UCC)
	SS_INTERNAL_ERROR("internal-error",6), //internal MSG error invalid structure, FULLMSG, ...
	SS_START_TIMEOUT("startTimeout",7),  //didn't connect to the UCC on socket (maybe internet can be closed)
	SS_PROCESS_TIMEOUT("processTimeout",8), //the UCC not responding, transaction process timeout
	SS_END("end",9),				//conection closed
	SS_PASSIVE("passive",10),		//broadcast listen to the other devices in the loal net
	SS_AUTH_ERROR("Auth-error",11), //SSL certificate to the UCC is excpired
	SS_CLIENT_BINDING("Client-binding",12), // Binding on the client is processing
	SS_KEEP_ALIVE("KeepAlive",13), 		// keep alive request
	SS_BINDING_TIMEOUT("bindingTimeout",14),	// binding on the user's device is timeout to wait on the Peig
	SS_WAITING("waiting",15),					// connection is pending on the Peig initialized by client
	SS_BINDING_WAIT("bindingWait",16),			// binding is pass (no JoinKey provided by other device)
	SS_WAITING_TIMEOUT("waitingTimeout",17);	// waiting for the connection is timeout (client didn't connect)
	
	private String value;   
    private int oldValue;

	private SessionStateType(String value, int oldValue){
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
	 * The match ignores case, so "auth-error" matches SS_AUTH_ERROR. Null or unmatched text yields
	 * UNKNOWN.
	 */
	public static SessionStateType create(String text) {
        if (text != null) {
            for (SessionStateType x : SessionStateType.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return UNKNOWN;
    }
    
    /**
     * Any number outside -1 to 17 yields UNKNOWN.
     */
    public static SessionStateType create(int val){
        for (SessionStateType x : SessionStateType.values()) {
            if (val == x.getOldValue()) {
                return x;
            }
        }
        return UNKNOWN;
    }
    
	@Deprecated
    public String toString(){
        return getValue();
    }
};
