package com.dralenia.peig;

import com.dralenia.operation.ProtectionLevel;

/**
 * A data record object that contains object metadata - name and label associated with it
 */
public final class ObjectDescriptor {

	private String name;
	private char[] data;
	private String label;
	
	// type of descriptor protection
	ProtectionLevel type;
	
	/**
	 * Default constructor sets
	 * - empty name
	 * - empty label
	 * - empty data
	 */
	public ObjectDescriptor() {
		this.name = null;
		this.data = null;
		this.label = null;
		// The protection type is package-private and starts as UNKNOWN.
		this.type = ProtectionLevel.UNKNOWN;
	}
	
	/**
	 * Returns the name
	 */
	public final String getName() {
		return this.name;
	}
	
	public final void setName( String name ) {
		this.name = name;
	}
	
	/**
	 * Returns the data
	 */
	public final char[] getData() {
		// Returns the stored array itself, not a copy.
		return this.data;
	}
	
	/**
	 * Stores the array without copying, so the caller and this descriptor share it.
	 */
	public final void setData( char[] data ) {
		this.data = data;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final void setLabel( String label ) {
		this.label = label;
	}
	
}
