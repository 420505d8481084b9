/*
 * A record of name, type and colour that marshals to and from a MapValue under the keys peigName,
 * peigType and peigColor. The colour is stored as its ARGB integer. read keeps the current values
 * as defaults, so keys missing from the map leave fields as they are. applyDraft overlays only the
 * non-null fields of a PeigDraft.
 */
package com.dralenia.peig;

import com.dralenia.convert.Color;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;

import java.io.Serializable;

public class PeigRecord
  implements Marshallable, Serializable
{
  private String name = null;
  private String type = null;
  private Color color = null;

  @Override
  public final void write(MapValue data)
  {
    data.put("peigName", this.name);
    data.put("peigType", this.type);
    // A null colour is put as a null value; otherwise its ARGB int is boxed.
    data.put("peigColor", this.color == null ? null : Integer.valueOf(this.color.getArgb()));
  }

  @Override
  public final void read(MapValue data) {
    this.name = data.getStringOrDefault("peigName", this.name);
    this.type = data.getStringOrDefault("peigType", this.type);

    // The current colour's ARGB is the default, so a missing key keeps the colour. A null result,
    // including a missing key when the colour is already null, leaves the colour null.
    Integer colorId = data.getIntegerOrDefault("peigColor", this.color == null ? null : Integer.valueOf(this.color.getArgb()));
    this.color = colorId == null ? null : new Color(colorId.intValue());
  }

  public final String getName()
  {
    return this.name;
  }

  public final Color getColor() {
    return this.color;
  }

  /**
   * Returns this so the call can be chained; a null draft leaves the record untouched.
   */
  final PeigRecord applyDraft(PeigDraft draft) {
    if (draft == null) return this;

    if (draft.getColor() != null)
      this.color = draft.getColor();
    if (draft.getName() != null)
      this.name = draft.getName();
    if (draft.getType() != null)
      this.type = draft.getType();
    return this;
  }

  public final String getType()
  {
    return this.type;
  }
}
