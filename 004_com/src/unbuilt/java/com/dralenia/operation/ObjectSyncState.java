/*
 * Names the states of PEIG during an object synchronization operation, from the unspecified
 * OIS_UNKNOWN to OIS_FINISHED. The constants carry no fields, so their ordinals follow declaration
 * order, and adding a constant in the middle shifts the ordinals of all later ones.
 */
package com.dralenia.operation;

/**
 * Enumeration defining PEIG state during object synchronization operations.
**/
public enum ObjectSyncState {
    
    /**
     * unspecified state
     */
    OIS_UNKNOWN                                 ,

    OIS_INIT                                    ,

    OIS_WAIT_FOR_SECONDARY_PEIG_START           ,

    OIS_DO_ANTI_ATTACK                          ,

    OIS_CONFIRM_MEETING_ROOM                    ,

    OIS_DO_SHARED_SECRET_SYNC                   ,

    OIS_DO_MEETING_ROOM_COMFIRMATION            ,

    OIS_MEETING_ROOM_COMFIRMED                  ,

    OIS_WAIT_FOR_LOCAL_FACTOR_VERIFICATION      ,

    OIS_VERIFY_LOCAL_FACTOR                     ,

    OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION         ,
    
    OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT         ,

    OIS_WAIT_FOR_REPLICA_FACTOR_ACK             ,

    OIS_DO_FINISH                               ,

    /**
     * end of the object sync operation
     */
    OIS_FINISHED;                               ;
//====================================================================================
    /**
     *
     * @return copy of the enum values
     */
 public static ObjectSyncState[] copyValues() {
        // values() builds a new array on each call and clone copies it again, so callers may
        // reorder or overwrite the result without touching the enum.
        return ObjectSyncState.values().clone();
    }
}
