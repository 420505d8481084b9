/*
 * Stand-in for the start class of the host's professional extension, whose jar the browser
 * extension verifies along with its own.
 */
package com.solrevex.extension.professional;

public final class PluginInitProfessional {

	private PluginInitProfessional() {
	}
}
