/*
 * Serves random bytes from a queue refilled by reseeding. Each reseed hashes the current state, a
 * counter and the digests of all pending pools into a new state, a new counter and 20 output
 * bytes. Pools come from time and free-memory readings plus caller data handed to the dispatcher
 * built with this stream as its consumer. One instance is created lazily, and its state is saved
 * under GLOBAL_ACU on every reseed, which runs only from the synchronized read and accept.
 */
package com.dralenia.security.provider.crypto;

import com.dralenia.security.provider.crypto.cache.AsyncDispatcher;
import com.dralenia.security.provider.crypto.cache.ByteConsumer;
import com.dralenia.security.provider.crypto.cache.ByteStore;
import com.dralenia.security.provider.crypto.cache.InMemoryByteStore;
import com.dralenia.util2.ByteUtils;
import com.dralenia.util3.ByteQueue;
import com.dralenia.util3.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * prvni generatory scanuji:
 *   time
 *   memory
 *
 */
public final class EntropyStream extends InputStream implements ByteConsumer {
	
	
	private static EntropyStream instance;

	/**
	 * A new in-memory store is allocated on every call, but it is used only when this call creates
	 * the instance; later calls return the existing one.
	 */
	final public static synchronized EntropyStream getInstance() {
		ByteStore store = new InMemoryByteStore();
		if ( instance == null ) {
			instance = new EntropyStream(store);
		}
		return instance;
	}
	
	private ByteStore store;

	public final ByteStore getStore() {
		return store;
	}

	private void addSource(EntropySource source) {
		Pool pool = new Pool();
		pool.source = source;
		sources.add(pool);
	}

	private EntropyStream(ByteStore store) {
		timeSource.setDaemon(true);
		timeSource.start();
		sources = new ArrayList<>();
		this.store = store;

		// State persists under "GLOBAL_ACU" and is reloaded when present; counter always restarts
		// from fresh system random bytes, so the output does not rest on clock and memory alone.
		state = store.find("GLOBAL_ACU", null);
		if ( state == null ) {
			state = ByteUtils.copyBytes(Constants.INITIAL_SEED);
			this.store.store("GLOBAL_ACU", state);
		}
		counter = new byte[20];
		new SecureRandom().nextBytes(counter);
		addDefaultSources();
	}
	
	private void addDefaultSources() {
		addSource(new TimeSource());
		addSource(new MemorySource());
	}
	
	/**
	 * Reseeds when fewer than 20 bytes are queued.
	 */
	@Override
	final public synchronized int read() throws IOException {
		
		// Each reseed enqueues exactly 20 bytes, so after this the queue holds at least 20 and the
		// dequeue below has a byte. The mask returns 0-255 as InputStream requires.
		if ( entropyPool.size() < 20 ) {
			reseed();
		}
		
		return entropyPool.dequeue() & 0xFF;
	}

	private void feed(byte data[]) {
		int length = data.length;

		int b;
		
		for ( int i = 0; i < length; i++ ) {
			b = data[i];
			entropyPool.enqueue((byte) b);
		}
	}
	
	private void reseed() {

		ArrayList<Pool> pools = new ArrayList<>(sources);

		sources.clear();
		
		// The pending pools are copied and cleared first, so mixing works on a snapshot; the
		// defaults added next become the pools for the following reseed.
		ArrayList<Pool> active = mixSources(pools);
		
		addDefaultSources();

		/****** NOVA GENERACE ************************************************************/
		byte[] material = ByteUtils.concatBytes(
				state,
				ByteUtils.concatBytes(
					counter,
					concatPools(active.size(), active)
				)
		);
		
		// nove inputy
		byte[] state = hash(ByteUtils.concatBytes(new byte[] {1}, material));
		// Prefixes 1, 2 and 3 in front of the same material make state, counter and output three
		// different hashes.
		byte[] counter = hash(ByteUtils.concatBytes(new byte[] {2}, material));
		byte[] feed = hash(ByteUtils.concatBytes(new byte[] {3}, material));

		// Chopni jen 20 bytu.
		state = ByteUtils.copyBytesPadded(state, 20);
		counter = ByteUtils.copyBytesPadded(counter, 20);
		feed = ByteUtils.copyBytesPadded(feed, 20);
		
		// State is stored before the fields change, so the saved copy equals the state used by the
		// next reseed.
		store.store("GLOBAL_ACU", state);
		this.state = state;
		this.counter = counter;
		
		feed(feed);
		
		// A nakonec pridejme zdroje co byly aktivni
		sources.addAll(removeFinished(active));
	}
	
	private static byte[] concatPools(int pools, ArrayList<Pool> active) {
		
		byte[] ret = new byte[0];
		
		
		if ( pools == 0 ) {
			return ret;
		}
		else {

			ret = active.get(0).bytes;

			for ( int i = 1; i < pools; i++ ) {
				Pool pool = active.get(i);
			    ret = ByteUtils.concatBytes(ret, pool.bytes);
			}
		}
		return ret;
	}

	private static ArrayList<Pool> removeFinished(ArrayList<Pool> tail) {
		ArrayList<Pool> delete = new ArrayList<>();
		Iterator<Pool> pits = tail.iterator();
		Pool p;
		while ( pits.hasNext() ) {
			p = pits.next();
			if ( p.source == null ) {
				delete.add(p);
			}
		}
		tail.removeAll(delete);
		return tail;
	}
	
	/**
	 * Mixes at most 128 pools and returns those that were mixed.
	 */
	private synchronized ArrayList<Pool> mixSources(ArrayList<Pool> pools) {
		
		ArrayList<Pool> active = new ArrayList<>();

		ArrayList<Pool> tail = new ArrayList<>(pools);
		
		// accept adds sources only while fewer than 128 exist, and reseed restarts the list with
		// two, so this cap cuts off no pool on the paths shown.
		int pending = Math.min(pools.size(), 128);
		
		for ( int i = 0; i < pending; i++ ) {
			Pool pool = tail.get(i);
			if ( pool != null ) {
				pool.mix();
				active.add(pool);
			}
		}
		
		return active;
	}
	
	private byte[] state;
	
	private byte[] counter;
	
	private ByteQueue entropyPool = new ByteQueue((byte) 0);

	private ArrayList<Pool> sources;
	
	private AsyncDispatcher timeSource = new AsyncDispatcher(this);
	
	public static synchronized void seedDefault() {
		ByteStore store = new InMemoryByteStore();
		init(store);
	}

	private static synchronized void init(ByteStore store) {
		if ( instance == null ) {
			instance = new EntropyStream(store);
		}
	}

	public static void seed(long counter) {
		byte[] bytes = ByteUtils.longToBytes(counter);
		seedInternal(bytes);
	}
	
	public static void seed(byte[] bytes) {
		seedInternal(bytes);
	}

	private static void seedInternal(byte[] bytes) {
		// Seeding creates the shared instance if it is absent, then queues the bytes on the
		// dispatcher instead of mixing them at once.
		EntropyStream stream = EntropyStream.getInstance();
		stream.timeSource.enqueue(bytes);
	}

	/**
	 * Adds the data as a new source, or reseeds once 128 sources are pending.
	 */
	@Override
	public final synchronized void accept(byte[] data) {
		// When 128 sources are pending, the data from this call is not kept; the pending sources
		// are mixed in a reseed instead.
		if ( sources.size() < 128 ) {
			// The digest is taken now, so mixing this pool later reuses it instead of hashing
			// again.
			byte[] find = hash(data);
			addSource(new FixedSource(data, find));
		}
		else {
			reseed();
		}
	}

	final class Pool {
		
		byte[] bytes = ByteUtils.copyBytes(Constants.INITIAL_SEED);

		EntropySource source;

		public Pool() {
		}

		/**
		 * Takes 20 bytes of the source's digest and detaches the source;
		 * a pool without a source becomes empty.
		 */
		public final void mix() {
			if ( source != null ) {
				byte[] bytes;
				if ( source instanceof FixedSource ) {
					FixedSource fixed = (FixedSource) source;
					bytes = fixed.getDigest();
					source = null;
				}
				else {
					bytes = hash(source.getBytes());
					source = null;
				}
				this.bytes = ByteUtils.copyBytesPadded(bytes, 20);
			}
			else {
				bytes = new byte[] { };
			}
		}
	}
	
	final class TimeSource implements EntropySource {
		private long tick = 1;

		private TimeSource() {
		}

		@Override
		public final byte[] getBytes() {
			// tick grows on each call, so two calls in the same millisecond give products that
			// differ by the current time; the product wraps on long overflow.
			return ByteUtils.longToBytes(tick++ * System.currentTimeMillis());
		}
	}
	
	final class MemorySource implements EntropySource {
		private MemorySource() {
		}

		@Override
		public final byte[] getBytes() {
			// Reports the JVM's free heap at call time, which varies with allocation and garbage
			// collection.
			return ByteUtils.longToBytes(Runtime.getRuntime().freeMemory());
		}
	}

	final public static class FixedSource implements EntropySource {
		private byte[] data;
		private byte[] digestOutput = null;

		public FixedSource(byte[] data, byte[] digest) {
			this.data = data;
			this.digestOutput = digest;
		}

		@Override
		public final byte[] getBytes() {
			return data;
		}

		private byte[] getDigest() {
			return digestOutput;
		}
	}

	private static byte[] hash(byte[] get) {
		return Sha256.digest(get);
	}

	// A source of entropy
	public interface EntropySource {
		public byte[] getBytes();
	}
}
