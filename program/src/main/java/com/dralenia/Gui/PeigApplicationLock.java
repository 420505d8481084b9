package com.dralenia.Gui;

import com.dralenia.common.log.Log;
import com.dralenia.env.PEIG_buildParams;
import com.dralenia.peig.tools.DiskUtils;
import com.dralenia.tools.CommonSystem;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Class that manages lock file. This locks an execution if another occurrence is
 * already run.
 * 
 */
public class PeigApplicationLock {
	public PeigApplicationLock(PEIG_buildParams buildParams){
		dirName = buildParams.getDataPath();
		lockFileName = buildParams.getDataPath() + "DRALENIA.lock";
	}

	private final String TAG = Log.getLogTag(PeigApplicationLock.class);

	/* error constants */
    private static final String ERR_LOCK_FAILED = "Trying lock failed. ";

	private String lockFileName;
	private FileLock lock = null;
	private FileChannel channel;
	private String dirName;

	/**
	 * Sets name of lock file.
	 * 
	 * @param f
	 *            Lock file name.
	 */
	public void setLockFile(String f) {
		lockFileName = f;
    }

	/**
	 * Attempts to lock a file. If failed, returns value different from 0.
	 * 
	 * @return 0 for success, -1 for file is locked, other values otherwise.
	 */
	public synchronized int tryLock() {

		Log.d(TAG,"lockfileName " + lockFileName);
		int createdDir = DiskUtils.createDataDir(dirName);
		if (createdDir != 0)
			return createdDir;

		try {
			File file = new File(lockFileName);
			if (file.exists() && CommonSystem.isWindows()) {
				try {
					boolean result = file.delete();
					if (result == false)
						return -1;
				} catch (Exception ex) {
                    Log.d(TAG, ERR_LOCK_FAILED + ex.getMessage(), ex);
					return -1;
				}
				if (file.exists())
					return -1;
			}

			if (!file.exists()) {
				boolean result = file.createNewFile();

				if (result == false)
					return -1;
			}

			// the channel stays open while the lock is held
			FileChannel channel = null;
			try {
				channel = new RandomAccessFile(file, "rw").getChannel();
				lock = channel.tryLock();

				if (lock == null) {
					channel.close();
					return -1;
				}
				this.channel = channel;
            } catch (Exception ex) {
				Log.d(TAG, "Get channel failed. " + ex.getMessage(), ex);
				if (channel != null) {
					try {
						channel.close();
					} catch (IOException ioEx) {
						// nothing to cleanup
					}
				}
				return -1;
            }

			file.deleteOnExit();
		} catch (Exception ex) {
            Log.d(TAG, ERR_LOCK_FAILED + ex.getMessage(), ex);
			return -2;
        }
		return 0;
	}

	/**
	 * Checks whether PeigApplication root directory exists.
	 * 
	 * @return true if root directory exists; false otherwise.
	 */
	public synchronized boolean rootDirExists() throws Exception {
		File file = new File(".");
		boolean result = file.exists();
		return result;
	}

	/**
	 * Removes lock file.
	 * 
	 * @return true if successfully deleted; false otherwise.
	 */
	public boolean unlock() {
		boolean result = false;
		try {
			// always try to close channel
			if (channel.isOpen()) {
				channel.close();
			}
			channel = null;

			// try to release lock
			if (lock != null) {
				if (lock.isValid()) {
					// release lock only for valid locks
					lock.release();
				}
			}
			lock = null;

			File file = new File(lockFileName);
			result = file.delete();
        } catch (Exception ex) {
            Log.v(TAG, "", ex);
        } finally {
           if (lock != null) {
              try {
                 lock.close();
              } catch (IOException ioEx) {
                 // nothing to cleanup
              } finally {
                 lock = null;
              }
           }
           
           if (channel != null) {
              try {
                 channel.close();
              } catch (IOException ioEx) {
                 // nothing to cleanup
              } finally {
                 channel = null;
              }
           }
        }
		return result;
	}
}
