/*
 * Adapts the SecureRandom service interface to an engine object. It forwards seeding, seed
 * generation and byte generation under this instance's lock, so calls from several threads do not
 * interleave on the engine.
 */
package com.dralenia.security.provider.crypto;

import com.dralenia.common.log.Log;

import java.io.Serializable;
import java.security.ProviderException;
import java.security.SecureRandomSpi;

public class SHA1PRNG_SecureRandomImpl extends SecureRandomSpi implements
		Serializable {
	
	private SHA1PRNG_SecureRandomEngine engine = new SHA1PRNG_SecureRandomEngine();
	
	@Override
	protected synchronized void engineSetSeed( byte[] seed ) {
		engine.engineSetSeed( seed );
	}

	@Override
	protected synchronized byte[] engineGenerateSeed( int numBytes ) {
		return engine.engineGenerateSeed( numBytes );
	}

	@Override
	protected synchronized void engineNextBytes( byte[] bytes ) {
		// An engine failure is logged with its cause and rethrown as an unchecked
		// ProviderException, because engineNextBytes declares no checked exceptions.
		try {
			engine.engineNextBytes( bytes );
		} catch ( SHA1PRNG_SecureRandomEngine.EngineException e ) {
			Log.e( this.getClass().getSimpleName(), e.getCause().getMessage(), e.getCause() );
			throw new ProviderException( e.getMessage(), e.getCause() );
		}
	}		

}
