/*
 * Keeps an ordered list of typed SyncBuffer records that together form a message's parameters.
 * Each record carries a PompParameter type and up to four value slots: primary and secondary
 * bytes, and primary and secondary chars. The add methods append a new record each time and turn
 * numbers and booleans into decimal or "true"/"false" text, while the setters for object type,
 * sync object type, action and object name overwrite every record of that type already present.
 * Getters scan in insertion order and reach duplicates either as the first match or by a
 * zero-based position among records of the same type. Typed getters map stored labels and codes
 * back to enums and throw UnsupportedOperationException when a required value is missing or
 * unrecognized.
 */
package com.dralenia.peig;

import com.dralenia.operation.AuthVectorItem;
import com.dralenia.operation.OperationType;
import com.dralenia.operation.OperationType2;
import com.dralenia.operation.PompParameter;
import com.dralenia.operation.ReturnCode;
import com.dralenia.operation.WaitMessage;
import com.dralenia.util2.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public final class MessageParameters {

	// parameter records in insertion order
	private List<SyncBuffer> parameters = new ArrayList<SyncBuffer>();

	/**
	 * Appends a record with only its type set, so it counts for hasParameter and the positional
	 * lookups while no value slot is filled here.
	 */
	public final void addEmptyParameter( PompParameter paramType ) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		parameters.add( actual );
	}

	public final void addBytes( PompParameter paramType, byte[] value ) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		// The value is stored through ByteUtils.copyBytes, as are all values added in this class,
		// rather than as the caller's array reference.
		actual.setBpv( ByteUtils.copyBytes( value ) );
		parameters.add( actual );
	}

	public final void addChars( PompParameter paramType, char[] value ) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		actual.setChpv( ByteUtils.copyChars( value ) );
		parameters.add( actual );
	}

	public final void addString( PompParameter paramType, String value ) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		// value.toCharArray() is called directly, so a null string throws NullPointerException
		// before any record is added.
		actual.setChpv( ByteUtils.copyChars( value.toCharArray() ) );
		parameters.add( actual );
	}

	/**
	 * Add int value as chars. Using String.valueOf()
	 */
	public final void addInt( PompParameter paramType, int value ) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		// The number is stored in the primary char slot as decimal text, where getInt reads it
		// back; for example, -42 becomes the three characters "-42".
		actual.setChpv( ByteUtils.copyChars( String.valueOf( value ).toCharArray() ) );
		parameters.add( actual );
	}

	/**
	 * Primary chars plus secondary bytes is the layout that getStoryKeys and getRawBytes read,
	 * with the chars holding a key's decimal index and the bytes the key itself.
	 */
	public final void addCharsAndBytes( PompParameter paramType, char[] value, byte[] value2 ) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		actual.setChpv( ByteUtils.copyChars( value ) );
		actual.setBpsv( ByteUtils.copyBytes( value2 ) );
		parameters.add( actual );
	}

	public final void addCharPair( PompParameter paramType, char[] value, char[] value2 ) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		actual.setChpv( ByteUtils.copyChars( value ) );
		actual.setChpsv( ByteUtils.copyChars( value2 ) );
		parameters.add( actual );
	}
	
	public final void addCharsAndInt( PompParameter paramType, char[] value, int value2 ) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		actual.setChpv( ByteUtils.copyChars( value ) );
		// The int goes into the secondary char slot as decimal text, the slot that getIntAt and
		// getAllInts parse.
		actual.setChpsv( ByteUtils.copyChars(
				String.valueOf( value2 ).toCharArray()
				) );
		parameters.add( actual );
	}

	public final void addBytePair( 
			PompParameter paramType, 
			byte[] value, 
			byte[] value2 ) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		actual.setBpv( ByteUtils.copyBytes( value ) );
		actual.setBpsv( ByteUtils.copyBytes( value2 ) );
		parameters.add( actual );
	}

	/**
	 * Adding bytes and Integer as character array
	 */
	public final void addBytesAndInt( 
			PompParameter paramType, 
			byte[] value, 
			int value2 
			) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		actual.setBpv( ByteUtils.copyBytes( value ) );
		// As in addCharsAndInt, the number is kept as decimal text in the secondary char slot,
		// next to the primary bytes.
		actual.setChpsv( ByteUtils.copyChars( 
						String.valueOf( value2 ).toCharArray() 
						) 
				);
		parameters.add( actual );
	}
	
	/**
	 * Adding bytes and Long as character array
	 */
	public final void addBytesAndLong( 
			PompParameter paramType, 
			byte[] value, 
			long value2 
			) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		actual.setBpv( ByteUtils.copyBytes( value ) );
		// The long is written as decimal text, so getIntAt or getAllInts on this record throws
		// NumberFormatException once the value leaves the int range.
		actual.setChpsv( ByteUtils.copyChars( 
						String.valueOf( value2 ).toCharArray() 
						) 
				);
		parameters.add( actual );
	}
	
	public final void addBytesAndChars( 
			PompParameter paramType, 
			byte[] value, 
			char[] value2 
			) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		actual.setBpv( ByteUtils.copyBytes( value ) );
		actual.setChpsv( ByteUtils.copyChars( value2 ) );
		parameters.add( actual );
	}

	public final void addBoolean( PompParameter paramType, boolean b ) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		if( b ) {
			// The flag becomes the text "true" or "false"; getBoolean compares it ignoring case.
			actual.setChpv( ByteUtils.copyChars( "true".toCharArray() ) );
		} else {
			actual.setChpv( ByteUtils.copyChars( "false".toCharArray() ) );
		}
		parameters.add( actual );
	}

	// getters
	public final byte[] getBytes( PompParameter paramType ) {
		// Only the first record of the type is read; later duplicates can only be reached through
		// the positional getters or getSubParameters.
		if( parameters.isEmpty() == true ) {
			return null;
		}
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				return ByteUtils.copyBytes( parameters.get( counter ).getBpv() );
			}
		}
		return null;
	}

	public final char[] getChars( PompParameter paramType ) {
		if( parameters.isEmpty() == true ) {
			return null;
		}
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				return ByteUtils.copyChars( parameters.get( counter ).getChpv() );
			}
		}
		return null;
	}

	/**
	 * pos counts only records of the requested type, starting at 0. With the types [A, B, A],
	 * getCharsAt(A, 1) returns the record at list index 2; a pos past the last match yields null.
	 */
	public final char[] getCharsAt( PompParameter paramType, int pos ) {
		if( parameters.isEmpty() == true ) {
			return null;
		}
		int cnt = 0;
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				if( cnt == pos ) {
					return ByteUtils.copyChars( parameters.get( counter ).getChpv() );
				}
				cnt++;
			}
		}
		return null;
	}

	public final String getStringAt( PompParameter paramType, int pos ) {
		if( parameters.isEmpty() == true ) {
			return null;
		}
		int cnt = 0;
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				if( cnt == pos ) {
					// Unlike getString, the matched array goes straight into new String, so a
					// record without primary chars throws NullPointerException here.
					return new String( parameters.get( counter ).getChpv() );
				}
				cnt++;
			}
		}
		return null;
	}

	public final String getString( PompParameter paramType ) {
		if( parameters.isEmpty() == true ) {
			return null;
		}
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				char[] arr = parameters.get( counter ).getChpv();
				// A matching record without primary chars yields null, the same result as no match
				// at all; only hasParameter can tell the two apart.
				if( arr == null ) {
					return null;
				}
				return new String( arr );
			}
		}
		return null;
	}

	public final String getSecondString( PompParameter paramType ) {
		if( parameters.isEmpty() == true ) {
			return null;
		}
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				// Reads the secondary char slot of the first match, such as the second value from
				// addCharPair or the number text from addCharsAndInt.
				char[] arr = parameters.get( counter ).getChpsv();
				if( arr == null ) {
					return null;
				}
				return new String( arr );
			}
		}
		return null;
	}
	
	public final int getInt( PompParameter paramType ) {
		if( parameters.isEmpty() == true ) {
			// Integer.MIN_VALUE means that no record of the type exists; a match whose primary
			// text isn't a decimal int throws NumberFormatException.
			return Integer.MIN_VALUE;
		}
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				return Integer.valueOf( new String( parameters.get( counter ).getChpv() ) ).intValue();
			}
		}
		return Integer.MIN_VALUE;
	}
	
	/**
	 * Despite its name, this reads the secondary byte slot of the first match, the slot filled by
	 * addCharsAndBytes, addBytePair and addCharsAndInt's byte siblings.
	 */
	final byte[] getRawBytes( PompParameter paramType ) {
		if( parameters.isEmpty() == true ) {
			return null;
		}
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				return ByteUtils.copyBytes( parameters.get( counter ).getBpsv() );
			}
		}
		return null;
	}

	public final char[] getSecondCharsAt( PompParameter paramType, int pos ) {
		if( parameters.isEmpty() == true ) {
			return null;
		}
		int cnt = 0;
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				if( cnt == pos ) {
					return ByteUtils.copyChars( parameters.get( counter ).getChpsv() );
				}
				cnt++;
			}
		}
		return null;
	}
	
	public final int getIntAt( PompParameter paramType, int pos ) {
		if( parameters.isEmpty() == true ) {
			return Integer.MIN_VALUE;
		}
		int cnt = 0;
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				if( cnt == pos ) {
					// Parses the secondary chars of the pos-th record of the type. For example,
					// after addCharsAndInt(T, x, 7), getIntAt(T, 0) returns 7.
					String s = new String( parameters.get( counter ).getChpsv() );
					return Integer.valueOf( s ).intValue();
				}
				cnt++;
			}
		}
		return Integer.MIN_VALUE;
	}
	
	public final char[] getSecondChars( PompParameter paramType ) {
		if( parameters.isEmpty() == true ) {
			return null;
		}
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				return ByteUtils.copyChars( parameters.get( counter ).getChpsv() );
			}
		}
		return null;
	}

	public final List<Integer> getAllInts( PompParameter paramType ) {
		List<Integer> result = new ArrayList<Integer>();
		// With no records at all this returns null, but with records and no match it returns an
		// empty list, so callers must handle both results.
		if( parameters.isEmpty() == true ) {
			return null;
		}
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				// Every matching record's secondary text is parsed, so a single non-numeric entry
				// makes the whole call throw NumberFormatException.
				result.add( 
						Integer.valueOf( 
								Integer.valueOf( new String( 
										parameters.get( counter ).getChpsv() ) )
								).intValue()
					);
			}
		}
		return result;
	}
	
	public final boolean getBoolean( PompParameter paramType ) {
		if( parameters.isEmpty() == true ) {
			return false;
		}
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				// Only the first match counts, and any text other than "true" in some letter case,
				// such as "yes", gives false, as does a missing record.
				String boolStr = new String( parameters.get( counter ).getChpv() );
				if( "true".equalsIgnoreCase( boolStr ) ) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	// general checkers
	/**
	 * Returns true if a parameter is present - if one occurrence is
	 * enough
	 */
	public final boolean hasParameter( PompParameter paramType ) {
		if( parameters.isEmpty() == true ) {
			return false;
		}
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if the parameter at the given position has the given type
	 */
	public final boolean isParameterAt( PompParameter paramType, int index ) {
		// index is a raw position in the whole list, not a count among records of one type as in
		// getCharsAt; a negative index passes this check and makes List.get throw
		// IndexOutOfBoundsException.
		if( parameters.size() <= index ) {
			return false;
		}
		if( parameters.get( index ).getPompType() == paramType ) {
			return true;
		} else {
			return false;
		}
	}

	// object type
	/**
	 * Sets the object type, replacing any value already present
	 */
	public final void setObjectType( OperationType type ) {
		// Every existing record of this type is overwritten, not only the first, so duplicates all
		// end up with the same label; a new record is appended only when none exists.
		if( this.hasParameter( PompParameter.PO_PAR_OBJECT_TYPE ) == true ) {
			for( int counter=0; counter<parameters.size(); counter++ ) {
				if( parameters.get( counter ).getPompType() == PompParameter.PO_PAR_OBJECT_TYPE ) {
					parameters.get( counter ).setChpv( ByteUtils.copyChars( type.getLabel().toCharArray() ) );
				}
			}
		} else {
			this.addString( PompParameter.PO_PAR_OBJECT_TYPE, type.getLabel() );
		}
	}

	// synchronization message type
	public final void setSyncObjectType( OperationType type ) {
		// Follows the same overwrite-or-append rule as setObjectType, but for the sync object type
		// record.
		if( this.hasParameter( PompParameter.PO_PAR_SYNC_OBJECT_TYPE ) == true ) {
			for( int counter=0; counter<parameters.size(); counter++ ) {
				if( parameters.get( counter ).getPompType() == PompParameter.PO_PAR_SYNC_OBJECT_TYPE ) {
					parameters.get( counter ).setChpv( ByteUtils.copyChars( type.getLabel().toCharArray() ) );
				}
			}
		} else {
			this.addString( PompParameter.PO_PAR_SYNC_OBJECT_TYPE, type.getLabel() );
		}
	}	

	public final OperationType getObjectType() {
		if( this.hasParameter( PompParameter.PO_PAR_OBJECT_TYPE ) == true ) {
			// The first record's label goes to OperationType.fromLabel; a missing record gives
			// EOP_TYPE_UNKNOWN without any lookup.
			return OperationType.fromLabel( this.getString( PompParameter.PO_PAR_OBJECT_TYPE ) );
		} else {
			return OperationType.EOP_TYPE_UNKNOWN;
		}
	}

	public final OperationType getSyncObjectType() {
		if( this.hasParameter( PompParameter.PO_PAR_SYNC_OBJECT_TYPE ) == true ) {
			return OperationType.fromLabel( this.getString( PompParameter.PO_PAR_SYNC_OBJECT_TYPE ) );
		} else {
			return OperationType.EOP_TYPE_UNKNOWN;
		}
	}

	// actions
	/**
	 * Sets the action, replacing any value already present
	 */
	final void setAction( OperationType2 action ) {
		// Overwrites every action record with the action's label, or appends one when none exists;
		// getAction reads the label back from the first record.
		if( this.hasParameter( PompParameter.PO_PAR_ACTION ) == true ) {
			for( int counter=0; counter<parameters.size(); counter++ ) {
				if( parameters.get( counter ).getPompType() == PompParameter.PO_PAR_ACTION ) {
					parameters.get( counter ).setChpv( ByteUtils.copyChars( action.getLabel().toCharArray() ) );
				}
			}
		} else {
			this.addString( PompParameter.PO_PAR_ACTION, action.getLabel() );
		}
	}

	/**
	 * Public variant of setAction
	 */
	public final void applyAction( OperationType2 type ) {
		this.setAction( type );
	}

	public final OperationType2 getAction() {
		if( this.hasParameter( PompParameter.PO_PAR_ACTION ) == true ) {
			return OperationType2.fromLabel( this.getString( PompParameter.PO_PAR_ACTION ) );
		} else {
			return OperationType2.POM_UNKNOWN;
		}
	}

	public final OperationType2 getActionAlias() {
		return this.getAction();
	}

	// object name
	public final void setObjectName( char[] name ) {
		// Every existing name record receives its own copy of the name; with no record yet,
		// addChars appends one.
		if( this.hasParameter( PompParameter.PO_PAR_OBJECT_NAME ) == true ) {
			for( int counter=0; counter<parameters.size(); counter++ ) {
				if( parameters.get( counter ).getPompType() == PompParameter.PO_PAR_OBJECT_NAME ) {
					parameters.get( counter ).setChpv( ByteUtils.copyChars( name ) );
				}
			}
		} else {
			this.addChars( PompParameter.PO_PAR_OBJECT_NAME, name );
		}
	}

	final char[] getObjectName() {
		return this.getChars( PompParameter.PO_PAR_OBJECT_NAME );
	}

	// get owner name
	final char[] getObjectOwnerName() {
		return this.getChars( PompParameter.PO_PAR_OBJECT_OWNER_NAME );
	}

	public final List<SyncBuffer> getParameters() {
		// Returns the live list, not a copy, so changes made through it alter this object
		// directly; copy() gives an independent set.
		return parameters;
	}

	public final void addParameter( SyncBuffer parameter ) {
		// The record itself is added without copying, so the caller and this object share it
		// afterwards.
		this.parameters.add( parameter );
	}

	/**
	 * Returns true if there are no parameters
	 */
	public final boolean isEmpty() {
		if( parameters.isEmpty() == true ) {
			return true;
		}
		if( parameters.size() <= 0 ) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the deep copy of the object
	 */
	public final MessageParameters copy() {
		MessageParameters copiedParams = new MessageParameters();
		if( parameters.isEmpty() == true ) {
			return copiedParams;
		}
		// Each record is rebuilt slot by slot, so the result shares no SyncBuffer or value array
		// source with this object; only the type and the four value slots are carried over.
		for( int counter=0; counter<parameters.size(); counter++ ) {
			SyncBuffer copiedSb = new SyncBuffer();
			copiedSb.setPompType( parameters.get( counter ).getPompType() );
			copiedSb.setBpv( ByteUtils.copyBytes( parameters.get( counter ).getBpv() ) );
			copiedSb.setBpsv( ByteUtils.copyBytes( parameters.get( counter ).getBpsv() ) );
			copiedSb.setChpv( ByteUtils.copyChars( parameters.get( counter ).getChpv() ) );
			copiedSb.setChpsv( ByteUtils.copyChars( parameters.get( counter ).getChpsv() ) );
			copiedParams.addParameter( copiedSb );
		}
		return copiedParams;
	}

	final WaitMessage getWaitMessage() {
		// An empty list gives WAIT_MESSAGE_UNKNOWN, but a non-empty list without a waiting-message
		// record, or with a code that fromCode doesn't recognize, throws
		// UnsupportedOperationException.
		if( parameters.isEmpty() == true ) {
			return WaitMessage.WAIT_MESSAGE_UNKNOWN;
		}

		int pos = -1;
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == PompParameter.PO_PAR_WAITING_MESSAGE ) {
				pos = counter;
				break;
			}
		}
		if( pos < 0 ) {
			throw new UnsupportedOperationException( "PEIG Core - unsupported feature " );
		}
		WaitMessage result = WaitMessage.fromCode( new String( parameters.get( pos ).getChpv() ) );
		if( result == WaitMessage.WAIT_MESSAGE_UNKNOWN ) {
			throw new UnsupportedOperationException( "PEIG Core - unsupported feature " );
		}
		return result;
	}

	/**
	 * Builds an array with one slot per story-key record and places each key by the decimal index
	 * in its primary chars. Records with the indexes "2", "0" and "1" fill result[2], result[0]
	 * and result[1] in that order. An index outside 0..cnt-1 fills no slot, and that slot stays
	 * null by Java array defaults. When two records share an index, the later one wins. A
	 * non-numeric index throws NumberFormatException.
	 */
	final byte[][] getStoryKeys() {
		if( parameters.isEmpty() == true ) {
			return null;
		}
		// find number of keys
		int cnt = 0;
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == PompParameter.PO_PAR_STORY_KEY ) {
				cnt++;
			}
		}
		if( cnt == 0 ) {
			return null;
		}
		// result preparation
		byte[][] result = new byte[ cnt ][];
		for( int counter=0; counter<cnt; counter++ ) {
			for( int counter2=0; counter2<parameters.size(); counter2++ ) {
				if( parameters.get( counter2 ).getPompType() == PompParameter.PO_PAR_STORY_KEY ) {
					if( counter == Integer.valueOf( 
												new String( parameters.get( counter2 ).getChpv() ) 
											).intValue() ) {
						result[ counter ] = ByteUtils.copyBytes( parameters.get( counter2 ).getBpsv() );
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reads the layout written by addAccessRight: the primary chars hold the spid and the
	 * secondary chars hold the action label. A missing or unknown label throws
	 * UnsupportedOperationException. The spid array is handed to ExecuteRight as stored, without a
	 * copy.
	 */
	final List<ExecuteRight> getAccessRights() {
		if( parameters.isEmpty() == true ) {
			return new ArrayList<ExecuteRight>();
		}
		List<ExecuteRight> result = new ArrayList<ExecuteRight>();
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == PompParameter.PO_PAR_ACCESS_RIGHT ) {
				ExecuteRight eright = new ExecuteRight();
				// get method string
				if( parameters.get( counter ).getChpsv() == null ) {
					throw new UnsupportedOperationException( "PEIG Core - unsupported feature " );
				}
				OperationType2 actionType = 
					OperationType2.fromLabel( 
							new String( parameters.get( counter ).getChpsv() ) );
				if( actionType == OperationType2.POM_UNKNOWN ) {
					throw new UnsupportedOperationException( "PEIG Core - unsupported feature " );
				}
				eright.setEnabledMethod( actionType );
				// spid
				eright.setEnabledSpid( parameters.get( counter ).getChpv() );

				result.add( eright );
			}
		}
		return result;
	}
	
	final void addAccessRight( char[] spid, OperationType2 action ) {
		SyncBuffer right = new SyncBuffer();
		right.setPompType( PompParameter.PO_PAR_ACCESS_RIGHT );
		right.setChpv( ByteUtils.copyChars( spid ) );
		// The action is saved by its label so that getAccessRights can map it back through
		// OperationType2.fromLabel.
		right.setChpsv( ByteUtils.copyChars( action.getLabel().toCharArray() ) );
		parameters.add( right );
	}

	public final void addResult( PompParameter paramType, ReturnCode result ) {
		SyncBuffer actual = new SyncBuffer();
		actual.setPompType( paramType );
		// The ReturnCode is stored by its code text, which getResultCode and getProfileStatus map
		// back through ReturnCode.fromCode.
		actual.setChpv( ByteUtils.copyChars( result.getCode().toCharArray() ) );
		parameters.add( actual );
	}

	public final ReturnCode getResultCode( PompParameter paramType ) {
		if( parameters.isEmpty() == true ) {
			return ReturnCode.PEIG_RC_UNKNOWN;
		}
		ReturnCode result = ReturnCode.PEIG_RC_UNKNOWN;
		// get position
		int index = -1;
		// index tracks the latest match and is re-parsed on each later step, so the loop returns
		// the first record of the type whose code is known. For [T:"bad", X, T:"OK"], this returns
		// OK at the third step. With matches but no known code, it returns PEIG_RC_UNKNOWN. With
		// no match in a non-empty list, it throws.
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == paramType ) {
				index = counter;
			}
			if( index >= 0 ) {
				// if string was found
				result = ReturnCode.fromCode( new String( parameters.get( index ).getChpv() ) );
				if( result != ReturnCode.PEIG_RC_UNKNOWN ) {
					// return the first known code
					return result;
				}
			}
		}
		if( index < 0 ) {
			throw new UnsupportedOperationException( "PEIG Core - unsupported feature " );
		}
		return result;
	}

	// profile confirmation status getter
	public final ReturnCode getProfileStatus( int pos ) {
		// pos is a raw list position, and the record there must be a profile status record,
		// otherwise the result is PEIG_RC_UNKNOWN; a recognized type with an unknown code throws
		// instead.
		if( parameters.size() <= pos ) {
			return ReturnCode.PEIG_RC_UNKNOWN;
		}
		if( parameters.get( pos ).getPompType() != PompParameter.PO_PROF_LF_STATUS ) {
			return ReturnCode.PEIG_RC_UNKNOWN;
		}
		String str = new String( parameters.get( pos ).getChpv() );
		ReturnCode result = ReturnCode.PEIG_RC_UNKNOWN;
		result = ReturnCode.fromCode( str );
		if( result == ReturnCode.PEIG_RC_UNKNOWN ) {
			throw new UnsupportedOperationException( "PEIG Core - unsupported feature " );
		}
		return result;
	}
	
	// profile auth vector item getter
	public final AuthVectorItem getProfileAuthVectorItem( int pos ) {
		if( parameters.size() <= pos ) {
			return AuthVectorItem.AUTH_VECTOR_ITEM_UNKNOWN;
		}
		if( parameters.get( pos ).getPompType() != PompParameter.PO_PROF_LF_STATUS ) {
			return AuthVectorItem.AUTH_VECTOR_ITEM_UNKNOWN;
		}
		// Uses the same profile status record as getProfileStatus, but takes the authentication
		// type label from its secondary chars.
		AuthVectorItem result = 
			AuthVectorItem.fromLabel( 
								new String( parameters.get( pos ).getChpsv() 
									) ); 
		if( result == AuthVectorItem.AUTH_VECTOR_ITEM_UNKNOWN ) {
			throw new UnsupportedOperationException( "PEIG Core - unsupported feature " );
		}
		return result;
	}

	/**
	 * Adds a time stamp in a string form to the object sync messages
	 */
	public final void addTimeStamp( long timeStamp ) {
		SyncBuffer sb = new SyncBuffer();
		// The stamp is stored as decimal text, which getPeigTimeStamp reads back through
		// Long.parseLong.
		sb.setPompType( PompParameter.POMP_SYNC_LF_PEIG_TIME_STAMP );
		sb.setChpv( 
				ByteUtils.copyChars( 
					String.valueOf( timeStamp ).toCharArray() 
				) 
			);
		parameters.add( sb );
	}

	public final void addConfirmation( char[] id, long timeStamp ) {
		SyncBuffer sb = new SyncBuffer();
		// Holds the id in the primary chars and the time stamp as decimal text in the secondary
		// chars.
		sb.setPompType( PompParameter.POMP_SYNC_COMFIRMATION );  
		sb.setChpv( ByteUtils.copyChars( id ) );
		sb.setChpsv( ByteUtils.copyChars( 
					String.valueOf( timeStamp ).toCharArray() 
					)
				);
		parameters.add( sb );
	}

	public final long getAimTimeStamp() {
		// Long.MAX_VALUE marks an absent stamp; a present record without primary chars makes
		// getString return null, and Long.parseLong then throws NumberFormatException.
		if( this.hasParameter( PompParameter.POMP_SYNC_LF_AIM_TIME_STAMP ) == false ) {
			return Long.MAX_VALUE;
		}
		return Long.parseLong( 
				this.getString( PompParameter.POMP_SYNC_LF_AIM_TIME_STAMP ) 
			);
	}

	/**
	 * Returns the time stamp sent by PEIG
	 */
	public final long getPeigTimeStamp() {
		// Uses the same sentinel and parsing as getAimTimeStamp, but reads the stamp added by
		// addTimeStamp.
		if( this.hasParameter( PompParameter.POMP_SYNC_LF_PEIG_TIME_STAMP ) == false ) {
			return Long.MAX_VALUE;
		}
		return Long.parseLong( 
				this.getString( PompParameter.POMP_SYNC_LF_PEIG_TIME_STAMP ) 
			);
	}

	public final List<SyncBuffer> getSubParameters( PompParameter type ) {
		if( parameters.isEmpty() == true ) {
			return new ArrayList<SyncBuffer>();
		}
		List<SyncBuffer> result = new ArrayList<SyncBuffer>();
		for( int counter=0; counter<parameters.size(); counter++ ) {
			if( parameters.get( counter ).getPompType() == type ) {
				// The result holds the live records rather than copies, so editing one of them
				// changes this object.
				result.add( parameters.get( counter ) );
			}
		}
		return result;
	}

	public final AuthVectorItem getVerifyAuthVectorItem() {
		// An absent record gives AUTH_VECTOR_ITEM_UNKNOWN, while a present record with an
		// unrecognized label throws UnsupportedOperationException.
		if( this.hasParameter( PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM ) == true ) {
			AuthVectorItem result = AuthVectorItem.fromLabel( 
					this.getString( PompParameter.POMP_VERIFY_LF_AUTH_VECTOR_ITEM ) 
				);
			if( result == AuthVectorItem.AUTH_VECTOR_ITEM_UNKNOWN ) {
				throw new UnsupportedOperationException( "PEIG Core - unsupported feature " );
			}
			return result;
		}
		return AuthVectorItem.AUTH_VECTOR_ITEM_UNKNOWN;
	}

	final void addLocalCheckResult( PeigState state ) {
		// Stores the checker type label as the primary chars and the result code text as the
		// secondary chars of one record.
		this.addCharPair(
						PompParameter.PO_PAR_LOCAL_CHECK_RESULT, 
						ByteUtils.copyChars( state.getCheckerType().getLabel().toCharArray() ), 
						ByteUtils.copyChars( state.getResultCode().getCode().toCharArray() ) 
					);
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append( "PCAR [parameters=" );
		// The list's own toString formats each SyncBuffer, so the detail shown depends on
		// SyncBuffer.toString.
		b.append( this.parameters );
		b.append( "]" );
		return b.toString();
	}

}
