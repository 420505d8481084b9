/*
 * Wraps a named, fixed-size shared memory block reached through native methods. Open creates the
 * mapping and maps a view only when no handle is held, so the constructor maps it once and Read
 * and Write map it again after Close. Read yields an empty string and Write false when mapping
 * fails.
 */
package com.dralenia.connection.jni;

public class OSSharedMemory {
	
	 private native int  CreateFileMapping(int size, String name);
	 private native boolean  WriteMemory(int pointer, int size, String data);
	 private native String  ReadMemory(int pointer, int size);
	 private native int  CloseHandle(int mutextSemaphorehandle);
	 private native int  MapViewOfFile(int mutextSemaphorehandle, int maphandlesize);
	 private native int  UnmapViewOfFile(int pointer);

	  // Load the library
	  static { 
		  System.loadLibrary( "aducidsystemapi" ); 
	  }

	  private int memoryhandle;
	  private int memorypointer;
	  private String name;
	  private int size;
	  
	  public OSSharedMemory(String memoryname, int memorysize)  {
			name = memoryname;
			size = memorysize;
			memorypointer = 0;
			memoryhandle  = 0;
			Open();
	  }

	  //if returns false - memory could not be mapped
	  private boolean Open() {
			if (memoryhandle == 0) {
				memoryhandle = CreateFileMapping(size, name);
				if (memoryhandle == 0) return false;
				memorypointer = MapViewOfFile(memoryhandle,  size);
				// A mapping without a view is closed again, so the next Open starts from scratch.
				if (memorypointer == 0) {
					Close();
					return false;
				}
			}
			return true;
	  }
	  
	  public void Close() { 
			if (memorypointer != 0) { UnmapViewOfFile(memorypointer); memorypointer = 0; } 
			if (memoryhandle != 0) { CloseHandle(memoryhandle); memoryhandle = 0; } 
	  }

	  public String Read() { 
			if (!Open()) return ""; 
			return ReadMemory(memorypointer, size); 
	  }
	  
	  public boolean Write(String data) { 
			if (!Open()) return false; 
			// Data whose length equals or exceeds size is refused; for example size 100 accepts at
			// most 99 characters.
			if (data.length() >= size) return false;
			return WriteMemory(memorypointer, size, data); 
	  }
	  
	  protected void finalize() throws Throwable { 
			Close(); 
			super.finalize();
	  }

}
