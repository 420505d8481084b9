/*
 * Wraps a named OS semaphore through native methods. The constructor creates it with count 0 and
 * maximum 1, so a wait blocks until Green releases one unit, letting one waiter through per
 * release. Close releases one unit before closing the handle and resets it to 0; with no handle,
 * WaitForSingleObject returns 0 without waiting.
 */
package com.dralenia.connection.jni;

// jni Semaphore
public class OSSemaphore {
	
	public static final long WAIT_TIMEOUT  = 258;
	
	 private native int  OpenSemaphore(int securityattr, boolean initialhandleinherit, String lockname);
	 private native int  CreateSemaphore(int securityattr, int initialcount, int maximumcount, String lockname);
	 private native boolean ReleaseSemaphore(int semaphore, int lReleaseCount, int lpPreviousCount);
	 private native int  CloseHandle(int mutextSemaphorehandle);
	 private native int  WaitForSingleObject(int semaphore, long mSecLockTimeout);

	  // Load the library
	  static { 
		  System.loadLibrary( "aducidsystemapi" ); 
	  }
	  private int handle = 0;
	  private String name;

	  
	  public void Close() { 
			if (handle != 0) {
				ReleaseSemaphore(handle, 1, 0);
				CloseHandle(handle);
				handle = 0;
		  }
	  }
	  
	  private boolean Open() {
			Close();
			handle = OpenSemaphore(0, false, name);
			if (handle != 0) return true;
			return false;

		}

		private boolean Create() {
			Close();
			handle = CreateSemaphore(0, 0, 1, name);
			if (handle != 0) return true;
			return false;
		}

		public boolean Green() {
			// Releases without checking the handle or the native result, and always returns true.
			ReleaseSemaphore(handle, 1, 0);
			return true;
		}

		public int WaitForSingleObject(long mSecLockTimeout) {
			if (handle == 0) return 0;
			return WaitForSingleObject(handle, mSecLockTimeout);
		}

		public OSSemaphore(String lockname)  {
			name = lockname;
			Create();
		}

		protected void finalize() throws Throwable { 
			Close(); 
			super.finalize();
		}

}
