/*
 * Marker type with no methods that only adds Cloneable to implementers.
 */
package com.dralenia.security.provider.crypto;

public interface Digest extends Cloneable {
}
