/*
 * Extracts an archive by running an external extraction tool as a child process and waiting for it
 * to finish. decompress first checks that the tool and the archive are existing regular files and
 * that the destination is an existing directory. It then builds the command line, starts the
 * process and hands it to XZLogger. Finally it blocks until the process exits and turns a nonzero
 * exit code into an IOException.
 */
package com.teamdev.jxbrowser.chromium.internal.xz;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class XZ {

    public static void decompress(File xzUtilFile, File archiveFile,
                                  File destDir) throws IOException, InterruptedException {

        if (!xzUtilFile.exists()) {
            throw new FileNotFoundException("File " + xzUtilFile + " does not exist.");
        }

        if (!xzUtilFile.isFile()) {
            throw new IllegalArgumentException(xzUtilFile + " is not a file.");
        }

        if (!archiveFile.exists()) {
            throw new FileNotFoundException("File " + archiveFile + " does not exist.");
        }

        if (!archiveFile.isFile()) {
            throw new IllegalArgumentException(archiveFile + " is not a file.");
        }

        if (!destDir.exists()) {
            throw new FileNotFoundException("Directory " + destDir + " does not exist.");
        }

        if (!destDir.isDirectory()) {
            throw new IllegalArgumentException(destDir + " is not a directory.");
        }

        // The arguments go in as an array, so a path that contains spaces stays a single argument.
        // The -aoa flag and the -o prefix joined to the destination path are passed to the tool as
        // written.
        String[] command = {
                xzUtilFile.getAbsolutePath(), "-aoa", "-o" + destDir.getAbsolutePath(), "x", archiveFile.getAbsolutePath()
        };

        Process xz = Runtime.getRuntime().exec(command);

        XZLogger XZLogger = new XZLogger();
        // Logging is started before waitFor. waitFor blocks the calling thread until the child
        // exits and can throw InterruptedException.
        XZLogger.startLogging(xz);
        int exitCode = xz.waitFor();
        if (exitCode != 0) {
            throw new IOException("Extraction of " + archiveFile + " failed with exit code " + exitCode + ".");
        }
    }
}
