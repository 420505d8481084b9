/*
 * Holds the active AIM_buildParams in a static field and announces each replacement to observers
 * through one shared static event source.
 */
package com.dralenia.env;

import com.dralenia.tools.Observable;

public class AIM_buildParams_ref extends Observable{
	
	public static AIM_buildParams instance;
	public static AIM_buildParams_ref EventSource = new AIM_buildParams_ref();

	public static void setImpl(AIM_buildParams impl) {
		instance = impl;
		EventSource.hasChanged();
		EventSource.notifyObservers(impl);
	}

}
