/*
 * Runs a worker thread that drains a queue of byte arrays, bounded at 64, into a QueueConsumer.
 * putMessage wraps each array and wakes the worker. run consumes until dequeue yields null, then
 * waits up to 100 ms, and loops until it sees setFinish(true).
 */
package com.dralenia.security.provider.crypto.util;

public class MessageQueue extends Thread {

	private final static int CAPACITY = 64;
	private final MessageBlockingQueue queueData = new MessageBlockingQueue(
			CAPACITY);
	private final QueueConsumer consumer;
	private volatile boolean finish;

	public MessageQueue(QueueConsumer consumer) {
		super();
		this.consumer = consumer;
	}

	public synchronized void putMessage(byte[] message) {
		// Null messages are dropped without waking the worker.
		if (message == null)
			return;
		try {
			queueData.enqueue(new Message(message));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		notifyAll();
	}

	@Override
	public void run() {
		while (!finish) {
			Object m;

			try {
				while (((m = queueData.dequeue()) != null)) {
					consumer.consume(((Message) m).getBuff());
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			try {
				synchronized (this) {
					// The timed wait lets the loop recheck finish and the queue even when no
					// notify arrives.
					wait(100);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}
	
	public void clear() {
		queueData.clear();
	}

	public static class Message {
		private byte[] buff;

		public Message(byte[] buff) {
			super();
			this.buff = buff;
		}

		public byte[] getBuff() {
			return buff;
		}
	}
}
