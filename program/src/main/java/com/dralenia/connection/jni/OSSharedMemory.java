/*
 * Fixed-size named shared memory block, reached through native methods, that holds one string at a
 * time. The constructor maps the block. Read and Write first call Open, which maps again only when
 * no handle is held, so a failed or closed mapping is tried again on the next access. Close unmaps
 * the view before it closes the handle.
 */
package com.dralenia.connection.jni;

public class OSSharedMemory {
	  private native int CreateFileMapping(int hFile, String lpName);
	  private native boolean WriteMemory(int pAddr, int hHandle, String str);
	  private native String ReadMemory(int pAddr, int hHandle);
	  private native int MapViewOfFile(int pAddr, int dwMap);
	  private native int UnmapViewOfFile(int pAddr);
	  private native int CloseHandle(int hObject);
	    static{
	        System.loadLibrary("aducidsystemapi");
	    }

	  private String name;
	  private int memoryhandle;
	  private int memorypointer;
	  private int size;
	  
	  
	  public OSSharedMemory(String memName, int memSize){
		name = memName;
		size = memSize;
		memorypointer = 0;
		memoryhandle = 0;
		Open();
	  }
	  
	  private boolean Open(){
		// A non-zero handle means the block is already mapped, so repeated calls do nothing more.
		if (memoryhandle == 0){
			memoryhandle = CreateFileMapping(size, name);
		  	if ( memoryhandle == 0 )
		  		return false;
		  	
			memorypointer = MapViewOfFile(memoryhandle, size);
			if (memorypointer == 0){
				// When the view cannot be made, the mapping handle is released too, leaving both
				// fields zero for the next attempt.
				Close();
				return false;
			}
		}
		return true;
	  }
	  
	  public void Close(){
		  if (memorypointer != 0){
			  UnmapViewOfFile(memorypointer);
			  memorypointer = 0;
		  }
		  if (memoryhandle != 0){
			  CloseHandle(memoryhandle);
			  memoryhandle = 0;
		  }
	  }
	  
	  public String Read(){
		// A block that cannot be mapped reads as an empty string, which SHMSocket also treats as
		// no pending message.
		if (!Open())
			return "";
		  
	  	return ReadMemory(memorypointer,size);
	  }
	  
	  public boolean Write(String text){
		  if (!Open()){
			  return false;
		  }
		  // Text whose length reaches size is rejected: with size 10, at most 9 characters fit.
		  // The check counts chars, not encoded bytes.
		  if (text.length() >= size)
			  return false;
		  boolean result = WriteMemory(memorypointer, size, text);
		  return result;
	  }
	  
	  @Override
	    protected void finalize() throws Throwable {
		  Close();
	        super.finalize();
	    }
}
