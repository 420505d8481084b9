/*
 * Holds one user's persisted state: user id, local factor records, the current shared secret and
 * its id, an archive of earlier secrets, home and replica addressing, and a replica count. write
 * and read map these fields to fixed MapValue keys, and read keeps a field's current value
 * whenever its key is missing. The lists start as CopyOnWriteArrayList instances, though read may
 * replace them with the list the map returns.
 */
package com.dralenia.peig.core;

import com.dralenia.operation.ReplicaType;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.util2.ByteUtils;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserRecord implements Marshallable,Serializable
{
    private int userId;

    private List<LocalFactor> lfRecords = new CopyOnWriteArrayList<LocalFactor>();
    private byte[] sharedSecret = null;
    /**
     * Long.MIN_VALUE means no shared secret id has been stored.
     */
    private long	sharedSecretId = Long.MIN_VALUE;
    /**
     * Marked transient and left out of write, so neither Java serialization nor MapValue
     * marshalling keeps it; after Java deserialization the field is null, because field
     * initializers do not run then.
     */
    private transient List<LocalFactorCache> transientItems = new CopyOnWriteArrayList<LocalFactorCache>();
    private char[] homeSpid = null;
    private String homeAimUrl = null;
    private String homeAimGuiUrl = null;

    // Replica properties
    private char[] replicaAimSpid = null;
    private ReplicaType replicaType = ReplicaType.REPLICA_TYPE_UNKNOWN;

    private List<SecretRecord> secretArchive = new CopyOnWriteArrayList<SecretRecord>();
    private int replicaCount = 0;

    public UserRecord()
    {
    }

    @Override
    public final void write(MapValue map)
    {
        map.put("userId", userId);
        map.put("lfRecord", lfRecords);
        map.put("peigSharedSecret", sharedSecret);
        map.put("homeSpid", homeSpid);
        map.put("homeAimUrl", homeAimUrl);
        map.put("homeAimGuiUrl", homeAimGuiUrl);
        map.put("replicaAimSpid", replicaAimSpid);
        // The replica type is stored as its code string; REPLICA_TYPE_UNKNOWN writes a null code,
        // and fromCode maps a null or unrecognised string back to REPLICA_TYPE_UNKNOWN.
        map.put("replicaType", replicaType.getCode());
        map.put("peigSharedSecretId", sharedSecretId);

        // The archive key is skipped when secretArchive is null, and read then keeps the current
        // archive as its default.
        if (secretArchive != null)
        {
            map.put("peigSharedSecretArchive", secretArchive);
        }

        map.put("replicaCount", replicaCount);
    }

    @Override
    public final void read(MapValue map)
    {
        userId = map.getIntegerOrDefault("userId", userId);
        lfRecords = map.getListOrDefault("lfRecord", LocalFactor.class, lfRecords);
        sharedSecret = map.getBytesOrDefault("peigSharedSecret", sharedSecret);
        homeSpid = map.getCharsOrDefault("homeSpid", homeSpid);
        homeAimUrl = (String) map.getStringOrDefault("homeAimUrl", homeAimUrl);
        homeAimGuiUrl = (String) map.getStringOrDefault("homeAimGuiUrl", homeAimGuiUrl);
        replicaAimSpid = map.getCharsOrDefault("replicaAimSpid", replicaAimSpid);
        replicaType = ReplicaType.fromCode(map.getStringOrDefault("replicaType", replicaType.getCode()));
        userId = map.getIntegerOrDefault("userId", userId);
        sharedSecretId = map.getLongOrDefault("peigSharedSecretId", sharedSecretId);
        secretArchive = map.getListOrDefault("peigSharedSecretArchive", SecretRecord.class, secretArchive);
        replicaCount = map.getIntegerOrDefault("replicaCount", replicaCount);
    }

    public final int getUserId()
    {
        return userId;
    }

    /**
     * Sets the id to 0, not to a MIN_VALUE marker like the one sharedSecretId uses.
     */
    public final void clearUserId()
    {
        this.userId = 0;
    }

    public final synchronized List<LocalFactor> getLfRecords()
    {
        return lfRecords;
    }

    public final void setLfRecords(List<LocalFactor> lfRecords)
    {
        this.lfRecords = lfRecords;
    }

    public final byte[] getSharedSecret()
    {
        return sharedSecret;
    }

    /**
     * Passes the array through ByteUtils.copyBytes, while getSharedSecret returns the stored array
     * reference itself.
     */
    public final void setSharedSecret(byte[] secret)
    {
        this.sharedSecret = ByteUtils.copyBytes(secret);
    }

    final List<LocalFactorCache> getTransientItems()
    {
        return transientItems;
    }

    public final char[] getHomeSpid()
    {
        return homeSpid;
    }

    public final void setHomeSpid(char[] homeSpid)
    {
        this.homeSpid = ByteUtils.copyChars(homeSpid);
    }

    public final String getHomeAimUrl()
    {
        return homeAimUrl;
    }

    /**
     * A non-null URL is stored as a new String object holding the same characters; null clears the
     * field.
     */
    public final void setHomeAimUrl(String homeAimUrl)
    {
        if (homeAimUrl == null)
        {
            this.homeAimUrl = null;
        }
        else
        {
            this.homeAimUrl = new String(homeAimUrl);
        }
    }

    public final String getHomeAimGuiUrl()
    {
        return homeAimGuiUrl;
    }

    public final void setHomeAimGuiUrl(String homeAimGuiUrl)
    {
        if (homeAimGuiUrl == null)
        {
            this.homeAimGuiUrl = null;
        }
        else
        {
            this.homeAimGuiUrl = new String(homeAimGuiUrl);
        }
    }

    final char[] getReplicaAimSpid()
    {
        return replicaAimSpid;
    }

    /**
     * Null clears the replica SP id; any other array passes through ByteUtils.copyChars.
     */
    public final void setReplicaAimSpid(char[] replicaAimSpid)
    {
        if (replicaAimSpid == null)
        {
            this.replicaAimSpid = null;
        }
        else
        {
            this.replicaAimSpid = ByteUtils.copyChars(replicaAimSpid);
        }
    }

    final ReplicaType getReplicaType()
    {
        return replicaType;
    }

    final void setReplicaType(ReplicaType replicaType)
    {
        this.replicaType = replicaType;
    }

    public final long getSharedSecretId()
    {
        return sharedSecretId;
    }

    public final void setSharedSecretId(long sharedSecretId)
    {
        this.sharedSecretId = sharedSecretId;
    }

    final List<SecretRecord> getSecretArchive()
    {
        return secretArchive;
    }

    /**
     * Archive changes go straight into the list that write later stores under
     * peigSharedSecretArchive.
     */
    final void addToSecretArchive(SecretRecord secretRecord)
    {
        this.secretArchive.add(secretRecord);
    }

    final void clearSecretArchive()
    {
        this.secretArchive.clear();
    }

    public final int getReplicaCount()
    {
        return replicaCount;
    }

    /**
     * No range check is applied; any int is stored.
     */
    public final void setReplicaCount(
            int replicaCount)
    {
        this.replicaCount = replicaCount;
    }

}
