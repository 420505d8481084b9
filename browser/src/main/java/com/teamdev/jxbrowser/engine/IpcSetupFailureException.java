package com.teamdev.jxbrowser.engine;

/**
 * Thrown when the Engine fails to set up the IPC connection with the Renderer.
 */
public final class IpcSetupFailureException extends EngineInitializationException {}
