// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.orion;

import java.util.ArrayList;
import java.util.List;

import com.tridium.orion.sql.PropertyValue;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.util.BUuid;

/** A session on a database: reads by id, by example, and selects by property values. */
public class OrionSession
{
  public OrionSession(OrionDatabase db) { this.db = db; }

  /** The record of the type with the given id, or null. */
  public BObject read(OrionType type, BUuid id)
  {
    open();
    for (BComplex r : db.records(type))
      if (id.equals(r.get("id"))) return r;
    return null;
  }

  /** The first record of the example's type whose values equal the example's values that differ from their defaults. */
  public BObject read(BComplex example)
  {
    open();
    List<Property> set = new ArrayList<>();
    for (Property p : example.getPropertiesArray())
    {
      BValue v = example.get(p);
      if (v != null && !v.equivalent(p.getDefaultValue())) set.add(p);
    }
    for (BComplex r : db.records(OrionType.make(example.getType())))
    {
      boolean match = true;
      for (Property p : set) match &= example.get(p).equivalent(r.get(p.getName()));
      if (match) return r;
    }
    return null;
  }

  /** The records of the type whose properties have the given values. */
  public OrionCursor select(OrionType type, PropertyValue... where)
  {
    open();
    List<BComplex> rows = new ArrayList<>();
    for (BComplex r : db.records(type))
    {
      boolean match = true;
      for (PropertyValue w : where) match &= w.getValue().equivalent(r.get(w.getProperty().getName()));
      if (match) rows.add(r);
    }
    return new OrionCursor(rows);
  }

  public void close() { closed = true; }

  private void open()
  {
    if (closed) throw new IllegalStateException("session closed");
  }

  private final OrionDatabase db;
  private boolean closed;
}
