package com.dralenia.convert;

/**
 * Ordinals follow the declaration order below.
 */
public enum ControlKind {
	NUMBER, TEXT, WORKSPACE, KEYBOARD, REPLICA, COMMAND, SELECTION, NAVIGATION
}
