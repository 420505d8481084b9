/*
 * Holds the settings of one local (second) factor provider and copies them to and from a key-value
 * MappedObject. map writes each field under a fixed key, and unmap reads the same keys back in the
 * same order. The char arrays travel as strings, and enums travel as their string or int value,
 * rebuilt with create. Most reads in unmap pass the field's current value as the fallback
 * argument. The byte and char array setters route their input through Arrays.clone, while the
 * getters return the stored field itself.
 */
package com.dralenia.peig_core.local_factor;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MapingUtils;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.tools.Arrays;

import java.io.Serializable;

/**
 * Utility class for storing second factor provider information. 
 */
public class PeigLocalFactorProviderRecord implements Serializable, Mapable
{
    /**
     * Keys and value types here must match the reads in unmap, because unmap looks each value up
     * by the same key with a typed getter, for example getInt for "localFactorType".
     */
    public void map(MappedObject map)
    {
        map.add("spid", MapingUtils.asString(spid));
        map.add("aimUrl", aimUrl);
        map.add("poName", MapingUtils.asString(poName));
        // A missing external object type is written as a null entry, so unmap later hands null to
        // EOPTypeName.create.
        map.add("extObjectTypeString", extObjectType == null ? null : extObjectType.getValue());
        map.add("referenceAuthValue", referenceAuthValue);
        // The auth vector type goes under "indexString" as its string value; unmap also
        // understands an integer under the older "index" key.
        map.add("indexString", authVectorType.getValue());
        map.add("localFactorType", localFactorType.getIntValue());
        map.add("timeLock", timeLock);
        map.add("localFactorBufferTime", localFactorBufferTime);
        map.add("localFactorBufferRefreshEnabled", localFactorBufferRefreshEnabled);
        map.add("newReferenceAuthValue", newReferenceAuthValue);
        map.add("newReferenceTimeStamp", newReferenceTimeStamp);
        map.add("lastLfChangeTimeStamp", lastLfChangeTimeStamp);
        map.add("referenceId", referenceId);
        map.add("newReferenceId", newReferenceId);
        map.add("revokedRfId", revokedRfId);
        map.add("revokedRfUid", revokedRfUid);
        map.add("oldRevokedRfId", oldRevokedRfId);
        
    }

    /**
     * Fields are filled in declaration order, and most reads pass the field's current value as the
     * fallback argument, for example Integer.MIN_VALUE for referenceId on a freshly built record.
     */
    public void unmap(MappedObject map)
    {
        // The fallback is the current spid turned into a string, and the result is turned back
        // into a char array.
        spid = MapingUtils.asCharArray(map.getString("spid", MapingUtils.asString(spid)));
        aimUrl = map.getString("aimUrl");
        poName = MapingUtils.asCharArray(map.getString("poName", MapingUtils.asString(poName)));

        // Any RuntimeException while reading the key is caught and treated like an absent value,
        // so create receives null in that case.
        String extObjTmp = null;
        try
        {
            extObjTmp = map.getString("extObjectTypeString");
        } 
        catch (RuntimeException ex)
        {
            extObjTmp = null;
        }
        extObjectType = EOPTypeName.create(extObjTmp);        
        referenceAuthValue = map.getByteArray("referenceAuthValue", referenceAuthValue);
        
        // The same catch-and-null pattern as above, so a failed read falls through to the legacy
        // key below.
        String tmpIndex = null;
        try
        {
            tmpIndex = map.getString("indexString");
        } 
        catch (RuntimeException ex)
        {
            tmpIndex = null;
        }
        
        // The string key wins; the older integer "index" key is consulted only when the string
        // read gave null or threw.
        if (tmpIndex != null)
        {
            authVectorType = AuthVectorType.create(tmpIndex);
        }
        else
        {
            // fall back to the older integer "index" key
            try
            {
                int oldType = map.getInt("index");
                authVectorType = AuthVectorType.create(oldType);
            } 
            catch (Exception ex)
            {
                // When neither key can be read, unmap stops here. spid through referenceAuthValue
                // have already been overwritten, while localFactorType and all later fields keep
                // their previous values.
                throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
            }            
        }

        // The technology is stored as an int, and the fallback is the int value of the current
        // type, which is LOCAL_FACTOR_TECHNOLOGY_UNKNOWN on a new record.
        int tmpType = map.getInt("localFactorType", localFactorType.getIntValue());
        localFactorType = LocalFactorTechnology.create(tmpType);
        // The time lock is read as a nested object of class PeigLocalFactorTimeLock, with the
        // current time lock as fallback.
        timeLock = map.getObject("timeLock", PeigLocalFactorTimeLock.class, timeLock);
        localFactorBufferTime = map.getInt("localFactorBufferTime", localFactorBufferTime);
        localFactorBufferRefreshEnabled = map.getBoolean("localFactorBufferRefreshEnabled", localFactorBufferRefreshEnabled);
        newReferenceAuthValue = map.getByteArray("newReferenceAuthValue", newReferenceAuthValue );
        newReferenceTimeStamp = map.getLong("newReferenceTimeStamp", newReferenceTimeStamp );
        lastLfChangeTimeStamp = map.getLong("lastLfChangeTimeStamp", lastLfChangeTimeStamp );
        referenceId = map.getInt("referenceId", referenceId );
        newReferenceId = map.getInt("newReferenceId", newReferenceId );
        revokedRfId = map.getInt("revokedRfId", revokedRfId );
        revokedRfUid = map.getByteArray("revokedRfUid", revokedRfUid );
        oldRevokedRfId = map.getInt("oldRevokedRfId", oldRevokedRfId );
    }

    /**
     * A fixed serialVersionUID keeps Java deserialization of stored instances working while the
     * class changes compatibly.
     */
    private static final long serialVersionUID = 7816419439975548420L;
    /**
     * Service provider ID.
     */
    private char[] spid;
    /**
     * Service provider url.
     */
    private String aimUrl;
    /**
     * PO name. (Typically name of the service provider.)
     */
    private char[] poName;
    /**
     * External object type.
     */
    private EOPTypeName extObjectType;
    /**
     * Second factor expected auth data value.
     */
    private byte[] referenceAuthValue;
    /**
     * Enum specifying index defining the second factor value in the token.
     */
    private AuthVectorType authVectorType = AuthVectorType.AUTH_VECTOR_ITEM_UNKNOWN;
    /**
     * PEIG local factor type. (Second factor type)
     */
    private LocalFactorTechnology localFactorType = LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;
    /**
     * PEIG second factor time lock settings.
     */
    private PeigLocalFactorTimeLock timeLock;
    /**
     * Local factor buffer time.
     */
    private int localFactorBufferTime = 1;
    /**
     * Enable or disable buffering.
     */
    private boolean localFactorBufferRefreshEnabled = false;
    /**
     * New reference auth value.
     */
    private byte[] newReferenceAuthValue = null;
    /**
     * New reference time stamp (in milliseconds of time).
     */
    private long newReferenceTimeStamp = Long.MIN_VALUE;
    /**
     * Time stamp (in milliseconds of time) of last change made in the local factor data.
     */
    private long lastLfChangeTimeStamp = Long.MIN_VALUE;
    /**
     * Reference id.
     */
    private int referenceId = Integer.MIN_VALUE;
    /**
     * New reference id for replacement.
     */
    private int newReferenceId = Integer.MIN_VALUE;
    /**
     * Id of the revoked RF.
     */
    private int revokedRfId = Integer.MIN_VALUE;
    /**
     * Uid of the revoked RF.
     */
    private byte[] revokedRfUid = null;
    /**
     * Id of the previously revoked RF.
     */
    private int oldRevokedRfId = Integer.MIN_VALUE;

    /**
     * The incoming array goes through Arrays.clone, but the getter below returns the stored
     * reference directly, so a caller that edits the returned array edits this record.
     */
    public void setReferenceAuthValue(byte[] authResponse)
    {
        referenceAuthValue = Arrays.clone(authResponse);
    }

    public byte[] getReferenceAuthValue()
    {
        return referenceAuthValue;
    }

    /**
     * No null check is made. map later calls getValue on this field, so it needs a non-null value
     * by the time map runs.
     */
    public void setAuthVectorType(AuthVectorType authVectorType)
    {
        this.authVectorType = authVectorType;
    }

    public AuthVectorType getAuthVectorType()
    {
        return authVectorType;
    }

    /**
     * Like the auth vector type, this must be non-null when map or unmap calls getIntValue on it.
     */
    public void setLocalFactorType(LocalFactorTechnology secondFactorType)
    {
        this.localFactorType = secondFactorType;
    }

    LocalFactorTechnology getLocalFactorType() 
    {
        return localFactorType;
    }

    public void setSpid(char[] spid) 
    {
        this.spid = Arrays.clone(spid);
    }

    public char[] getSpid() 
    {
        return spid;
    }

    /**
     * A null URL stays null. Otherwise new String makes a distinct String object with the same
     * characters.
     */
    public void setAimUrl(String aimUrl) 
    {
        if (aimUrl == null)
        {
            this.aimUrl = null;
        }
        else
        {
            this.aimUrl = new String(aimUrl);
        }
    }

    public String getAimUrl() 
    {
        return aimUrl;
    }

    /**
     * Package-private, so outside this package the time lock can only change through unmap.
     */
    void setTimeLock(PeigLocalFactorTimeLock timeLock)
    {
        this.timeLock = timeLock;
    }

    public PeigLocalFactorTimeLock getTimeLock()
    {
        return timeLock;
    }

    /**
     * Package-private, like the other setters for poName, extObjectType and the buffer fields,
     * which limits direct changes to this package.
     */
    void setPoName(char[] poName)
    {
        this.poName = Arrays.clone(poName);
    }

    char[] getPoName()
    {
        return poName;
    }

    void setExtObjectType(EOPTypeName extObjectType)
    {
        this.extObjectType = extObjectType;
    }

    EOPTypeName getExtObjectType()
    {
        return extObjectType;
    }

    /**
     * No range check is applied, and the field starts at 1 until set or unmapped.
     */
    void setLocalFactorBufferTime(int localFactorBufferTime) 
    {
        this.localFactorBufferTime = localFactorBufferTime;
    }

    int getLocalFactorBufferTime()
    {
        return localFactorBufferTime;
    }

    void setLocalFactorBufferRefreshEnabled(boolean localFactorBufferRefreshEnabled)
    {
        this.localFactorBufferRefreshEnabled = localFactorBufferRefreshEnabled;
    }

    boolean isLocalFactorBufferRefreshEnabled()
    {
        return localFactorBufferRefreshEnabled;
    }

    public byte[] getNewReferenceAuthValue()
    {
        return newReferenceAuthValue;
    }

    /**
     * A new reference value set here is mapped separately from referenceAuthValue under
     * "newReferenceAuthValue".
     */
    public void setNewReferenceAuthValue(byte[] newReferenceAuthValue)
    {
        this.newReferenceAuthValue = Arrays.clone(newReferenceAuthValue);
    }

    /**
     * Returns Long.MIN_VALUE until a timestamp has been set or unmapped.
     */
    public long getNewReferenceTimeStamp() 
    {
        return newReferenceTimeStamp;
    }

    public void setNewReferenceTimeStamp(long newReferenceTimeStamp) 
    {
        this.newReferenceTimeStamp = newReferenceTimeStamp;
    }

    /**
     * Long.MIN_VALUE means no change time has been recorded through this setter or unmap.
     */
    long getLastLfChangeTimeStamp()
    {
        return lastLfChangeTimeStamp;
    }

    void setLastLfChangeTimeStamp(long lastLfChangeTimeStamp)
    {
        this.lastLfChangeTimeStamp = lastLfChangeTimeStamp;
    }

    /**
     * Integer.MIN_VALUE means no reference id has been assigned yet.
     */
    public int getReferenceId() 
    {
        return referenceId;
    }

    public void setReferenceId(int referenceId)
    {
        this.referenceId = referenceId;
    }

    /**
     * Integer.MIN_VALUE means no replacement reference id has been assigned.
     */
    public int getNewReferenceId() 
    {
        return newReferenceId;
    }

    public void setNewReferenceId(int newReferenceId) 
    {
        this.newReferenceId = newReferenceId;
    }

    public int getRevokedRfId()
    {
        return revokedRfId;
    }

    public void setRevokedRfId(int revokedRfId)
    {
        this.revokedRfId = revokedRfId;
    }

    public byte[] getRevokedRfUid()
    {
        return revokedRfUid;
    }

    /**
     * The UID passes through Arrays.clone like the other array setters, while getRevokedRfUid
     * returns the stored reference.
     */
    public void setRevokedRfUid(byte[] revokedRfUid)
    {
        this.revokedRfUid = Arrays.clone(revokedRfUid);
    }
    
    public int getOldRevokedRfId()
    {
        return oldRevokedRfId;
    }
    
    /**
     * Integer.MIN_VALUE stays in place until an id is set here or read from the "oldRevokedRfId"
     * key.
     */
    public void setOldRevokedRfId(int oldRevokedRfId)
    {
        this.oldRevokedRfId = oldRevokedRfId;
    }
}
