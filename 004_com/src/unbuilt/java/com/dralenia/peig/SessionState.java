package com.dralenia.peig;

import com.dralenia.operation.AuthVectorItem;

/**
 * Class represents a session state
 */
public final class SessionState {

	// -1 unknown, 0 idle, 1 active, 2 waiting
	private int state = -1; 
	
	// allowed vector item
	private AuthVectorItem vectorItem = AuthVectorItem.AUTH_VECTOR_ITEM_UNKNOWN;
	
	/**
	 * Sets the state as active
	 */
	final void setStateActive() {
		// The state starts at -1. No setter returns to -1, so after any setter it is 0, 1 or 2.
		this.state = 1;
	}
	
	final void setStateWaiting() {
		this.state = 2;
	}
	
	final void setStateIdle() {
		this.state = 0;
	}
	
	/**
	 * Only the active state can be tested here. Idle, waiting and unknown all give false.
	 */
	final boolean isStateActive() {
		if( this.state == 1 ) {
			return true;
		}
		return false;
	}

	final void setVectorItem( AuthVectorItem item ) {
		this.vectorItem = item;
	}
	
	final AuthVectorItem getVectorItem() {
		return vectorItem;
	}
	
}
