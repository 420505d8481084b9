package com.dralenia.persistence;

import com.dralenia.common.log.Log;
import com.dralenia.env.PeigStoreDisc;
import com.dralenia.mapping.Mapable;
import com.dralenia.tools.Observable;
import com.dralenia.tools.Observer;
import com.dralenia.util.serial.Serializer;

import java.util.Collection;

/**
 * Subclasses supply the storage through updateAbs, deleteByAbs, areEqual and getFileName. Every
 * change notifies observers and writes the whole table to its file on a separate thread.
 */
public abstract class PersistableTable<T> extends Observable implements Table<T>, Mapable {

	protected PeigStoreDisc disc;
	
	public void setDisc( PeigStoreDisc disc ) {
		this.disc = disc;
	}	
	
	private static final String TAG = "PersistableTable";
	
	private long changeTimestamp = System.currentTimeMillis();
	
	/**
	 * Updates the data in the table. 
	 * 
	 * @param object the object to take data from.
	 * 
	 * @return Previous value of the object that was replaced by the
	 *         object using some unique identifying inside the object.
	 *         Return null if there wasn't the corresponding object already in 
	 *         the table.
	 */
	@Override
	public synchronized T update( T object ){
		T prev = updateAbs( object );
		setChange();
		return prev;
	}
	
	@Override
	public synchronized boolean update(Collection<T> objects) {
		boolean change = false;
		for( T object : objects ) {
			T prev = updateAbs( object );
			// An update counts as a change unless it replaced an existing object equal to it;
			// newly inserted objects (prev null) always count.
			if( prev != null && areEqual( prev, object ) ) {
				
			}
			else {
				change = true;
			}
		}
		// setChange runs once for the whole batch, so observers and persistence fire once. An
		// empty or unchanged batch returns false and writes nothing.
		if( change ) {
			setChange();
		}
		return change;
	}
	
	/**
	 * Deletes objects from the table according to field - value condition.
	 * 
	 * @param field Field name to the corresponding column.
	 * @param value The value in a column to match.
	 * @return collection of deleted objects.
	 */
	@Override
	public synchronized Collection<T> deleteBy( String field, String value ) {
		Collection<T> ret = deleteByAbs( field, value );
		// setChange runs even when nothing matched and the returned collection is empty.
		setChange();
		return ret;
	}
	
	/**
	 * Adds an observer to this table and eventually notifies the given observer
	 * that the object to observe includes the current data. When updateNow == false, 
	 * this method just delegates to {@link Observable#addObserver(Observer)}.
	 * This method assures that all the additionally things (like data loading) related
	 * to given observer are done BEFORE it is notified.
	 * 
	 * @param o the observer
	 * @param updateNow flag that indicates the observer should be notified immediately.
	 */
	public void addObserver( Observer o, boolean updateNow ) {
		addObserver( o );
		if( updateNow ) {
			// Called only after registration, with a null argument.
			o.update( this, null );
		}
	}
	
	protected abstract Collection<T> deleteByAbs( String field, String value );
	
	protected abstract T updateAbs( T object );
	protected abstract boolean areEqual( T obj1, T obj2 );
	
	/**
	 * Method sets change state. It should be call at the end 
	 * of the inner all methods that modify table data.
	 */
	public void setChange() {
		changeTimestamp = System.currentTimeMillis();
		setChanged();
		notifyObservers();
		persist();
	}
	
	/**
	 * Persist itself after change.
	 */
	protected void persist() {
		runPersist( new PersistAction() );
	}
	
	protected void runPersist( Runnable persist ) {
		// Each change starts its own thread and the caller does not wait for the write.
		new Thread( persist ).start();
	}
	
	protected class PersistAction implements Runnable{
		@Override
		public void run(){
			try {
				// Locks the same monitor as the synchronized update methods, so serialization
				// never interleaves with a modification.
				synchronized( PersistableTable.this ) {
					String s = Serializer.serialize( PersistableTable.this );
					boolean b = persistString( s );
					Log.d( TAG, "Table persistance ended: success? " + b );
				}
			} catch (Exception e) {
				Log.e( TAG, e.getMessage(), e );
			}
		}
	}
	
	/**
	 * Method should save data to disc to be possible reread
	 * after restarting the application.
	 * @param s the serialized table
	 * @return True only if the string was persisted.
	 */
	protected boolean persistString( String s ) {
		// Only a result of exactly 1 counts as success.
		return disc.secureWriteTxtFile( getFileName(), s ) == 1;
	}

	protected abstract String getFileName();
	
	public long getChangeTimestamp() {
		return changeTimestamp;
	}
	
}
