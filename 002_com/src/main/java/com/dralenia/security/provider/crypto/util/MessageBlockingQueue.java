package com.dralenia.security.provider.crypto.cache;

import java.util.LinkedList;
import java.util.List;

public final class BoundedBlockingQueue
{
	/** Queue holder. */
	private List items = new LinkedList();
	/** Queue size. */
	private int capacity = 1024;
	
	/**
	 * Initialize a new Queue.
	 */
	public BoundedBlockingQueue() 
	{
		// The constructor overrides the field default, so the effective bound is 64 items.
		this.capacity = 64;
	}
	
	/**
	 * Submit a new task for processing to the Queue.
	 *
	 * @param item Task
	 * @throws InterruptedException
 	 */
	public synchronized final void put(final Object item) throws InterruptedException 
	{
		while(this.items.size() == capacity)
		{
			// Drop the item instead of waiting when the queue is full
			return;
		}

		// Wakes threads blocked in take(); they can only wait while the list is empty, and they
		// re-check after this lock is released.
		if (this.items.size() == 0)
		{
			notifyAll();
		}

		this.items.add(item);
	}

	/**
	 * Get a task from the Queue.
	 * 
	 * @return Task
	 * @throws InterruptedException
	 */
	public synchronized final Object take() throws InterruptedException 
	{
		while(this.items.size() == 0) 
		{
			wait();
		}

		if(this.items.size() == capacity)
		{
			notifyAll();
		}

		return this.items.remove(0);
	}
}
