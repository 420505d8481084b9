/*
 * Stand-in for the host program's jar-signature check: it verifies no signature and refuses every
 * class, so an extension that runs the check does not load.
 */
package com.solrevex.license.verification;

import java.security.GeneralSecurityException;

public final class JarVerifier {

	private JarVerifier() {
	}

	public static void verify(Class<?>... classes) throws GeneralSecurityException {
		throw new GeneralSecurityException("The jar of " + classes[0].getName() + " is not signed by the host's maker.");
	}
}
