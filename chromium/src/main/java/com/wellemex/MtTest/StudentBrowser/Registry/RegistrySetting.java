package com.wellemex.MtTest.StudentBrowser.Registry;

import java.io.Serializable;

/**
* Represents current setting in regitry
*/
public class RegistrySetting implements Serializable {
	/**
	 * This fixed id keeps a saved settings file readable. Changing it or the field types makes
	 * existing files fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* Full path to key containing setting
	*/
	String keyPath;

	/**
	* Name of value to edit
	*/
	String keyName;

	/**
	* Setting value
	*/
	int keyData = -1;

	/**
	* Indicates value exists in registry
	*/
	boolean existsInRegistry = true;


	/**
	* Constructore - creates current setting with non-existant key in registry
	*/
	public RegistrySetting(String keyPath, String keyName, boolean existsInRegistry){
		// keyData keeps -1 here, and restore reads it only when existsInRegistry is true.
		this.keyPath = keyPath;
		this.keyName = keyName;
		this.existsInRegistry = existsInRegistry;
	}
	
	/**
	* Constructore - creates current setting with an existant key in registry
	*/
	public RegistrySetting(String keyPath, String keyName, int keyData)
	{
		// This is always true here, whatever keyData holds.
		existsInRegistry = true;
		this.keyPath = keyPath;
		this.keyName = keyName;
		this.keyData = keyData;
	}

}
