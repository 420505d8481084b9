/*
 * Gathers four descriptive strings through setters, and toXml writes them as an element with a
 * child only for each field that is non-null.
 */
package com.dralenia.protocol;

import com.dralenia.soap.XmlElement;

/**
 * Module information.
 */
public final class ModuleInfo {
  private String technologyName;
  private String moduleName;
  private String moduleVersion;
  private String moduleStatus;

  public void setTechnologyName(final String technologyName) {
    this.technologyName = technologyName;
  }

  public void setModuleName(final String moduleName) {
    this.moduleName = moduleName;
  }

  public void setModuleVersion(final String moduleVersion) {
    this.moduleVersion = moduleVersion;
  }

  public void setModuleStatus(final String moduleStatus) {
    this.moduleStatus = moduleStatus;
  }

  /**
   * Children come in a fixed order: technologyName, moduleName, moduleVersion, moduleStatus. With
   * only moduleName and moduleStatus set, the element has exactly those two children, and an
   * instance with nothing set yields an element with no children.
   */
  public XmlElement toXml(final String elementName) {
    final XmlElement element = new XmlElement(elementName);
    // -- technologyName
    if (technologyName != null) {
      final XmlElement subelement = new XmlElement("technologyName", technologyName);
      element.addChild(subelement);
    }
    // -- moduleName
    if (moduleName != null) {
      final XmlElement subelement = new XmlElement("moduleName", moduleName);
      element.addChild(subelement);
    }
    // -- moduleVersion
    if (moduleVersion != null) {
      final XmlElement subelement = new XmlElement("moduleVersion", moduleVersion);
      element.addChild(subelement);
    }
    // -- moduleStatus
    if (moduleStatus != null) {
      final XmlElement subelement = new XmlElement("moduleStatus", moduleStatus);
      element.addChild(subelement);
    }
    return element;
  }
}
