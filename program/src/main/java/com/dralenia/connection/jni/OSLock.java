/*
 * Java wrapper over a named mutex reached through native methods from a loaded library. The
 * constructor asks the native side to create the mutex by name. Lock waits up to a timeout and
 * reports whether ownership was gained, Unlock releases it, and Close releases it and closes the
 * handle. finalize calls Close, so the handle is also closed if the object is finalized.
 */
package com.dralenia.connection.jni;

public class OSLock {
	static{
		System.loadLibrary("aducidsystemapi");
	}
	public static final long WAIT_TIMEOUT = 0x00000102L;
	public static final long WAIT_OBJECT_0 = 0x00000000L;
	public static final long WAIT_ABANDONED = 0x00000080L;
	public static final long WAIT_FAILED = 0xFFFFFFFF;

	private String name;
	/**
	 * Zero means no handle is held; Lock tries creation again in that case, and Close sets it back
	 * to zero.
	 */
	private int mutexhandle;
	
	private native int CreateMutex(boolean SecurityAttributes, String Name);
	private native int OpenMutex(boolean SecurityAttributes, String Name);
	private native boolean ReleaseMutex(int hMutex);
	private native int WaitForSingleObject(int hMutex, long dwTimeoutms);
	private native int CloseHandle(int hHandle);
		
	public OSLock(String lockName){
		name = lockName;
		mutexhandle = CreateMutex(false, name);
		if (mutexhandle == 0)
			System.out.println("Can't create mutex");
	}
	
	public boolean Lock(long timeoutms){
		if (mutexhandle == 0){
			mutexhandle = CreateMutex(false, name);
			if (mutexhandle == 0)
				return false;
		}

		// The timeout goes to the native wait unchanged, in milliseconds as the parameter name
		// states.
		int result = WaitForSingleObject(mutexhandle, timeoutms);
		// WAIT_OBJECT_0 and WAIT_ABANDONED count as acquired; a timeout or failure gives false.
		return result == WAIT_OBJECT_0 || result == WAIT_ABANDONED;
	}
	
	public boolean Unlock(){
		if (mutexhandle != 0)
			ReleaseMutex(mutexhandle);
		return true;
	}
	

	public void Close(){
		Unlock();
		if (mutexhandle != 0){
			// Resetting to zero means a second Close, such as the one from finalize, skips the
			// native close.
			CloseHandle(mutexhandle);
			mutexhandle = 0;
		}
	}
	
	@Override
    protected void finalize() throws Throwable {
		Close();
        super.finalize();
    }
}
