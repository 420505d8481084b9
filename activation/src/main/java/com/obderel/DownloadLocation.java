/*
 * Empty JAXB root element that forms the body of the DownloadLocation request, which takes no
 * arguments.
 */
package com.obderel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "DownloadLocation")
public class DownloadLocation {


}
