/**
 * Makes all element names in this package's JAXB types namespace-qualified.
 */
@XmlSchema(namespace = "http://obderel.com/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.obderel;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
