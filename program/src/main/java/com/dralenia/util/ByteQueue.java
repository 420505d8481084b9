package com.dralenia.util;

/**
 * Fixed-size FIFO of bytes. When it is full, inserting drops the oldest byte.
 */
public class ByteQueue {

	private final byte[] data;
	private int head = 0;
	private int count = 0;

	public ByteQueue(int size) {
		data = new byte[size];
	}

	/**
	 * A copy holding the same bytes in the same order.
	 */
	public ByteQueue(ByteQueue other) {
		synchronized (other) {
			data = other.data.clone();
			head = other.head;
			count = other.count;
		}
	}

	public synchronized void insert(byte b) {
		int tail = (head + count) % data.length;
		data[tail] = b;
		if (count == data.length) {
			head = (head + 1) % data.length;
		} else {
			count++;
		}
	}

	/**
	 * Removes and returns the oldest byte as 0..255, or -1 when the queue is empty.
	 */
	public synchronized int getFront() {
		if (count == 0) {
			return -1;
		}
		int b = data[head] & 0xFF;
		head = (head + 1) % data.length;
		count--;
		return b;
	}

	public synchronized int size() {
		return count;
	}

	/**
	 * The queued bytes, oldest first; the queue is not changed.
	 */
	public synchronized byte[] toByteArray() {
		byte[] result = new byte[count];
		for (int i = 0; i < count; i++) {
			result[i] = data[(head + i) % data.length];
		}
		return result;
	}
}
