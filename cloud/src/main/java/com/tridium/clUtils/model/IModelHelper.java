package com.tridium.clUtils.model;

import javax.baja.io.ValueDocEncoder;
import javax.baja.sys.BComponent;

/**
 * A helper that transforms objects of one type for the model and adds their tags, relations and
 * links when a component of that type is encoded.
 */
public interface IModelHelper
{
  void apply(Object obj);

  void encodeTags(ValueDocEncoder encoder, BComponent com);

  void encodeRelations(ValueDocEncoder encoder, BComponent com);

  void encodeLinks(ValueDocEncoder encoder, BComponent com);
}
