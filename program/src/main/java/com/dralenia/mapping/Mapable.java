/*
 * Contract for two-way conversion: map writes a value's fields into a mapped object, and unmap
 * reads them back.
 */
package com.dralenia.mapping;

public interface Mapable {

	void map(MappedObject mappedObject);

	void unmap(MappedObject mappedObject);

}
