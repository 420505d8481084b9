/*
 * Wrapper over a named native semaphore. The constructor asks for one with initial count 0 and
 * maximum 1, Green releases it by one, and WaitForSingleObject waits on it with a timeout. Close
 * releases once and then closes the handle; finalize calls Close, so this also runs if the object
 * is finalized.
 */
package com.dralenia.connection.jni;

public class OSSemaphore {
	  private native int OpenSemaphore(int dwDesiredAccess, boolean bInheritHandle, String lpName);
	  private native int CreateSemaphore(int SemaphoreAttributes, int lInitialCount, int lMaximumCount, String lpName);
	  private native boolean ReleaseSemaphore(int hSemaphore, int lReleaseCount, int lpPreviousCount);
	  private native int CloseHandle(int hSemaphore);
	  private native int WaitForSingleObject(int hHandle, long dwMilliseconds);
	    static{
	        System.loadLibrary("aducidsystemapi");
	    }

	  public static final long WAIT_TIMEOUT = 0x00000102L;

	  private String name;
	  /**
	   * Zero marks that no handle is held; every closing path sets it back to zero.
	   */
	  private int handle = 0;
	  
	  public void Close(){
		  if (handle != 0){
			  ReleaseSemaphore(handle, 1, 0);
			  CloseHandle(handle);
			  handle = 0;
		  }
	  }
	  
	  /**
	   * Any held handle is closed first, so reopening does not lose the previous handle.
	   */
	  private boolean Open(){
		Close();
	  	handle = OpenSemaphore(0, false, name);
	  	if ( handle != 0 )
	  		return true;
	  	else 
	  		return false;
	  }
	  
	  private boolean Create(){
		Close();
	  	// An initial count of 0 with a maximum of 1 means a wait blocks until Green releases the
	  	// semaphore.
	  	handle = CreateSemaphore(0, 0, 1, name);

	  	if ( handle != 0 )
	  		return true;
	  	else 
	  		return false;
	  }	  
	  
	  public boolean Green(){
	    ReleaseSemaphore(handle, 1, 0);
	    return true;
	  }
	  
	  public int WaitForSingleObject(long dwMilliseconds){
		  // With no handle it returns 0 at once, without waiting.
		  if (handle == 0)
		  	return 0;
		  int r = WaitForSingleObject(handle, dwMilliseconds);
		  return r;
	  }

	  public OSSemaphore(String semaphoreName){
		name = semaphoreName;
	  	Create();
	  }
	  
	  @Override
	    protected void finalize() throws Throwable {
		  Close();
	        super.finalize();
	    }
}
