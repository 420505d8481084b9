// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.orion.sql;

import javax.baja.sys.BValue;
import javax.baja.sys.Property;

/** A "property = value" condition of a select. */
public class PropertyValue
{
  public PropertyValue(Property property, BValue value)
  {
    this.property = property;
    this.value = value;
  }

  public Property getProperty() { return property; }
  public BValue getValue() { return value; }

  private final Property property;
  private final BValue value;
}
