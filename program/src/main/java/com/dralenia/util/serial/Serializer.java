package com.dralenia.util.serial;

import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.Mapped;
import com.dralenia.mapping.MappedObject;
import com.dralenia.util.kson.KSONStringMapable;

/**
 * Turns {@link Mapable} objects into KSON text and back.
 */
public final class Serializer {

	private Serializer() {
	}

	public static String serialize(Mapable object) {
		KSONStringMapable kson = new KSONStringMapable();
		kson.unmap(Mapped.createMappedObject(object));
		return kson.getString();
	}

	/**
	 * Null text gives null.
	 */
	public static <T> T deserialize(String data, Class<T> cls) {
		if (data == null) {
			return null;
		}
		MappedObject mappedObject = new MappedObject();
		new KSONStringMapable(data).map(mappedObject);
		return Mapped.unmapFrom(mappedObject, cls);
	}
}
