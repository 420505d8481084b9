package com.dralenia.peig;

import com.dralenia.operation.PompParameter;
import com.dralenia.util.StringUtils;
import com.dralenia.util2.ByteUtils;

/**
 * Intermediate buffer storing text and binary content. 
 */
public final class SyncBuffer {
    
    /** Packet type where data comes from. */
    private PompParameter pompType;
       
    /** Stores initial buffer to POMP as binary data. */
    private byte[] bpv;
    
    /** Stores last buffer result from POMP as binary data. */
    private byte[] bpsv;
    
    /** Stores initial buffer to POMP as char data. */
    private char[] chpv;
    
    /** Stores last buffer result from POMP as char data. */
    private char[] chpsv;

    /**
     * Creates empty intermediate buffer.
     */
    public SyncBuffer() {
        // Starts with POMP_UNKNOWN and all four buffers null; toString prints only the buffers
        // that are set.
        pompType = PompParameter.POMP_UNKNOWN;
        bpv = null;
        bpsv = null;
        chpv = null;
        chpsv = null;
    }
    
    /**
     * Sets packet type where data comes from.
     * @param value The packet type.
     */
    public final void setPompType(final PompParameter value) {
        this.pompType = value;
    }
    
    /**
     * Returns packet type where data comes from.
     * @return The packet type.
     */
    public final PompParameter getPompType() {
        return this.pompType;
    }
    
    /**
     * Sets initial buffer (received) to POMP as binary data.
     * @param value The buffer (received).
     */
    public final void setBpv(final byte[] value) {
        // The setters store what ByteUtils returns. The getters hand back that stored array
        // itself, so changes a caller makes to a returned array change this buffer.
        this.bpv = ByteUtils.copyBytes(value);
    }
    
    /**
     * Returns initial buffer (received) to POMP as binary data.
     * @return The buffer (received).
     */
    public final byte[] getBpv() {
        return this.bpv;
    }
    
    /**
     * Sets last buffer (result) from POMP as binary data.
     * @param value The buffer (result).
     */
    public final void setBpsv(final byte[] value) {
        this.bpsv = ByteUtils.copyBytes(value);
    }
    
    /**
     * Returns last buffer (result) from POMP as binary data.
     * @return The buffer (result).
     */
    public final byte[] getBpsv() {
        return this.bpsv;
    }
    
    /**
     * Sets initial buffer (received) to POMP as char data.
     * @param value The buffer (received).
     */
    public final void setChpv(final char[] value) {
        this.chpv = ByteUtils.copyChars(value);
    }
    
    /**
     * Returns initial buffer (received) to POMP as char data.
     * @return The buffer (received).
     */
    public final char[] getChpv() {
        return this.chpv;
    }
    
    /**
     * Sets last buffer (result) from POMP as char data.
     * @param value The buffer (result).
     */
    public final void setChpsv(final char[] value) {
        this.chpsv = ByteUtils.copyChars(value);
    }
    
    /**
     * Returns last buffer (result) from POMP as char data.
     * @return The buffer (result).
     */
    public final char[] getChpsv() {
        return this.chpsv;
    }
    
    /**Returns textual description of intermediate buffer.
     * @return The textual description of the object.
     */
    @Override
    public final String toString() {
        // Starts with a newline so that each buffer begins on its own line when the string is
        // appended to other output.
        StringBuilder value = new StringBuilder("\n  [SYNC_BUFFER] ");

        value.append("PCAP [pn=");
        value.append(pompType);

        // Binary buffers are reported by length only; their bytes are never printed.
        if (bpv != null) {
            value.append(", bpv(length)=");
            value.append(bpv.length);
        }
        if (bpsv != null) {
            value.append(", bpsv(length)=");
            value.append(bpsv.length);
        }
        if (chpv != null) {
            value.append(", chpv=");
            // chpv is passed through replaceBetweenMarkers with the markers icon=" and " and the
            // replacement "..."; chpsv below is printed unchanged.
            value.append(StringUtils.replaceBetweenMarkers(
                new String(chpv), "icon=\"", "\"", "..."));
        }
        if (chpsv != null) {
            value.append(", chpsv=");
            value.append(new String(chpsv));
        }
        value.append("]");
        
        return value.toString();
    }
}
