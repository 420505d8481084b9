/*
 * Wraps a named OS mutex reached through native methods in a library loaded once per class. The
 * constructor creates the handle; Lock waits up to the given milliseconds, Unlock releases, and
 * Close releases and then closes the handle and zeroes it. A handle of 0 means none is held: Lock
 * tries to create it again, while Unlock and Close skip the native calls.
 */
package com.dralenia.connection.jni;

// jni lock
public class OSLock {
	
	/**
	 * Native wait results. WAIT_OBJECT_0 and WAIT_ABANDONED count as acquired, so a timed-out
	 * or failed wait makes Lock return false.
	 */
	public static final long WAIT_TIMEOUT = 0x102;
	public static final long WAIT_OBJECT_0 = 0x00;
	public static final long WAIT_ABANDONED= 0x80;
	public static final long WAIT_FAILED   = -1L;

	 private native int  CreateMutex(boolean attr, String name);
	 private native int  OpenMutex(boolean attr, String name);
	 private native boolean ReleaseMutex(int mutex);
	 private native int  WaitForSingleObject(int mutex, long timeout);
	 private native int  CloseHandle(int mutex);

	  // Load the library
	  static { 
		  System.loadLibrary( "aducidsystemapi" ); 
	  }
	  private String name;
	  private int mutexhandle;

	  public OSLock(String lockname)  {
			name = lockname;
			mutexhandle = CreateMutex(false, name);
			if (mutexhandle == 0) {
				  System.out.println ("Can't create mutex");
			}
	  }

	  public boolean Lock(long mSecLockTimeout) {
			if (mutexhandle == 0) {
				mutexhandle = CreateMutex(false, name);
				if (mutexhandle == 0) return false;
			}
			int status = WaitForSingleObject(mutexhandle, mSecLockTimeout);
			
			if (status != WAIT_OBJECT_0 && status != WAIT_ABANDONED) {
					return false; 
			}
			return true;
	  }
	  
	  public boolean Unlock() {
			// Returns true whatever ReleaseMutex reports.
			if (mutexhandle != 0) ReleaseMutex(mutexhandle); // TODO test if success??
			return true;
	  }
	  
	  public void Close() { 
			Unlock();  
			if (mutexhandle != 0) {
				  CloseHandle(mutexhandle);
				  mutexhandle = 0;
		}
	  }
	  
	  /**
	   * Close runs from finalize, so the native handle is also released when a caller never called
	   * Close.
	   */
	  protected void finalize() throws Throwable { 
			Close(); 
			super.finalize();
	  }

}
