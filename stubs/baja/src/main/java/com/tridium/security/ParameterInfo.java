// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.security;

/** One parameter a permission group reads from the policy: its XML name, lexicon key, default display name. */
public class ParameterInfo
{
  public ParameterInfo(String xmlName, String lexiconKey, String displayName)
  {
    this.xmlName = xmlName;
    this.lexiconKey = lexiconKey;
    this.displayName = displayName;
  }

  public String getXmlName() { return xmlName; }
  public String getLexiconKey() { return lexiconKey; }
  public String getDisplayName() { return displayName; }

  private final String xmlName;
  private final String lexiconKey;
  private final String displayName;
}
