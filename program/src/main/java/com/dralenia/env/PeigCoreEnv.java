/*
 * Holds the store and IO environments handed to the core. The IO environment can be swapped later
 * through setCoreIO, while the store stays fixed after construction.
 */
package com.dralenia.env;

public final class PeigCoreEnv {
	
	private PeigCoreStoreEnv store;
	private PeigCoreIOEnv coreIO;
	
    
	public PeigCoreEnv(PeigCoreStoreEnv store, PeigCoreIOEnv coreIO) {
		this.store = store;
		this.coreIO = coreIO; 
	}


	public PeigCoreStoreEnv getStore() {
		return store;
	}


	public PeigCoreIOEnv getIO() {
		return coreIO;
	}


	public void setCoreIO(PeigCoreIOEnv coreIO) {
		this.coreIO = coreIO;
	}

}
