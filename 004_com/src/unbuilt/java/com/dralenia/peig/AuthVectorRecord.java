/*
 * Holds one authentication value together with its authentication type and a secondary index, and
 * moves all three to and from a MapValue through write and read. write stores the type by its
 * label, while read prefers that label and falls back to a numeric "index" entry.
 */
package com.dralenia.peig;

import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.operation.AuthVectorItem;
import com.dralenia.util2.ByteUtils;

import java.io.Serializable;

public class AuthVectorRecord implements Marshallable, Serializable {

	// auth item 
	private byte[] authValue;
	// index of an authentication type
	private AuthVectorItem index;
	// secondary index
	private int secondaryIndex;
	
	/**
	 * A new record starts with an unknown type and a secondary index of -1; read keeps that -1
	 * when the map has no "secondaryIndex" entry.
	 */
	public AuthVectorRecord() {
		this.index = AuthVectorItem.AUTH_VECTOR_ITEM_UNKNOWN;
		this.secondaryIndex = -1;
	}
	
	@Override
	public final void write( MapValue mapValue ) {
		mapValue.put( "authValue", authValue );
		mapValue.put( "indexString", index.getLabel() );
		mapValue.put( "secondaryIndex", (Object) Integer.valueOf( secondaryIndex ) );
	}

	@Override
	public final void read( MapValue mapValue ) {
		// Passing the current value as the default keeps it when the map has no "authValue" entry.
		authValue = mapValue.getBytesOrDefault( "authValue", authValue );
		
		String indexStr = null;
		// Any runtime failure while reading the label counts as an absent label and sends control
		// to the numeric fallback.
		try {
			indexStr = mapValue.getString( "indexString" );
		} catch( RuntimeException e ) {
			// treated as missing
		}
		if( indexStr != null ) {
			index = AuthVectorItem.fromLabel( indexStr );
		} else {
			// fall back to the numeric index
			try {
				// Any exception from the numeric lookup or its conversion becomes
				// UnsupportedOperationException.
				index = AuthVectorItem.fromOrder( 
						mapValue.getInteger( "index" ) );
			} catch( Exception e ) {
				throw new UnsupportedOperationException( 
									"PEIG Core - unsupported feature " );
			}
		}
		secondaryIndex = mapValue.getIntegerOrDefault( "secondaryIndex", secondaryIndex );
	}
	
	/**
	 * Sets a copy of the value
	 */
	public final void setAuthValue( byte[] value ) {
		authValue = ByteUtils.copyBytes( value );
	}
	
	public final byte[] getAuthValue() {
		return authValue;
	}
	
	/**
	 * Sets the authentication type index
	 */
	public final void setIndex( AuthVectorItem index ) {
		this.index = index;
	}

	public final AuthVectorItem getIndex() {
		return this.index;
	}
	
	/**
	 * Sets the secondary index
	 */
	public final void setSecondaryIndex( int ind ) {
		secondaryIndex = ind;
	}
	
	public final int getSecondaryIndex() {
		return secondaryIndex;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append( "value=" );
		if( authValue != null ) {
			// Only the value appears in the text, as hex of the padded copy; the type and
			// secondary index are left out.
			b.append( ByteUtils.toHex( ByteUtils.copyBytesPadded( authValue, 2 ) ) );
		} else {
			b.append( "null" );
		}
		return b.toString();
	}
	
}
