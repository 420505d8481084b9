/*
 * Holds an SPID as a char array, an aim URL and a home-aim init flag, starting with nulls and
 * false; setSpid passes the array through Arrays.clone and getSpid returns the stored array.
 */
package com.dralenia.peig_core;

import com.dralenia.tools.Arrays;

public class PeigCoreAimIdRecord {

	// AimIdRecord variables declaration
	private char[] spid;
	private String aimUrl;

	// AimIdRecord flag list definition
	private boolean enforcedHomeAimInitFlag;

	public PeigCoreAimIdRecord(){
		spid = null;
		aimUrl = null;

		enforcedHomeAimInitFlag = false;
	}

	public char[] getSpid() { return this.spid; }
	public void setSpid(final char[] spid) { this.spid = Arrays.clone(spid); }

	public String getAimUrl() { return this.aimUrl; }
	public void setAimUrl(final String aimUrl) { this.aimUrl = aimUrl; }

	public boolean isEnforcedHomeAimInitFlag() { return this.enforcedHomeAimInitFlag; }
	public void setEnforcedHomeAimInitFlag(final boolean enforcedHomeAimInitFlag) { this.enforcedHomeAimInitFlag = enforcedHomeAimInitFlag; }

}
