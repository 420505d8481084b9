/*
 * Message socket between two processes, built from two shared memory blocks and two named locks,
 * one pair for each direction. A server binds a listening name; accept writes a fresh UUID there
 * and returns a new server socket bound under it, while connect on the client reads that UUID and
 * rebinds under it, so each pair gets its own blocks. write stores a message and waits until the
 * peer empties the block, and read polls until a non-empty message appears, takes it and empties
 * the block. close drops the locks and blocks and sets finish, which ends a running accept loop.
 */
package com.dralenia.connection.jni;

import com.dralenia.util.encoding.Base64;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;

public class SHMSocket {
	/**
	 * READTIMEOUT is the default for timeout, in milliseconds; READPAUSE is both the polling
	 * interval and the lock wait used by read.
	 */
	final static int READTIMEOUT = 5000;
	final static int READPAUSE = 100;
	private boolean server;
	public String name;
	private int size;
	private long timeout;
	private OSLock outlock;
	private OSLock inlock;
	private OSSharedMemory outmem;
	private OSSharedMemory inmem;
	/**
	 * Volatile because close can set it on another thread while accept loops on it.
	 */
	private volatile boolean finish;
	
    public SHMSocket(boolean isServer, int shmSize) {
    	this.server = isServer;
    	this.name = "";
    	this.size = shmSize;
    	this.timeout = READTIMEOUT;
    	this.outlock = null;
    	this.inlock = null;
    }
    
    public SHMSocket(boolean isServer, int shmSize, long readtimeout) {
    	this.server = isServer;
    	this.name = "";
    	this.size = shmSize;
    	this.timeout = readtimeout;    	
    	this.outlock = null;
    	this.inlock = null;
    }
  
    private String newUid(){
		UUID id = UUID.randomUUID();
		return id.toString();
	}
    private String b64(String txt){
		try{
			return Base64.encode(txt.getBytes());		
		}catch(Exception e){
			return txt;
		}
	}
    private void sleep(long timeoutms){
    	try{
    		Thread.sleep(timeoutms);
    	}catch(Exception e){
    	}
    }
    
    private String shmName(){
		// Names are scoped by a Base64 form of the user home directory, so processes with
		// different home directories use separate segments; if encoding fails, b64 uses the raw
		// path.
		String uniq = "DRALENIA-" + b64(System.getProperty("user.home")) + "-" + this.name;
		return uniq;
    }
    
	private void open() throws IOException{
		this.finish = false;
		// The server's out objects are the client's in objects and the reverse, so each side
		// writes where the other reads: the server writes "-memout" and the client reads it as its
		// inmem.
		if (this.server){
			this.outlock = new OSLock(shmName() + "-lockout");
			this.inlock = new OSLock(shmName() + "-lockin");
			this.outmem = new OSSharedMemory(shmName() + "-memout", this.size);
			this.inmem = new OSSharedMemory(shmName() + "-memin", this.size);
		}else{
			this.outlock = new OSLock(shmName() + "-lockin");
			this.inlock = new OSLock(shmName() + "-lockout");
			this.outmem = new OSSharedMemory(shmName() + "-memin", this.size);
			this.inmem = new OSSharedMemory(shmName() + "-memout", this.size);			
		}
	}
	public void bind(String name) throws IOException{
		this.name = name;
		open();
	}
	public SHMSocket accept() throws IOException{
		if (!this.server){
			throw new IOException("Only server can call accept");
		}
		// Reset here so that a close from an earlier session does not stop this loop.
		this.finish = false;
		String newname = newUid();
		while (!this.finish){
			try{
				// write returns only once a client has taken the UUID, or throws after the
				// timeout; on a throw the loop pauses and tries again.
				write(newname.getBytes());
				// The new socket is a server on the UUID name, so its blocks pair with the ones
				// connect binds under that name as a client.
				SHMSocket newsocket = new SHMSocket(true, this.size, this.timeout);
				newsocket.bind(newname);
				return newsocket;
			}catch(IOException e){
				sleep(READPAUSE);
			}catch(NullPointerException e){
				// close ran concurrently and dropped the locks and blocks.
				return null;
			}
		}
		return null;
	}
	/**
	 * Binds to the listening name and reads the UUID sent by accept, then rebinds under it. A read
	 * that times out is retried until connectionTimeout has passed.
	 */
	public synchronized void connect(String name, long connectionTimeout) throws IOException{
		if (this.server){
			throw new IOException("Only client can call connect");
		}
		this.name = name;
		long starttime = (new Date()).getTime();
		// Each pass reopens the listening blocks, because a timed-out read closes them.
		while (((new Date()).getTime()-starttime) < connectionTimeout ){
			bind(name);
			String newname;
			try{
				newname = new String(read());
			}catch(IOException e){
				close();
				continue;
			}
			if (newname.isEmpty() == false){
				close();
				// While this pauses, accept's write sees the block emptied and goes on to bind its
				// new socket under the same name.
				sleep(1000);
				bind(newname);
				return;
			}
		}
		throw new IOException("Can't connect in "+((new Date()).getTime()-starttime)+" "+connectionTimeout);
	}
	public void write(byte[] buff) throws IOException{
		// The size is checked here in bytes, while OSSharedMemory then checks the converted
		// string's length in chars.
		if (buff.length > this.size)
			throw new IOException("length of data > SHM size");
		if (!this.outlock.Lock(this.timeout))
			throw new IOException("Cant obtain writelock");
		if (!this.outmem.Write(new String(buff))){
			outlock.Unlock();
			throw new IOException("Cant store message");
		}
		outlock.Unlock();
		// After storing, this waits for the peer to empty the block, since an empty block signals
		// the message was taken; an empty buffer therefore returns at once.
		long starttime = (new Date()).getTime();
		while (true){
			String message = this.outmem.Read();
			if (message.isEmpty())
				break;
			sleep(READPAUSE);
			if (((new Date()).getTime()-starttime) >= this.timeout){
				// The unread message is cleared before throwing, so a late reader does not receive
				// a message already reported as failed.
				this.outmem.Write("");
				throw new IOException("Not readed");
			}			
		}
	}
	public byte[] read() throws IOException{
		long starttime = (new Date()).getTime();
		while (true){
			// Each pass waits up to READPAUSE for the lock or sleeps READPAUSE, so with the
			// defaults of 5000 and 100 it makes about 50 passes before giving up.
			if (this.inlock.Lock(READPAUSE)){
				String message = this.inmem.Read();
				if (message.isEmpty() == false){
					// Emptying the block while the lock is held is what ends the writer's wait
					// loop.
					this.inmem.Write("");
			    	this.inlock.Unlock();
					return message.getBytes();
				}
		    	this.inlock.Unlock();
				sleep(READPAUSE);
			}
			if (((new Date()).getTime()-starttime) >= this.timeout)
				throw new IOException("Nothing to read");
		}
	}
	public void close(){
		// Each field is set to null after release, so repeated close calls, including the one from
		// finalize, skip what is already done.
		if (this.inlock != null){
			this.inlock.Unlock();
			this.inlock = null;
		}
		if (this.outlock != null){
			this.outlock.Unlock();
			this.outlock = null;
		}
		if (this.inmem != null){
			this.inmem.Close();
			this.inmem = null;
		}
		if (this.outmem != null){
			this.outmem.Close();
			this.outmem = null;
		}
		// Setting finish stops an accept loop on another thread; that loop's next write meets the
		// nulled fields and throws NullPointerException, which accept turns into a null result.
		this.finish = true;
	}
	public String getName(){
		return this.name;
	}
	public long getTimeout(){
		return this.timeout;
	}
	public void setTimeout(long timeout){
		this.timeout = timeout;
	}
	public int getSize() {
		return this.size;
	}

	  @Override
	    protected void finalize() throws Throwable {
		  close();
	        super.finalize();
	    }
}
