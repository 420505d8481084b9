/*
 * Abstract holder for one build flag, which defaults to false and is read and written through its
 * getter and setter.
 */
package com.dralenia.env;

public abstract class AIM_buildParams {

	boolean AIM_HW_CRYPT;

	public boolean isAIM_HW_CRYPT() {
		return AIM_HW_CRYPT;
	}

	public void setAIM_HW_CRYPT(boolean AIM_HW_CRYPT) {
		this.AIM_HW_CRYPT = AIM_HW_CRYPT;
	}
}
