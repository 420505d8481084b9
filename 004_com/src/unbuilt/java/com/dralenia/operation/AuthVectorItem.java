package com.dralenia.operation;

/**

<p>Available authentication vector items</p>
<p>AuthVectorItem enumeration name starts with the AUTH_VECTOR_ITEM_ prefix.</p>
 */

public enum AuthVectorItem {
/**
* unknown/unspecified authentication vector item
*/
AUTH_VECTOR_ITEM_UNKNOWN                     (null,    -1),

    /**
     * authentication vector item with core encrypted binding
     */
AUTH_VECTOR_ITEM_CORE_BINDING                ("CORE/Binding",0),

    /**
     * authentication vector item with personal factor
     */
AUTH_VECTOR_ITEM_PERSONAL_FACTOR             ("PPO/LocalFactor",1),

    /**
     * authentication vector item with comfort factor
     */
AUTH_VECTOR_ITEM_COMFORT_FACTOR              ("PPO/ComfortFactor",2),


    /**
     * Authentication vector item with core attack check data
     */
AUTH_VECTOR_ITEM_CORE_ATTACK_CHECK           ("CORE/AttackCheck",3),

    /**
     * authentication vector items with core anticopy data
     */
AUTH_VECTOR_ITEM_CORE_ANTICOPY               ("CORE/Anticopy",4),

    /**
     * authentication vector item with personal factor link K version
     */
AUTH_VECTOR_ITEM_LOCAL_LINK_K                ("PPO/LocalLinkK",5),

    /**
     * authentication vector item with personal factor link PK version
     */
AUTH_VECTOR_ITEM_LOCAL_LINK_PK               ("PPO/LocalLinkPK",6),

    /**
     * authentication vector item with core HW check
     */
AUTH_VECTOR_ITEM_CORE_HW_CHECK               ("CORE/HwCheck",7),
    
    /**
     * authentication vector item with new personal factor
     */
AUTH_VECTOR_ITEM_NEW_PERSONAL_FACTOR         ("PPO/NewPersonalFactor",8),
    
    /**
     * authentication vector item with new comfort factor
     */
AUTH_VECTOR_ITEM_NEW_COMFORT_FACTOR          ("PPO/NewComfortFactor",9),


    /**
     *  authentication vector item with old personal factor data
     */
AUTH_VECTOR_ITEM_OLD_PERSONAL_FACTOR         ("PPO/OldPersonalFactor", 8),
  
    /**
     * authentication vector item with old comfort factor data
     */
AUTH_VECTOR_ITEM_OLD_COMFORT_FACTOR          ("PPO/OldComfortFactor", 9),

    /**
     * authentication vector item with replica personal factor
     */
AUTH_VECTOR_ITEM_REPLICA_PERSONAL_FACTOR     ("PPO/ReplicaPersonalFactor",10),
    
    /**
     * authentication vector item with replica comfort factor
     */
AUTH_VECTOR_ITEM_REPLICA_COMFORT_FACTOR      ("PPO/ReplicaComfortFactor",11),


    /**
     * offline authentication vector item
     */
 @Deprecated
AUTH_VECTOR_ITEM_CORE_OFF_LINE_AUTH          ("CORE/OffLineAuth",12),

    /**
     * new version of offline authentication vector item
     */
AUTH_VECTOR_ITEM_CORE_NEW_OFF_LINE_AUTH      ("CORE/NewOffLineAuth",13),

    /**
     * authentication vector items with core HW check upgrade
     */
AUTH_VECTOR_ITEM_CORE_HW_CHECK_UPGRADE       ("CORE/HwCheckUpgrade",14),


    /**
     * authentication vector item with replica personal factor in socket form
     */
AUTH_VECTOR_ITEM_REPLICA_SOCKET_PERSONAL_FACTOR ("PPO/ReplicaSocketPersonalFactor",15),
    
    /**
     * authentication vector item with replica comfort factor in socket form
     */
AUTH_VECTOR_ITEM_REPLICA_SOCKET_COMFORT_FACTOR ("PPO/ReplicaSocketComfortFactor",16),
    
    
    
    //------------------------------------------------------------------------------------------------------------------------------------
    // items without an order number (-100)
/**
 * authentication vector item with TLS certificate binding
 */
AUTH_VECTOR_ITEM_CORE_TLS_CERTIFICATE_BINDING("CORE/TlsCertBinding", -100),
    
    /**
     * authentication vector item with TLS certificate
     */ 
    AUTH_VECTOR_ITEM_CORE_R3_TLS_CERTIFICATE("CORE/R3TlsCertificate", -100),

    /**
     * authentication vector item with SMS binding
     */
AUTH_VECTOR_ITEM_SMS_BINDING("PPO/SmsBinding", -100),
    
    
    /**
     * authentication vector item with replica factor
     */
    AUTH_VECTOR_ITEM_REPLICA_FACTOR("PPO/ReplicaFactor", -100),  
    
    
    /**
     * Like every -100 item after the first, this one is reachable through fromLabel only, because
     * fromOrder(-100) stops earlier.
     */
    AUTH_VECTOR_ITEM_NEW_REPLICA_FACTOR("PPO/NewReplicaFactor", -100),
    
    
    AUTH_VECTOR_ITEM_OLD_REPLICA_FACTOR("PPO/OldReplicaFactor", -100),
    
    
    AUTH_VECTOR_ITEM_REVOKED_REPLICA_FACTOR("PPO/RevokedReplicaFactor", -100),
    
    
    
    /**
     * Declared after the TLS binding item with the same order, so fromOrder cannot return it and
     * fromLabel must be used.
     */
    AUTH_VECTOR_ITEM_CORE_HW_SM_CHECK("CORE/HwSmCheck", -100),
    
    
    
    //------------------------------------------------------------------------------------------------------------------------------------
/**
 * unused item
 */
AUTH_VECTOR_UNUSED                           ("UNUSED", Integer.MIN_VALUE);
     
//====================================================================================
    /**
     * Returns a copy of the enum values.
     */
public static AuthVectorItem[] copyValues() {
        // Returns a new array per call; fromLabel and fromOrder iterate it in declaration order.
        return AuthVectorItem.values().clone();
    }

/**
 * item label
 */
private String label;
/**
 * item order number
 */
private int order;

    /**
     * order is not a key: 8 and 9 each belong to two items, and every item in the -100 group
     * shares that value. Labels, by contrast, are all distinct.
     */
    AuthVectorItem(String label, int order) {
        this.label = label;
        this.order = order;
    }

    /**
     *
     * @return item label
     */
    public final String getLabel()
            { return label; }

    /**
     *
     * @param label item label
     * @return matching item, AUTH_VECTOR_ITEM_UNKNOWN if none matches
     */
public static AuthVectorItem fromLabel(String label) {
        // Case-insensitive match on the whole label, including its CORE/ or PPO/ prefix.
        // "ppo/smsbinding" gives AUTH_VECTOR_ITEM_SMS_BINDING, while "SmsBinding" gives
        // AUTH_VECTOR_ITEM_UNKNOWN.
        if (label != null)
            for (AuthVectorItem item : AuthVectorItem.copyValues()) {
                if (label.equalsIgnoreCase(item.label)) return item;
            }
        return AUTH_VECTOR_ITEM_UNKNOWN;
    }

   /**
    * Returns the first item with the given order number, AUTH_VECTOR_ITEM_UNKNOWN if none matches.
    */
public static AuthVectorItem fromOrder(int order) {
        // The first declared match wins, so declaration order decides shared numbers. fromOrder(8)
        // gives NEW_PERSONAL_FACTOR, never OLD_PERSONAL_FACTOR, and fromOrder(9) gives
        // NEW_COMFORT_FACTOR. fromOrder(-100) gives CORE_TLS_CERTIFICATE_BINDING. Moving a
        // constant can change these results.
        for (AuthVectorItem item : AuthVectorItem.copyValues()) {
            if (order == item.order) return item;
        }
        // fromOrder(-1) returns AUTH_VECTOR_ITEM_UNKNOWN by matching it, and Integer.MIN_VALUE
        // returns AUTH_VECTOR_UNUSED.
        return AUTH_VECTOR_ITEM_UNKNOWN;
    } 

}
