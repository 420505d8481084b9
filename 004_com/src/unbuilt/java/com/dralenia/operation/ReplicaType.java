/*
 * Maps replica types to text codes; fromCode compares case-insensitively and returns
 * REPLICA_TYPE_UNKNOWN for null or unmatched input.
 */
package com.dralenia.operation;

public enum ReplicaType
{
        REPLICA_TYPE_UNKNOWN(null),
        REPLICA_TYPE_NONE("NoReplica"),
        REPLICA_TYPE_GLOBAL("GlobalReplica"),
        REPLICA_TYPE_LOCAL_PRIMARY_PEIG("LocalReplicaPrimaryPeig"),
        REPLICA_TYPE_LOCAL_SECONDARY_PEIG("LocalReplicaSecondarPeig");

    private String code;

    private ReplicaType(String code)
    {
        this.code = code;
    }

    public final String getCode()
    {
        return code;
    }

    /**
     * Because equalsIgnoreCase(null) is false, the null code of REPLICA_TYPE_UNKNOWN never
     * matches, so that constant is reached only through the fallback.
     */
    public static ReplicaType fromCode(String p)
    {
        if (p != null)
        {
            for (ReplicaType result : values())
            {
                if (p.equalsIgnoreCase(result.getCode()))
                {
                    return result;
                }
            }
        }
        return ReplicaType.REPLICA_TYPE_UNKNOWN;
    }
}
