/*
 * A final XmlWriter subclass that adds only a public no-argument constructor.
 */
package com.dralenia.log;

import com.dralenia.soap.XmlWriter;

public final class DefaultXmlDocument extends XmlWriter {
    public DefaultXmlDocument() {
    }
}
