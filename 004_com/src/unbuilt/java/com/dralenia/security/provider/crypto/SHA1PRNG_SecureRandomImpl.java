/*
 * SecureRandomSpi that passes seeding, seed generation and byte generation to one Engine, each
 * under the instance lock. It rethrows Engine.EngineException from byte generation as
 * ProviderException with the same message and cause.
 */
package com.dralenia.security.provider.crypto;

import java.io.Serializable;
import java.security.ProviderException;
import java.security.SecureRandomSpi;

public class SHA1PRNG_SecureRandomImpl extends SecureRandomSpi implements Serializable {
	
	private Engine engine;

	public SHA1PRNG_SecureRandomImpl() {
		engine = new Engine();
	}

	@Override
	protected synchronized void engineSetSeed(byte[] param) {
		engine.engineSetSeed(param);
	}

	@Override
	protected synchronized byte[] engineGenerateSeed(int numBytes) {
		return engine.engineGenerateSeed(numBytes);
	}

	@Override
	protected synchronized void engineNextBytes(byte[] bytes) {
		try {
			engine.engineNextBytes(bytes);
		}
		catch ( Engine.EngineException e ) {
			getClass().getSimpleName();
			e.getCause().getMessage();
			e.getCause();
			// ProviderException is unchecked, which fits the engineNextBytes signature.
			throw new ProviderException(e.getMessage(), e.getCause());
		}
	}
}
