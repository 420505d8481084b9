/*
 * Carries a verification outcome: return code, technology, factor identifiers and name, a data
 * array, two flags and a Verifier.State. Every setter is public, but the getters for factorId,
 * internalId and both flags are package-private, so code outside com.dralenia.peig.core can fill
 * those fields without reading them back.
 */
package com.dralenia.peig.core;

import com.dralenia.operation.LocalFactorTechnology;
import com.dralenia.operation.ReturnCode;
import com.dralenia.util2.ByteUtils;

public final class VerifyResult
{
    /**
     * Result, technology and state start at their UNKNOWN constants; factorId, displayName,
     * internalId and data start null, and the flags false.
     */
    private ReturnCode result = ReturnCode.PEIG_RC_UNKNOWN;
    private LocalFactorTechnology technology = LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;

    private String factorId;
    private String displayName = null;
    private String internalId = null;
    private byte[] data = null;
    private boolean flagOne = false;
    private boolean flagTwo = false;

    private Verifier.State state = Verifier.State.UNKNOWN;

    public VerifyResult()
    {
    }

    public final void setFactorId(String id)
    {
        this.factorId = id;
    }

    final String getFactorId()
    {
        return factorId;
    }

    public final void setResult(ReturnCode result)
    {
        this.result = result;
    }

    public final ReturnCode getResult()
    {
        return result;
    }

    public final String getDisplayName()
    {
        return displayName;
    }

    public final void setDisplayName(String name)
    {
        this.displayName = name;
    }

    public final void setTechnology(LocalFactorTechnology technology)
    {
        this.technology = technology;
    }

    public final LocalFactorTechnology getTechnology()
    {
        return technology;
    }

    /**
     * The data array passes through ByteUtils.copyBytes, while getData returns the stored
     * reference directly.
     */
    public final void setData(byte[] data)
    {
        this.data = ByteUtils.copyBytes(data);
    }

    public final byte[] getData()
    {
        return data;
    }

    public final void setFlagOne(boolean flag)
    {
        this.flagOne = flag;
    }

    final boolean isFlagOne()
    {
        return flagOne;
    }

    public final void setFlagTwo(boolean flag)
    {
        this.flagTwo = flag;
    }

    final boolean isFlagTwo()
    {
        return flagTwo;
    }

    final String getInternalId()
    {
        return this.internalId;
    }

    public final void setInternalId(String this_internal_id)
    {
        this.internalId = this_internal_id;
    }

    public final Verifier.State getState()
    {
        return state;
    }

    /**
     * There is no null check, so passing null replaces the UNKNOWN default with null.
     */
    public final void setState(Verifier.State state)
    {
        this.state = state;
    }
}
