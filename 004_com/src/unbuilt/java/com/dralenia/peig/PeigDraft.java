/*
 * Mutable holder of an optional name, type and colour. PeigRecord.applyDraft uses it, and a null
 * field there means that value is left unchanged.
 */
package com.dralenia.peig;

import com.dralenia.convert.Color;

public final class PeigDraft
{
  private String name = null;
  private String type = null;
  private Color color = null;

  public final void setName(String name)
  {
    this.name = name;
  }

  public final String getName()
  {
    return this.name;
  }

  public final void setColor(Color color)
  {
    this.color = color;
  }

  public final Color getColor()
  {
    return this.color;
  }

  public final void setType(String type)
  {
    this.type = type;
  }

  public final String getType()
  {
    return this.type;
  }
}
