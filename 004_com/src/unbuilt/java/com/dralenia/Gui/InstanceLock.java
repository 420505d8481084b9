/*
 * Allows one running instance per storage directory by holding an exclusive OS file lock on
 * DRALENIA.lock inside it. tryAcquire creates the directory and the file, then locks it and keeps
 * the channel open in a field so the lock lasts until release. It returns 0 on success, -1 when
 * the file can't be prepared or locked, -2 on any other error, or the nonzero code from
 * IoHelper.createDirectories. release expects an earlier successful tryAcquire; it closes the
 * channel, drops the lock and deletes the file.
 */
package com.dralenia.Gui;

import com.dralenia.client.ConnectionHandler;
import com.dralenia.convert.StoragePaths;
import com.dralenia.system.util.IoHelper;
import com.dralenia.util2.OsDetector;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class InstanceLock {

    private String lockfileName;
    private FileLock fileLock = null;
    private FileChannel lockChannel;
    private String dataDir;

    public InstanceLock(StoragePaths storagePaths) {
        String TAG = ConnectionHandler.simpleNameOf(InstanceLock.class);
        dataDir = storagePaths.getDirectory();
        // The name is appended directly to the directory string, so getDirectory needs a trailing
        // separator for the file to land inside the directory.
        lockfileName = storagePaths.getDirectory() + "DRALENIA.lock";
    }

    public final synchronized int tryAcquire() {
        int ret;
        if ((ret = IoHelper.createDirectories(dataDir)) != 0) {
            return ret;
        }
        try {

            // Create or open the lock file
            File file = new File(lockfileName);

            // On Windows a leftover lock file is deleted before locking.
            if (file.exists() && OsDetector.isWindows()) {
                try {
                    // A failed or throwing delete returns -1, the same code as a lock held
                    // elsewhere.
                    if (!file.delete()) {
                        return -1;
                    }
                } catch (Exception e) {
                    return -1;
                }
                if (file.exists()) {
                    return -1;
                }
            }

            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return -1;
                }
            }

            // Get the channel for the lock file; it stays open while the lock is held
            FileChannel channel = null;
            try {
                // Closing this channel also closes the underlying RandomAccessFile. tryLock
                // returns null when another process holds the lock; an overlapping lock in this
                // JVM throws, which the catch turns into -1.
                channel = new RandomAccessFile(file, "rw").getChannel();
                // Acquire an exclusive lock
                fileLock = channel.tryLock();
                if (fileLock == null) {
                    channel.close();
                    return -1;
                }
                // The channel must stay open, because closing it would drop the lock.
                this.lockChannel = channel;
            } catch (Exception e) {
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException ignored) {
                    }
                }
                return -1;
            }
            // The file is removed when the JVM exits normally, even if release is never called.
            file.deleteOnExit();
            return 0;
        } catch (Exception e) {
        }
        // Reached only when the outer try throws, for example an IOException from createNewFile.
        return -2;
    }

    /**
     * Checks the current working directory, not dataDir.
     */
    public final synchronized boolean isDirectoryAccessible() throws Exception {
        File file = new File(".");
        return file.exists();
    }

    /**
     * Returns whether the lock file was deleted. Closing the channel first already invalidates the
     * lock, so the isValid check skips a second release. If tryAcquire never succeeded,
     * lockChannel is null, the exception is caught and the result is false; the finally block
     * nulls both fields in every case.
     */
    public final boolean release() {
        boolean exists = false;
        try {
            if (lockChannel.isOpen()) {
                lockChannel.close();
            }
            lockChannel = null;

            if (fileLock != null && fileLock.isValid()) {
                fileLock.release();
            }
            fileLock = null;

            File file = new File(lockfileName);
            exists = file.delete();
        } catch (Exception ex) {
            if (fileLock != null) {
                try {
                    fileLock.close();
                } catch (IOException e) {
                } finally {
                    fileLock = null;
                }
            }
            if (lockChannel != null) {
                try {
                    lockChannel.close();
                } catch (IOException e) {
                } finally {
                    lockChannel = null;
                }
            }
        } finally {
            if (fileLock != null) {
                try {
                    fileLock.close();
                } catch (IOException e) {
                } finally {
                    fileLock = null;
                }
            }
            if (lockChannel != null) {
                try {
                    lockChannel.close();
                } catch (IOException e) {
                } finally {
                    lockChannel = null;
                }
            }
        }
        return exists;
    }
}
