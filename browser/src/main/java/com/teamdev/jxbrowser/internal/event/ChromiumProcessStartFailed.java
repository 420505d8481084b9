package com.teamdev.jxbrowser.internal.event;

/**
 * Tells that the engine's process could not be started.
 */
public final class ChromiumProcessStartFailed implements ChromiumProcessEvent {
}
