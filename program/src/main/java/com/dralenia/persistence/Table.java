package com.dralenia.persistence;

import java.util.Collection;

/**
 * Rows are matched by a field name and a value in that field's column.
 */
public interface Table<T> {

	public Collection<T> getAll();
	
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
	public T update( T object );
	
	/**
	 * Updates collection of objects.
	 * 
	 * @param objects collection of object to update with.
	 * @return True only if at least one of objects have modified
	 *         any part of table. False otherwise (when all update didn't
	 *         modified any data).
	 */
	public boolean update( Collection<T> objects );

	/**
	 * selectBy returns all matches and getBy a single object; deleteBy removes the matches and
	 * returns them.
	 */
	public Collection<T> selectBy( String field, String value );
	public T getBy( String field, String value );
	public boolean existsBy( String field, String value );
	public Collection<T> deleteBy( String field, String value );
	
}
