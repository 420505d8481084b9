/*
 * Declares an abstract class with no members of its own.
 */
package com.dralenia.client;

public abstract class AbstractClient {
}
