package com.teamdev.jxbrowser.engine;

import java.nio.file.Path;

/**
 * Thrown when the user data directory of an {@link Engine} is used by another engine.
 */
public final class UserDataDirectoryAlreadyInUseException extends EngineInitializationException {

    public UserDataDirectoryAlreadyInUseException(Path userDataDir) {
        super("The user data directory is already in use: " + userDataDir);
    }
}
