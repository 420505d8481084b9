/*
 * Stores one local factor and the per-SP records bound to it, and persists them through the
 * MapValue write/read pair. Records are identified by an SP id compared as chars, optionally
 * together with an AuthVectorItem index type. mergeRecord folds a new record into an existing one
 * with the same SP id or appends it, while resetRecord and isUnused clear and test the reference
 * data inside a record. Integer.MIN_VALUE, Long.MIN_VALUE and null serve as the not-set markers
 * these checks rely on.
 */
package com.dralenia.peig.core;

import com.dralenia.error.InternalBindingException;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.LocalFactorTechnology;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.util2.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalFactor implements Marshallable, Serializable
{
    private String factorId;
    private String displayName;
    private String internalId = null;
    private LocalFactorTechnology technology = LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;
    /**
     * Records keep insertion order; positions returned by indexOfRecord are indexes into this list
     * and shift after removeSpRecord.
     */
    private List<LocalFactorRecord> spRecords = new ArrayList<LocalFactorRecord>();
    private int alternativeLf = Integer.MIN_VALUE;
    private long successVerificationTime = Long.MIN_VALUE;

    public LocalFactor()
    {
    }

    @Override
    public final void write(MapValue map)
    {
        map.put("lfId", factorId);
        map.put("lfDisplayName", displayName);
        map.put("lfInternalId", internalId);
        // The technology is stored by its code and read back with getIntegerOrDefault, so write
        // and read must stay in step.
        map.put("localFactorTechnologyIndex", technology.getCode());
        map.put("spRecord", spRecords);
        map.put("alternativeLf", alternativeLf);
        map.put("successVerificationTime", successVerificationTime);
    }

    @Override
    public final void read(MapValue map)
    {
        // Each key is optional: when it is absent the field keeps its current value, so reading
        // into a fresh object leaves the constructor defaults.
        factorId = (String) map.getStringOrDefault("lfId", factorId);
        displayName = (String) map.getStringOrDefault("lfDisplayName", displayName);

        // Unlike the other fields, the default here is null rather than the current value, so that
        // a missing key sends the read on to lfHashHelp.
        internalId = (String) map.getStringOrDefault("lfInternalId", null);

        // fall back to the "lfHashHelp" key
        if (internalId == null)
        {
            internalId = (String) map.getStringOrDefault("lfHashHelp", null);
        }

        technology = LocalFactorTechnology.fromCode(map.getIntegerOrDefault("localFactorTechnologyIndex", technology.getCode()));
        spRecords = map.getListOrDefault("spRecord", LocalFactorRecord.class, spRecords);
        alternativeLf = map.getIntegerOrDefault("alternativeLf", alternativeLf);
        successVerificationTime = map.getLongOrDefault("successVerificationTime", successVerificationTime);
    }

    public final List<LocalFactorRecord> getSpRecords()
    {
        return spRecords;
    }

    /**
     * Returns the first record whose SP id and index type both match, or null; a record with the
     * right SP id but another index type is skipped.
     */
    public final LocalFactorRecord findRecord(char[] s, AuthVectorItem index)
    {
        if (spRecords.isEmpty())
            return null;

        for (int i = 0; i < spRecords.size(); i++)
        {
            if (ByteUtils.charsEqual(s, spRecords.get(i).getSpId())  && spRecords.get(i).getIndexType() == index)
            {
                return spRecords.get(i);
            }
        }

        return null;
    }

    /**
     * Absence is reported as Integer.MIN_VALUE rather than -1, so callers must compare against
     * that value before using the result as an index.
     */
    public final int indexOfRecord(char[] s, AuthVectorItem index)
    {
        if (spRecords.isEmpty())
            return Integer.MIN_VALUE;

        for (int i = 0; i < spRecords.size(); i++)
        {
            if (ByteUtils.charsEqual(s, spRecords.get(i).getSpId()) && spRecords.get(i).getIndexType() == index)
            {
                return i;
            }
        }

        return Integer.MIN_VALUE;
    }

    /**
     * Matches on SP id alone, so it can return true where findRecord with a given index type
     * returns null.
     */
    public final boolean containsRecord(char[] s)
    {
        if (spRecords.isEmpty())
            return false;

        for (int i = 0; i < spRecords.size(); i++)
        {
            if (ByteUtils.charsEqual(s, spRecords.get(i).getSpId()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first record with r's SP id is examined, because every branch returns or throws,
     * and the index type plays no part in the match. If no record shares the SP id, r itself is
     * appended.
     */
    public final void mergeRecord(LocalFactorRecord r, boolean replace)
    {
        for (LocalFactorRecord fr : spRecords)
        {
            if (ByteUtils.charsEqual(fr.getSpId(), r.getSpId()))
            {
                // record exists

                if (fr.getIndexType() == AuthVectorItem.AUTH_VECTOR_UNUSED)
                { // unused record: take over all data
                    // A record whose index type is AUTH_VECTOR_UNUSED takes every field of r
                    // except the revoked id and uid, whatever the replace flag.
                    fr.setAimUrl(r.getAimUrl());
                    fr.setIndexType(r.getIndexType());
                    fr.setExtObjectType(r.getExtObjectType());
                    fr.setLocalFactorType(r.getLocalFactorType());
                    fr.setReferenceAuthValue(r.getReferenceAuthValue());
                    fr.setReferenceId(r.getReferenceId());
                    fr.setNewReferenceAuthValue(r.getNewReferenceAuthValue());
                    fr.setNewReferenceId(r.getNewReferenceId());
                    fr.setNewReferenceTimeStamp(r.getNewReferenceTimeStamp());
                    fr.setLastLfChangeTimeStamp(r.getLastLfChangeTimeStamp());
                    fr.setLocalFactorBufferTime(r.getLocalFactorBufferTime());
                    return;
                }

                // -> set reference[Auth]Value
                else if ( ((fr.getRevokedRfId() != Integer.MIN_VALUE) &&
                        (fr.getReferenceId() == Integer.MIN_VALUE) && (fr.getReferenceAuthValue() == null)) || replace)
                {
                    // Reached when the record holds only revoked data, or whenever replace is
                    // true; only the reference value, id and new-reference timestamp are taken.
                    // Example: revokedRfId 5, referenceId MIN_VALUE, null value, replace false
                    // lands here.
                    fr.setReferenceAuthValue(r.getReferenceAuthValue());
                    fr.setReferenceId(r.getReferenceId());
                    fr.setNewReferenceTimeStamp(r.getNewReferenceTimeStamp());
                    return;
                }

                // no reference data at all: take over all data
                else if ((fr.getRevokedRfId() == Integer.MIN_VALUE) &&
                        (fr.getReferenceId() == Integer.MIN_VALUE) &&
                        (fr.getNewReferenceId() == Integer.MIN_VALUE) && (fr.getReferenceAuthValue() == null) &&
                        (fr.getNewReferenceAuthValue() == null))
                {
                    // Reached only with replace false and every reference and revoked field unset;
                    // the whole record is then taken over as in the unused case.
                    fr.setAimUrl(r.getAimUrl());
                    fr.setIndexType(r.getIndexType());
                    fr.setExtObjectType(r.getExtObjectType());
                    fr.setLocalFactorType(r.getLocalFactorType());
                    fr.setReferenceAuthValue(r.getReferenceAuthValue());
                    fr.setReferenceId(r.getReferenceId());
                    fr.setNewReferenceAuthValue(r.getNewReferenceAuthValue());
                    fr.setNewReferenceId(r.getNewReferenceId());
                    fr.setNewReferenceTimeStamp(r.getNewReferenceTimeStamp());
                    fr.setLastLfChangeTimeStamp(r.getLastLfChangeTimeStamp());
                    fr.setLocalFactorBufferTime(r.getLocalFactorBufferTime());
                    return;
                }
                else
                {
                    // Any other state, for example referenceId 3 with replace false, is rejected
                    // with InternalBindingException and leaves the list unchanged.
                    throw new InternalBindingException("PEIG Core - unsupported feature ");
                }
            }
        }

        spRecords.add(r);
    }

    /**
     * Both index methods rely on the list's own bounds checks; an index from indexOfRecord must be
     * tested for Integer.MIN_VALUE first.
     */
    public final LocalFactorRecord getSpRecord(int index)
    {
        return spRecords.get(index);
    }

    public final LocalFactorRecord removeSpRecord(int index)
    {
        return spRecords.remove(index);
    }

    final void setFactorId(String id)
    {
        this.factorId = id;
    }

    public final String getFactorId()
    {
        return factorId;
    }

    final void setTechnology(LocalFactorTechnology tech)
    {
        technology = tech;
    }

    public final LocalFactorTechnology getTechnology()
    {
        return technology;
    }

    public final String getDisplayName()
    {
        return displayName;
    }

    final void setDisplayName(String name)
    {
        this.displayName = name;
    }

    public final int getAlternativeLf()
    {
        return alternativeLf;
    }

    final void setAlternativeLf(int lf)
    {
        alternativeLf = lf;
    }

    public final String getInternalId()
    {
        return internalId;	
    }


    final void setInternalId(String this_internal_id)
    {
        internalId = this_internal_id;
    }

    /**
     * Does nothing when the record has no referenceId. Otherwise both modes clear the reference
     * and new-reference ids and values, while index type, URL and timestamps stay. Example with
     * referenceId 7: a partial reset gives revokedRfId 7 plus revokeRfUid, a complete reset leaves
     * revokedRfId at MIN_VALUE.
     */
    final void resetRecord(int index, byte[] revokeRfUid, boolean completeReset)
    {
        if ( spRecords.get(index).getReferenceId() == Integer.MIN_VALUE )
        {
            return;
        }

        if ( completeReset )
        {
            // erase all reference data
            spRecords.get(index).setRevokedRfId(Integer.MIN_VALUE);
            spRecords.get(index).setRevokedRfUid(null);
            spRecords.get(index).setReferenceId(Integer.MIN_VALUE);
            spRecords.get(index).setNewReferenceId(Integer.MIN_VALUE);
            spRecords.get(index).setReferenceAuthValue(null);
            spRecords.get(index).setNewReferenceAuthValue(null);
        }
        else
        {
            // move ref -> revoked ref, then erase the reference data
            spRecords.get(index).setRevokedRfId(spRecords.get(index).getReferenceId());
            spRecords.get(index).setRevokedRfUid(revokeRfUid);
            spRecords.get(index).setReferenceId(Integer.MIN_VALUE);
            spRecords.get(index).setNewReferenceId(Integer.MIN_VALUE);
            spRecords.get(index).setReferenceAuthValue(null);
            spRecords.get(index).setNewReferenceAuthValue(null);
        }
    }

    /**
     * Looks only at the current and new reference ids and values, so a record that keeps revoked
     * data after resetRecord still counts as unused, though mergeRecord then handles it in its
     * revoked-data branch.
     */
    public static boolean isUnused(LocalFactorRecord sp_record)
    {
        if (sp_record.getReferenceId() != Integer.MIN_VALUE)
        {
            return false;
        }

        if (sp_record.getNewReferenceId() != Integer.MIN_VALUE)
        {
            return false;
        }

        if (sp_record.getReferenceAuthValue() != null)
        {
            return false;
        }

        if (sp_record.getNewReferenceAuthValue() != null)
        {
            return false;
        }

        // the record is not used
        return true;
    }

    public final long getSuccessVerificationTime()
    {
        return successVerificationTime;
    }

    public final void setSuccessVerificationTime(long successVerificationTime)
    {
        this.successVerificationTime = successVerificationTime;
    }

}
