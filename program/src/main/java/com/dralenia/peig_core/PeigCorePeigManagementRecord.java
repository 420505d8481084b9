/*
 * Stores a peig's name, type and color, converts them to and from a MappedObject with the color as
 * an RGB integer, and merges updates from a PeigCorePeigId.
 */
package com.dralenia.peig_core;

import com.dralenia.env.Color;
import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;

import java.io.Serializable;

public class PeigCorePeigManagementRecord implements  Serializable,Mapable {
	public static final long serialVersionUID = 4693384152749567645L;
	private String peigName = null;
    private String peigType = null;
    private Color peigColor = null;

    @Override
    public void map(MappedObject mappedObject) {
        mappedObject.add("peigName", this.peigName);
        mappedObject.add("peigType", this.peigType);
        mappedObject.add("peigColor",this.peigColor == null ? null :this.peigColor.getRGB());
    }

    @Override
    public void unmap(MappedObject mappedObject) {
        this.peigName = mappedObject.getString("peigName", this.peigName);
        this.peigType = mappedObject.getString("peigType", this.peigType);
        // Each read passes the current value as the default, so a key missing from mappedObject
        // leaves that field as it was; a null RGB result sets the color to null.
        Integer peigColorRGB = mappedObject.getInt("peigColor",this.peigColor == null ? null :this.peigColor.getRGB());
        this.peigColor = peigColorRGB == null ? null : new Color(peigColorRGB);
    }

    public void setPeigName(String peigName) {
        this.peigName = peigName;
    }

    public String getPeigName() {
        return peigName;
    }

    public void setPeigColor(Color peigColor) {
        this.peigColor = peigColor;
    }

    public Color getPeigColor() {
        return peigColor;
    }

    /**
     * Copies only the non-null fields of peigId, so a peigId with just a name set changes the name
     * and keeps color and type; a null peigId changes nothing. Returns this in every case.
     */
    PeigCorePeigManagementRecord doPeigIdUpdate(PeigCorePeigId peigId) {
     
     if (peigId == null)     
     return this;

     if (peigId.getPeigColor() != null)
      setPeigColor(peigId.getPeigColor());

     if (peigId.getPeigName() != null)
      setPeigName(peigId.getPeigName());
     
     if (peigId.getPeigType() != null)
      setPeigType(peigId.getPeigType());     

     return this;
    }

    public void setPeigType(String peigType) {
        this.peigType = peigType;
    }

    public String getPeigType() {
        return peigType;
    }
}
