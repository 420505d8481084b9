package com.dralenia.security.provider.crypto.util;

import java.util.LinkedList;
import java.util.List;

public final class MessageBlockingQueue
{
	/** Queue holder. */
	private List items = new LinkedList();
	/** Queue size. */
	private int capacity = 1024;
	
	/**
	 * Initialize a new Queue.
	 */
	public MessageBlockingQueue(final int capacity) 
	{
		this.capacity = capacity;
	}
	
	/**
	 * Submit a new task for processing to the Queue.
	 *
	 * @param item Task
	 * @throws InterruptedException
 	 */
	public synchronized final void enqueue(final Object item) throws InterruptedException 
	{
		while(this.items.size() == capacity)
		{
			// Drop the item instead of waiting when the queue is full
			return;
		}

		// Wakes threads waiting on the queue; they re-check after this lock is released.
		if (this.items.size() == 0)
		{
			notifyAll();
		}

		this.items.add(item);
	}

	/**
	 * Get a task from the Queue.
	 * 
	 * @return Task, or null when the queue is empty
	 * @throws InterruptedException
	 */
	public synchronized final Object dequeue() throws InterruptedException 
	{
		if(this.items.size() == 0) 
		{
			return null;
		}

		if(this.items.size() == capacity)
		{
			notifyAll();
		}

		return this.items.remove(0);
	}

	/**
	 * Drops every queued item.
	 */
	public synchronized final void clear()
	{
		this.items.clear();
	}
}
