/*
 * Maps replica modes both ways, between a string name and a legacy int code, and both lookups fall
 * back to REPLICA_TYPE_UNKNOWN.
 */
package com.dralenia.peig_core.enums;

/**
 * This is provided implementation of enum PCR_REPLICATYPE<BR/>
 * Should be ported as it is on other platforms. <BR/>
 */
public enum ReplicaType {
	REPLICA_TYPE_UNKNOWN(null,-1),
	REPLICA_TYPE_NONE("NoReplica",1),
	REPLICA_TYPE_GLOBAL("GlobalReplica",2),
	REPLICA_TYPE_LOCAL_PRIMARY_PEIG("LocalReplicaPrimaryPeig",3),
	/**
	 * The string here is spelled "LocalReplicaSecondarPeig", and text lookup needs exactly that
	 * spelling apart from case.
	 */
	REPLICA_TYPE_LOCAL_SECONDARY_PEIG("LocalReplicaSecondarPeig",4);
	
	private String value;
    private int oldValue;

	private ReplicaType(String value, int oldValue){
        this.value = value;
        this.oldValue = oldValue;
    }

    public String getStringValue() {
		return value;
	}
    
    public int getIntValue(){
        return this.oldValue;
    }

	/**
	 * Matching ignores case, and the UNKNOWN constant holds null, so text never matches it;
	 * "globalreplica" gives REPLICA_TYPE_GLOBAL.
	 */
	public static ReplicaType create(String text) {
        if (text != null) {
            for (ReplicaType x : ReplicaType.values()) {
                if (text.equalsIgnoreCase(x.getStringValue())) {
                    return x;
                }
            }
        }
        return REPLICA_TYPE_UNKNOWN;
    }
    
    /**
     * Codes start at 1, so 0 yields REPLICA_TYPE_UNKNOWN; -1 matches the UNKNOWN constant
     * directly.
     */
    public static ReplicaType create(int val){
        for (ReplicaType x : ReplicaType.values()) {
            if (val == x.getIntValue()) {
                return x;
            }
        }
        return REPLICA_TYPE_UNKNOWN;
    }
}
