/*
 * Records the result of an authentication vector check as success, failure, locked or unknown,
 * together with the vector type it refers to. Its members are package-private, so only peig_core
 * classes set and read them; until a setter runs, all three is methods return false.
 */
package com.dralenia.peig_core;

import com.dralenia.peig_core.enums.AuthVectorType;

public class PeigCoreAuthVectorResult {

	// AuthVectorResult variables declaration
	private static final int UNKNOWN = -1;
	private static final int SUCCESS = 1;
	private static final int LOCKED = 2;
	private static final int FAILURE = 0;

	private int mSuccess;

	private AuthVectorType index;

	public PeigCoreAuthVectorResult(){
		mSuccess = UNKNOWN;
		index = AuthVectorType.AUTH_VECTOR_ITEM_UNKNOWN;
	}

	void setSuccess() { this.mSuccess = SUCCESS; }
	void setLocked() { this.mSuccess = LOCKED; }
	void setFailure() { this.mSuccess = FAILURE; }
	boolean isSuccess() { return (this.mSuccess == SUCCESS); }
	boolean isFailure() { return (this.mSuccess == FAILURE); }
	boolean isLocked() { return (this.mSuccess == LOCKED); }

	void setIndex(final AuthVectorType index) { this.index = index; }
	AuthVectorType getIndex() { return this.index; }

}
