package com.teamdev.jxbrowser.internal;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * File operations of the library: directories it creates and deletes, files it unpacks.
 */
public final class FileUtil {

    public static void createDirs(Path dir) {
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Deletes the directory with all it holds; a directory that doesn't exist is left as is.
     */
    public static void deleteDir(Path dir) {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(dir)) {
            paths.sorted(Comparator.reverseOrder()).forEach(FileUtil::deleteFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void deleteFile(Path file) {
        try {
            Files.deleteIfExists(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Makes an unpacked file readable and runnable again: the archives don't keep permissions.
     */
    public static void restorePermissionsForFile(Path file) {
        File f = file.toFile();
        f.setReadable(true);
        f.setExecutable(true);
    }

    /**
     * Checks that the path names a directory that exists or can be made.
     */
    public static void validateDirectory(File dir) throws IOException {
        if (dir.exists() && !dir.isDirectory()) {
            throw new IOException("Not a directory: " + dir);
        }
        Files.createDirectories(dir.toPath());
    }

    /**
     * The first file in the directory whose name begins with the template, or {@code null}.
     */
    public static File findByTemplate(String dir, String nameBegin) {
        File[] files = new File(dir).listFiles((d, name) -> name.startsWith(nameBegin));
        return files == null || files.length == 0 ? null : files[0];
    }

    private FileUtil() {
    }
}
