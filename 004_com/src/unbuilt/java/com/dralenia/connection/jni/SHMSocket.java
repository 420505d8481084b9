package com.dralenia.connection.jni;

import com.dralenia.base64.Base64Util;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;

/**
 * Socket-like communication over named shared memory guarded by named locks (JNI).
 * Server and client must use the same SHM size.
 */
public class SHMSocket {
    /**
     * Default read and write wait in ms; READPAUSE is the polling interval.
     */
    static final int READTIMEOUT =  5000;
    static final int  READPAUSE =   100;

    //Global data
    private boolean server;
    public String name;
    private int size;
    private long timeout;

    //memory
    private OSSharedMemory outmem;
    private OSSharedMemory inmem;

    //lock
    private OSLock outlock;
    private OSLock inlock;

    private volatile boolean finish;
    
  	private String newUid() {
  		return UUID.randomUUID().toString();
  	}

  	private String encodeBase64(String string) {
  		try { 
  			return Base64Util.encode(string.getBytes());
  		} catch (Exception e) {
  			return string;
  		} 
  	}

  	private void sleep(long time) {
  		try { 
  			Thread.sleep(time);
  		} catch (Exception e) {} 
  	}

  	 private String shmName() {
  	    // The Base64 form of user.home makes names differ per home directory; both ends must share
  	    // it to meet.
  	    return "DRALENIA-" + encodeBase64(System.getProperty("user.home") )+ "-" + name; 
  	 }

    public SHMSocket(boolean isServer, int shmSize) {
    	server = isServer;
    	name = "";
    	size = shmSize;
    	timeout = READTIMEOUT;
    	outlock = null;
    	inlock = null;
    }

    public SHMSocket(boolean isServer, int shmSize, long timeoutmSec) {
    	server = isServer;
    	name = "";
    	size = shmSize;
    	timeout = timeoutmSec;
    	outlock = null;
    	inlock = null;
    }

    private void open() throws IOException {
    	finish = false;
    	if (server) {
    		//server
    		outlock = new OSLock(shmName() + "-lockout");
    		inlock = new OSLock(shmName() + "-lockin");
    		outmem = new OSSharedMemory(shmName() + "-memout", size);
    		inmem = new OSSharedMemory(shmName() + "-memin", size);
    	} else {
    		//client
    		outlock = new OSLock(shmName() + "-lockin");
    		inlock = new OSLock(shmName() + "-lockout");
    		outmem = new OSSharedMemory(shmName() + "-memin", size);
    		inmem = new OSSharedMemory(shmName() + "-memout", size);
    	}
    }

    //server methods
    public void bind(String shmname) throws IOException {
    	name = shmname;
    	open();
    }

    /**
     * Keeps offering a fresh random name until a client reads it or close sets finish. The new
     * socket binds to that name, and this one keeps its own.
     */
    public SHMSocket accept() throws IOException {
        if (!server) throw new IOException("Only server can call accept");
    	finish = false;
		//generate and send randomname
    	String randomname = newUid();
    	while (!finish)  {
    		try {
    			write(randomname.getBytes());
    			//if not exception it was accepted
    			//get connection on new randomname
    			SHMSocket newsocket = new SHMSocket(true, size, this.timeout);
    			newsocket.bind(randomname);
    			return newsocket;
    		} catch (IOException ex) {
    			sleep(READPAUSE);
    		} catch (NullPointerException ex) {
    			// close ran at the same time and dropped the locks and memory.
    			return null;
    		}
    	} 
    	return null;
    }

  public synchronized void connect(String shmname, long timeoutmSec) throws IOException {
    	if (server) throw new IOException("Only client can call connect");
    	this.name = shmname;
    	String status;
    	long starttime = new Date().getTime();
    	while ((new Date().getTime() - starttime) < timeoutmSec) {
    		bind(shmname);
    		try {
    			status = new String(read());
    		} catch (IOException ex) {
    			close();
    			continue;
    		}
    		if (!status.isEmpty()) {
    			close();
    			sleep(1000);
    			// The listening channel is dropped, and the connection continues on the name the
    			// server sent.
    			bind(status);
    			return;
    		}
    	}
    	throw new IOException("Can't connect in " + (new Date().getTime() - starttime)  + " " +  timeoutmSec);
    }

    public void write (byte[] data) throws IOException {
    	if (data.length > size) throw new IOException("length of data > SHM size");

    	//lock first
    	if (!outlock.Lock(timeout)) throw new IOException("Cant obtain writelock");

    	// Data travels as a String built with the platform charset.
    	if (!outmem.Write(new String(data))) {
    		outlock.Unlock();
    		throw new IOException("Cant store message");
    	}

    	//unlock after write
    	outlock.Unlock();

    	// Empty memory means no message, so an empty write returns at once. Otherwise a timeout
    	// clears the unread message and throws.
    	long starttime = new Date().getTime();
    	//now wait when other side read info
    	//block client until other side not read it
    	do {
    		if (outmem.Read().isEmpty()) return;
    		sleep(READPAUSE);
    	} while ((new Date().getTime() - starttime) < timeout);
    	//if can't write raise exception
    	outmem.Write("");
    	throw new IOException("Not readed");
    }

    public byte[] read() throws IOException {
    	String data;

    	long starttime = new Date().getTime();
    	//now wait when other side read info
    	do {
    		// Each poll waits on the lock for at most READPAUSE. Clearing inmem while locked tells
    		// the writer the message was consumed.
    		if (inlock.Lock(READPAUSE)) {
    			data = inmem.Read();
    			if (!data.isEmpty()) {
    				//data readed
    				//here we must leave it empty 
    				inmem.Write("");
    				//unlock after read
    				inlock.Unlock();
    				return data.getBytes();
    			} 
    			inlock.Unlock();
    			//sleep only if noone was readed.
    			sleep(READPAUSE);
    		}
    	} while ((new Date().getTime() - starttime) < timeout);
    	//nothing to read
    	throw new IOException("Nothing to read");
    }

    /**
     * References are dropped, so a later bind starts fresh. finish stops a running accept loop.
     */
    public void close() {
        if (inlock != null ) { inlock.Unlock(); inlock = null; }
        if (outlock != null ) { outlock.Unlock(); outlock = null; }
        if (inmem != null ) {inmem.Close(); inmem = null; }
        if (outmem != null ) {outmem.Close(); outmem = null; }
    	finish = true;
    }

	public String getName() {
		return name;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
	
	public int getSize() {
		return size;
	}

	protected void finalize() throws Throwable { 
		close(); 
		super.finalize();
	}


}
