/*
 * Gathers entropy from the clock, free memory and caller bytes and serves it as a stream of
 * pseudo-random bytes. Each refill hashes every pending source to 20 bytes and appends them to a
 * persisted global accumulator and an in-memory local one. From that input it derives a new
 * global, a new local and 20 output bytes by hashing under distinct prefixes. The global is saved
 * in shared preferences, and output goes into a byte queue that read drains. Bytes added
 * statically reach consume through a message queue and become pending sources until 128 wait.
 */
package com.dralenia.security.provider.crypto;

import com.dralenia.security.provider.crypto.util.AbstractSharedPreferences;
import com.dralenia.security.provider.crypto.util.MessageQueue;
import com.dralenia.security.provider.crypto.util.QueueConsumer;
import com.dralenia.security.provider.crypto.util.SharedPreferences;
import com.dralenia.tools.Arrays;
import com.dralenia.util.ByteQueue;
import com.dralenia.util.EmptyArray;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;

public final class EntropySeed extends InputStream implements QueueConsumer {

	public static interface OnGlobalUpdateSeedNotifyListener {
		public void notifyUpdate( byte[] seed );
	}
	
	public static interface OnUpdateSeedListener {
		public byte[] onUpdate();
	}
	
	public static final String TAG = "EntropySeed";
	public static final String KEY_GLOBAL_ACU = "GLOBAL_ACU";
	private static final String SHARED_FILE = "seed";
	private static final int DIGEST_SIZE = 20;
	private static final int BYTE_QUEUE_SIZE = 1024;
	private static final int SEED_SIZE = 128;
	
	private static EntropySeed instance;
	
	private byte[] GLOBAL_ACU;
	private byte[] LOCAL_ACU;
	private ByteQueue queue = new ByteQueue( BYTE_QUEUE_SIZE );
	
	/**
	 * Pending entropy sources; each refill empties this list and puts back fresh clock and memory
	 * sources.
	 */
	private ArrayList<BufferSeed> bufferSeeds;

	private OnGlobalUpdateSeedNotifyListener globalUpdateSeedNotifyListener;
	
	private AbstractSharedPreferences prefs;
	
	private MessageQueue messageQueue = new MessageQueue( this ); 
	
	
	public static EntropySeed getInstance() {
		return getInstance( new SharedPreferences() );
	}
	
	/**
	 * Creates the shared instance once; later calls return it and ignore the given preferences.
	 */
	public static synchronized EntropySeed getInstance( AbstractSharedPreferences sharedPreferences ) {
		if( instance == null ) {
			instance = new EntropySeed( sharedPreferences );
		}
		return instance;
	}
	
	/**
	 * Null falls back to default preferences. This reloads the global accumulator and starts the
	 * local one afresh.
	 */
	public void setSharedPreferences( AbstractSharedPreferences sharedPreferences ) {
		if( sharedPreferences == null ) {
			sharedPreferences = new SharedPreferences();
		}
		prefs = sharedPreferences;
		initSeed();
	}
	
	public AbstractSharedPreferences getSharedPreferences() {
		return prefs;
	}
	
	public void setGlobalUpdateSeedNotifyListener( OnGlobalUpdateSeedNotifyListener globalUpdateSeedNotifyListener ) {
		this.globalUpdateSeedNotifyListener = globalUpdateSeedNotifyListener;
	}
	
	public synchronized void addUpdateSeedListener( OnUpdateSeedListener listener ) {
		BufferSeed bufferSeed = new BufferSeed();
		bufferSeed.listener = listener;
		bufferSeeds.add( bufferSeed );
	}
	
	private EntropySeed( AbstractSharedPreferences sharedPreferences ) {
		messageQueue.setDaemon( true );
		messageQueue.start();
		// The list must exist before addLocalSeeds adds to it at the end of the constructor.
		bufferSeeds = new ArrayList<BufferSeed>();
		prefs = sharedPreferences;
		initSeed();
		addLocalSeeds();
	}
	
	private void addLocalSeeds() {
		addUpdateSeedListener( new CurrentTimeMillisUpdateSeed() );
		addUpdateSeedListener( new RuntimeFreeMemoryUpdateSeed() );
	}
	
	/**
	 * On first run an empty global accumulator is stored. The local accumulator always starts
	 * from fresh system random bytes, so the output does not rest on clock and memory alone.
	 */
	private void initSeed() {
		GLOBAL_ACU = prefs.getBytes( KEY_GLOBAL_ACU, null );
		if( GLOBAL_ACU == null ) {
			GLOBAL_ACU = Arrays.clone( EmptyArray.EMPTY_BYTES );
			prefs.putBytes( KEY_GLOBAL_ACU, GLOBAL_ACU );
			prefs.commit();
		}
		LOCAL_ACU = new byte[ DIGEST_SIZE ];
		new SecureRandom().nextBytes( LOCAL_ACU );
	}
	
	@Override
	public synchronized int read() throws IOException {
		if( queue.size() < 20 ) { // read needs min 20 bytes
			updateSeed();
		}
		int i = queue.getFront();
		// A -1 from the queue is taken as no byte available, so the seed is refilled again and the
		// read retried.
		if( i == -1 ) {
			updateSeed();
			return read();
		}
		return i;
	}

	private void update( byte[] bytes ) {
		for( byte b : bytes ) {
			queue.insert( b );			
		}
	}
	
	/**
	 * Callers hold the instance lock, since read and consume are synchronized. The list is emptied
	 * first so addLocalSeeds can queue the next round's clock and memory sources while the taken
	 * ones are hashed.
	 */
	private void updateSeed() {
		/* update seeds */
		ArrayList<BufferSeed> b = new ArrayList<BufferSeed>( bufferSeeds );
		bufferSeeds.clear();

		ArrayList<BufferSeed> seed = synchronizeUpdateSeed( b );		
		
		addLocalSeeds();
		
		// Input is global, then local, then each source's 20 bytes; for example, with two sources
		// once the global has been refilled, 20 + 20 + 40 = 80 bytes.
		byte[] tmp = Arrays.concatenateByteArrays( 
						GLOBAL_ACU, 
						Arrays.concatenateByteArrays( LOCAL_ACU, concatenateByteArrays( 0, seed.size(), seed ) ) );
		
		// Prefixes 1, 2 and 3 give three different digests of the same input, each cut to its
		// first 20 bytes.
		byte[] GLOBAL_ACU_NEW = Arrays.copyOf( SHA256Impl.encode( Arrays.concatenateByteArrays( new byte[]{ 0x1 }, tmp ) ), DIGEST_SIZE );
		byte[] LOCAL_ACU_NEW  = Arrays.copyOf( SHA256Impl.encode( Arrays.concatenateByteArrays( new byte[]{ 0x2 }, tmp ) ), DIGEST_SIZE );
		byte[] SEED           = Arrays.copyOf( SHA256Impl.encode( Arrays.concatenateByteArrays( new byte[]{ 0x3 }, tmp ) ), DIGEST_SIZE );
		
		// The new global is committed before it replaces the in-memory one, so initSeed reads it
		// back after a restart.
		prefs.putBytes( KEY_GLOBAL_ACU, GLOBAL_ACU_NEW );
		prefs.commit();
		
		GLOBAL_ACU = GLOBAL_ACU_NEW;
		LOCAL_ACU = LOCAL_ACU_NEW;
		
		if( globalUpdateSeedNotifyListener != null ) {
			globalUpdateSeedNotifyListener.notifyUpdate( SEED );
		}
		update( SEED );
		
		// Every returned source had its listener cleared by BufferSeed.updateSeed, so this removes
		// all of them.
		seed = releaseUnusedSeed( seed );
		bufferSeeds.addAll( seed );
	}
	
	/**
	 * Joins the buffers of entries pos to size-1 in order. A size of 0 gives an empty array, and
	 * three 20-byte buffers give 60 bytes.
	 */
	private byte[] concatenateByteArrays( int pos, int size, ArrayList<BufferSeed> seed ) {
		byte[] res = new byte[ 0 ];
		if( size == 0 ) return res;
		res = seed.get( pos ).toByteArray();
		for( int i=pos+1; i<size; i++ ) {
			res = Arrays.concatenateByteArrays( res, seed.get( i ).toByteArray() );
		}
		return res;
	}
	
	private ArrayList<BufferSeed> releaseUnusedSeed( ArrayList<BufferSeed> seed ) {
		ArrayList<BufferSeed> unused = new ArrayList<BufferSeed>();
		for( BufferSeed bufferSeed : seed ) {
			if( bufferSeed.listener == null ) {
				unused.add( bufferSeed );
			}
		}
		seed.removeAll( unused );
		
		return seed;
	}
	
	private void _lock() {
		setLock( new Object() );
	}
	
	private void _unlock() {
		setLock( null );
	}
	
	private boolean _isLocked() {
		return lock != null;
	}
	
	private static Object lock = null;
	
	private static void setLock( Object obj ) {
		lock = obj;
	}
	
	/**
	 * Refreshes at most SEED_SIZE (128) sources, skipping null entries, and returns only those it
	 * refreshed.
	 */
	private synchronized ArrayList<BufferSeed> synchronizeUpdateSeed( ArrayList<BufferSeed> bufferSeeds ) {
		ArrayList<BufferSeed> ret = new ArrayList<BufferSeed>();
		ArrayList<BufferSeed> copyList = new ArrayList<BufferSeed>( bufferSeeds );
		int size = Math.min( copyList.size(), SEED_SIZE );
		for( int i=0; i<size; i++ ) {
			BufferSeed bufferSeed = copyList.get( i );
			if( bufferSeed != null ) {
				bufferSeed.updateSeed();
				ret.add( bufferSeed );
			}
		}
		return ret;
	}

	/**
	 * One entropy source. The listener supplies bytes once, after which the buffer keeps their
	 * 20-byte digest and the listener is cleared. A source with no listener yields an empty
	 * buffer.
	 */
	private class BufferSeed {
		
		byte[] buffer = Arrays.clone( EmptyArray.EMPTY_BYTES );
		EntropySeed.OnUpdateSeedListener listener;

        public BufferSeed() {
        }

		public byte[] toByteArray() {
			return buffer;
		}
		
		public void updateSeed() {
			if( listener != null ) {
				byte[] bytes;
				// Caller buffers arrive with the digest already computed in consume, so it is used
				// as is.
				if( listener instanceof BufferSeedUpdateSeed ) {
					bytes = ((BufferSeedUpdateSeed)listener).onUpdateSha();
					listener = null;
				}
				else {
					byte[] buff = listener.onUpdate();
					bytes = calcSha256( buff );
					listener = null;					
				}
				buffer = Arrays.copyOf( bytes, DIGEST_SIZE );
				if( EntropySeed.this.globalUpdateSeedNotifyListener != null ) {
					EntropySeed.this.globalUpdateSeedNotifyListener.notifyUpdate( buffer );
				}
			}
			else {
				buffer = new byte[ 0 ];
			}
		}

	}
	
	private class CurrentTimeMillisUpdateSeed implements EntropySeed.OnUpdateSeedListener {

		private long cnt = 1;
		
		@Override
		public byte[] onUpdate() {
			// The call counter starting at 1 makes repeated calls within one millisecond still
			// differ: t, then 2t.
			return Arrays.longToBytes( cnt++ * System.currentTimeMillis() );
		}
		
	}

	private class RuntimeFreeMemoryUpdateSeed implements EntropySeed.OnUpdateSeedListener {

		@Override
		public byte[] onUpdate() {
			return Arrays.longToBytes( Runtime.getRuntime().freeMemory() );
		}
		
	}

	/**
	 * Carries caller bytes with their precomputed digest; onUpdate gives the raw bytes, while
	 * BufferSeed reads the digest through onUpdateSha.
	 */
	public static final class BufferSeedUpdateSeed implements EntropySeed.OnUpdateSeedListener {

		private byte[] buff;

		public BufferSeedUpdateSeed( byte[] buff, byte[] buffSha ) {
			this.buff = buff;
			this.buffSha = buffSha;
		}		
		
		@Override
		public byte[] onUpdate() {
			return buff;
		}
		
		private byte[] buffSha = null;
		
		private byte[] onUpdateSha() {
			return buffSha;
		}
		
	}
	
	private static byte[] calcSha256( byte[] in ) {
		byte[] ret = SHA256Impl.encode( in );
		return ret;
	}	
	
	public static synchronized void initialize() {
		initialize( new SharedPreferences() );
	}
	
	public static synchronized void initialize( AbstractSharedPreferences sharedPreferences ) {
		if( instance == null ) {
			instance = new EntropySeed( sharedPreferences );
		}
	}
	
	public static void addLong( long l ) {
		byte[] buff = Arrays.longToBytes( l );
		addBytesInThread( buff );
	}
	
	public static void addBytes( byte[] b ) {
		final byte[] buff = b;
		addBytesInThread( buff );
	}
	
	private static void addBytesInThread( final byte[] buff ) {
		EntropySeed.getInstance().messageQueue.putMessage( buff );
	}
	
	/**
	 * Copies the queue under the instance lock and returns its bytes, leaving the queue undrained.
	 * It never triggers a refill.
	 */
	public static byte[] getSeed() {
		EntropySeed instance = EntropySeed.getInstance();
		ByteQueue q;
		synchronized( instance ) {
			q = new ByteQueue( instance.queue );
		}
		byte[] buff = q.toByteArray();
		return buff;
	}
	
	/**
	 * Receives buffers as the consumer of the message queue built with this instance. Below 128
	 * pending sources the buffer is hashed and queued as a source. At 128 it forces a refill
	 * instead, and that buffer is not added.
	 */
	public synchronized void consume( byte[] buff ) {
		if( bufferSeeds.size() < SEED_SIZE ) {
			byte[] buffSha = calcSha256( buff );
			addUpdateSeedListener( new EntropySeed.BufferSeedUpdateSeed( buff, buffSha ) );
		}
		else {
			updateSeed();
		}
	}

}
