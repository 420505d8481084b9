// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.orion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.sys.BComplex;

/** An in-memory database of records (structs with an "id" property), by record type. */
public class OrionDatabase
{
  public void insert(BComplex record) { records.add(record); }

  public void delete(BComplex record) { records.remove(record); }

  List<BComplex> records(OrionType type)
  {
    List<BComplex> list = new ArrayList<>();
    for (BComplex r : records) if (r.getType().is(type.getType())) list.add(r);
    return list;
  }

  private final List<BComplex> records = new CopyOnWriteArrayList<>();
}
