/*
 * Registers a security provider whose SecureRandom SHA1PRNG service maps to the implementation
 * class by name and is marked as implemented in software. Both constructors put the same two
 * entries.
 */
package com.dralenia.security.provider.crypto;

import java.security.Provider;

public final class CryptoProvider extends Provider {

	private static Class ImplClass = SHA1PRNG_SecureRandomImpl.class;
	
	private static final long serialVersionUID = 7991202868423459598L;

	protected CryptoProvider(String name, double version, String info) {
		super(name, version, info);
		put("SecureRandom.SHA1PRNG", ImplClass.getName());
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
	}

	public CryptoProvider(){
		super("Crypto", 1.0, "DRALENIA");
        put("SecureRandom.SHA1PRNG", ImplClass.getName());
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
	}
	
}
