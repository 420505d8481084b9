package com.dralenia.security.provider.crypto.cache;

/**
 * An Asynchronous Dispatcher backed by an internal Bounded Blocking Queue and standard Java Multithreading.
 */
public final class AsyncDispatcher extends Thread
{
	/** Payload dispatch Queue. */
	private final BoundedBlockingQueue queue = new BoundedBlockingQueue();
	/** Payload dispatch recipient of the internal queue. */
	private final ByteConsumer consumer;

	/**
	 * Initialize an Asynchronous Dispatcher.
	 *
	 * @param consumer Payload consumer
	 */
	public AsyncDispatcher(ByteConsumer consumer)
	{
		// The consumer is called only from this dispatcher's own thread once it is started, never
		// from callers of enqueue.
		this.consumer = consumer;
	}

	/**
	 * Enqueue a job to the Queue.
	 *
	 * @param data Payload to enqueue
	 */
	public final synchronized void enqueue(byte[] data)
	{
		// Short circuit invalid data
		if (data == null)
		{
			return;
		}

		// Enqueue the new job
		try
		{
			// When 64 payloads are already queued, put returns without adding, so this payload is
			// dropped without any error.
			this.queue.put(new Payload(data));
		}
		catch(InterruptedException exception)
		{
			Thread.currentThread().interrupt();
		}

		// Resume awaiting Monitor
		this.notifyAll();
	}

	/** {@inheritDoc} */
	@Override
	public final void run()
	{
		for (;;)
		{
			try
			{
				Object input;
				// take never returns null here, because only non-null Payload wrappers are queued,
				// so this loop ends only by an exception.
				while ((input = queue.take()) != null) // blocks until a payload is available
				{
					// An unchecked exception from the consumer leaves run and ends the dispatcher
					// thread.
					this.consumer.accept(((Payload)input).getData());
				}
			}
			catch (InterruptedException exception)
			{
				Thread.currentThread().interrupt();
			}

			// Be calm
			try
			{
				synchronized (this)
				{
					this.wait(100);
				}
			}
			catch (InterruptedException exception)
			{
				Thread.currentThread().interrupt();			}
		}
	}

	/**
	 * Payload envelope.
	 */
	public static final class Payload
	{
		/** Payload. */
		private byte[] data;

		/**
		 * Initialize a Payload instance with some data.
		 *
		 * @param data Payload value
		 */
		public Payload(final byte[] data)
		{
			this.data = data;
		}

		/**
		 * Getter for the Payload value.
		 *
		 * @return Payload
		 */
		public final byte[] getData()
		{
			return data;
		}
	}
}
