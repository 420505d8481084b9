/*
 * Stand-in for the host program's menu action: named by its resource key (the host's resource
 * bundles are not here), it hands each action event to loggedActionPerformed.
 */
package com.solrevex.gui.tools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class ResourceAction extends AbstractAction {

	protected ResourceAction(String key) {
		super(key);
		putValue(ACTION_COMMAND_KEY, key);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		loggedActionPerformed(e);
	}

	protected abstract void loggedActionPerformed(ActionEvent e);
}
