/*
 * A circular FIFO of bytes: enqueue writes at tail, dequeue reads at head, both wrapping to 0
 * through nextIndex, and count tells full from empty. A full array is enlarged before the write,
 * up to MAX_CAPACITY.
 */
package com.dralenia.util3;

import com.dralenia.client.ConnectionHandler;

import java.util.NoSuchElementException;

public final class ByteQueue {
	private byte[] buffer;
	private int head;
	private int tail;
	private int count = 0;
	private static int MAX_CAPACITY = 8196; // the buffer never grows beyond this; further bytes are dropped

	public ByteQueue() {
		this.buffer = new byte[10];
	}

	public ByteQueue(byte initCapacity) {
		this.buffer = new byte[1024];
	}

	/**
	 * An empty queue throws instead of returning an old slot.
	 */
	public final byte dequeue() {
		if (this.count == 0) {
			throw new NoSuchElementException("Queue underflow");
		}
		byte b = this.buffer[this.head];
		this.head = nextIndex(this.head);
		this.count -= 1;
		return b;
	}

	public final void enqueue(byte b) {
		if (this.count == this.buffer.length) {
			if (this.count == MAX_CAPACITY) {
				return;
			}
			// The size roughly doubles: a full 10-byte array grows to 21, then 43, until the cap
			// is reached.
			int newLen = (this.count << 1) + 1;
			if (newLen > MAX_CAPACITY) {
				newLen = MAX_CAPACITY;
			}
			int newCapacity = newLen;
			ByteQueue q = this;
			if (q.buffer.length < newCapacity) {
				if (q.count == 0) {
					q.buffer = new byte[newCapacity];
				}else if (q.head <= q.tail) {
					byte[] tmp = new byte[newCapacity];
					ConnectionHandler.copyBytes(q.buffer, q.head, tmp, q.head, q.count);
					q.buffer = tmp;
				}else {
					// The wrapped case copies head to the array end first, then 0 to tail, so the
					// bytes land in order at 0 to count-1.
					byte[] tmp = new byte[newCapacity];
					int n = q.buffer.length - q.head;
					int m = q.tail + 1;
					ConnectionHandler.copyBytes(q.buffer, q.head, tmp, 0, n);
					ConnectionHandler.copyBytes(q.buffer, 0, tmp, n, m);
					q.head = 0;
					q.tail = q.count - 1;
					q.buffer = tmp;
				}
			}
		}

		// An empty queue restarts at index 0.
		if (this.count == 0) {
			this.head = 0;
			this.tail = 0;
		}else {
			this.tail = nextIndex(this.tail);
		}
		this.buffer[this.tail] = b;
		this.count += 1;
	}

	private int nextIndex(int i) {
		i += 1;
		if (i == this.buffer.length) {
			return 0;
		}
		return i;
	}

	public final int size() {
		return this.count;
	}
}
