/*
 * Holds one named action parameter with up to two byte-array values and two char-array values.
 * Setters pass arrays through Arrays.clone, while getters return the stored arrays as they are.
 */
package com.dralenia.peig_core;

import com.dralenia.common.util.StringUtils;
import com.dralenia.peig_core.enums.PeigObjectParameter;
import com.dralenia.tools.Arrays;

public class PeigCoreActionParameter {

	// PeigCoreActionParameter variables declaration
	private PeigObjectParameter parameterName;
	private byte[] byteParameterValue;
	private byte[] byteParameterSecondaryValue;
	private char[] charParameterValue;
	private char[] charParameterSecondaryValue;

	/**
	 * Every value starts null, which lets toString leave it out.
	 */
	public PeigCoreActionParameter(){
		parameterName = PeigObjectParameter.POMP_UNKNOWN;
		byteParameterValue = null;
		byteParameterSecondaryValue = null;
		charParameterValue = null;
		charParameterSecondaryValue = null;
	}

	// class property definition

	public void setParameterName(final PeigObjectParameter parameterName) { this.parameterName = parameterName; }
	public PeigObjectParameter getParameterName() { return this.parameterName; }

	public void setByteParameterValue(final byte[] byteParameterValue) { this.byteParameterValue = Arrays.clone(byteParameterValue); }
	public byte[] getByteParameterValue() { return this.byteParameterValue; }

	public void setByteParameterSecondaryValue(final byte[] byteParameterSecondaryValue) { this.byteParameterSecondaryValue = Arrays.clone(byteParameterSecondaryValue); }
	public byte[] getByteParameterSecondaryValue() { return this.byteParameterSecondaryValue; }

	public void setCharParameterValue(final char[] charParameterValue) { this.charParameterValue = Arrays.clone(charParameterValue); }
	public char[] getCharParameterValue() { return this.charParameterValue; }

	public void setCharParameterSecondaryValue(final char[] charParameterSecondaryValue) { this.charParameterSecondaryValue = Arrays.clone(charParameterSecondaryValue); }
	public char[] getCharParameterSecondaryValue() { return this.charParameterSecondaryValue; }

    /**
     * Builds a log line in which null values are omitted and byte arrays show only their length,
     * e.g. name X with a 32-byte primary value gives "\n  [SYNC_BUFFER] PCAP [pn=X,
     * bpv(length)=32]". The primary char value goes through StringUtils.replaceOf with the markers
     * icon=" and " and the text "...", while the secondary char value is printed in full.
     */
    @Override
    public String toString() {
		final StringBuilder builder = new StringBuilder();

		builder.append("\n  [SYNC_BUFFER] ");
		builder.append("PCAP [pn=");
		builder.append(this.parameterName);
		if (this.byteParameterValue != null) {
			builder.append(", bpv(length)=");
			builder.append(this.byteParameterValue.length);
		}
		if (this.byteParameterSecondaryValue != null) {
			builder.append(", bpsv(length)=");
			builder.append(this.byteParameterSecondaryValue.length);
		}
		if (this.charParameterValue != null) {
			builder.append(", chpv=");
			builder.append(StringUtils.replaceOf(new String(this.charParameterValue),"icon=\"","\"","..."));
		}
		if (this.charParameterSecondaryValue != null) {
			builder.append(", chpsv=");
			builder.append(new String(this.charParameterSecondaryValue));
		}
		builder.append("]");
		return builder.toString();
	}
}
