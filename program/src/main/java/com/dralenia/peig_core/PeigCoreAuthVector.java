/*
 * Serializable authentication vector made of a byte value, a type and a secondary index, which is
 * converted to and from a MappedObject. map writes the type as its string value under
 * "indexString"; unmap reads that back and falls back to a numeric "index" entry when the string
 * cannot be read.
 */
package com.dralenia.peig_core;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.enums.AuthVectorType;
import com.dralenia.tools.Arrays;

import java.io.Serializable;

public class PeigCoreAuthVector implements Serializable, Mapable {

	/*
	 * Public interface of PEIG Core Authentication vector, which is used in PEIG payloads
	 */

	private static final long serialVersionUID = 1779878592757536426L;

    // AuthVector variables declaration
    private byte[] authValue;
    private AuthVectorType type = AuthVectorType.AUTH_VECTOR_ITEM_UNKNOWN;
    /**
     * Stays -1 after unmap when the map has no "secondaryIndex" entry.
     */
    private int secondaryIndex = -1;

    public PeigCoreAuthVector(){
        authValue = null;
    }

    @Override
    public void map(final MappedObject mappedObject) {
		mappedObject.add("authValue",authValue);
		mappedObject.add("indexString", type.getValue());
		mappedObject.add("secondaryIndex",secondaryIndex);
	}
	
    @Override
	public void unmap(final MappedObject mappedObject) {
		authValue = mappedObject.getByteArray("authValue",authValue);
		String tmpIndex=null;
		// Any RuntimeException from getString is handled the same way as a missing entry, so the
		// numeric fallback is tried.
		try {
			tmpIndex = mappedObject.getString("indexString");
		} catch (final RuntimeException rex) {
			tmpIndex = null;
		}
		if (tmpIndex!=null) {
			this.type = AuthVectorType.create(tmpIndex);
		} else { // backward compatibility with the numeric "index" entry
			// If neither "indexString" nor "index" can be read, unmap throws, so such a map cannot
			// be restored at all.
			int oldType;
			try {
				oldType = mappedObject.getInt("index");
				this.type = AuthVectorType.create(oldType);
			} catch (final Exception e) {
				throw new UnsupportedOperationException("PEIG Core - unsupported feature ");
			}
		}
		secondaryIndex = mappedObject.getInt("secondaryIndex",secondaryIndex);
	}

	// class property definition

	public void setAuthValue(final byte[] authResponse) { this.authValue = Arrays.clone(authResponse); }
	public byte[] getAuthValue() { return this.authValue; }

	public void setType(final AuthVectorType type) { this.type = type; }
	public AuthVectorType getType() { return this.type; }

	public void setSecondaryIndex(final int secondaryIndex) { this.secondaryIndex = secondaryIndex; }
	public int getSecondaryIndex() { return this.secondaryIndex; }

    public String toString() {
		final StringBuilder builder = new StringBuilder();

		builder.append("value=");
		if (this.authValue != null) {
			// Only the first two bytes are shown, in hex, so the full value never reaches the
			// output.
			builder.append(Arrays.bytesToHex(Arrays.copyOf(this.authValue, 2)));
		} else {
			builder.append("null");
		}
		return builder.toString();
	}

}
