package com.teamdev.jxbrowser.engine.internal;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user data directories the library made for engines that were given none: they are deleted
 * when their engine closes or crashes.
 */
public final class TempUserDataDirs {

    private final List<Path> dirs = new CopyOnWriteArrayList<>();

    public Path add(Path dir) {
        dirs.add(dir);
        return dir;
    }

    public Path remove(Path dir) {
        dirs.remove(dir);
        return dir;
    }

    public List<Path> list() {
        return dirs;
    }
}
