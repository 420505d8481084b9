// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.install.part;

import com.tridium.install.BVersion;
import com.tridium.install.installable.BInstallable;

import javax.baja.sys.BIcon;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.xml.XElem;

/** A part an installable provides or needs: name, description, version, its installable. */
public abstract class BPart
  extends BStruct
{
  public static final Property partName = newProperty(0, "", null);
  public static final Property description = newProperty(0, "", null);
  public static final Property version = newProperty(0, BVersion.DEFAULT, null);

  public String getPartName() { return getString(partName); }
  public void setPartName(String v) { setString(partName, v, null); }
  public String getDescription() { return getString(description); }
  public void setDescription(String v) { setString(description, v, null); }
  public BVersion getVersion() { return (BVersion)get(version); }
  public void setVersion(BVersion v) { set(version, v, null); }
  public BInstallable getInstallable() { return installable; }
  public void setInstallable(BInstallable v) { installable = v; }

  /** Names compare without case. */
  public boolean matchesName(String name) { return getPartName().equalsIgnoreCase(name); }

  /** The element's "vendorVersion" attribute, else "version", else "0". */
  public static String getVendorVersion(XElem elem) { return elem.get("vendorVersion", elem.get("version", "0")); }

  public static BIcon getPartTypeIcon(Type type) { return BIcon.std("parts/" + type.getTypeName() + ".png"); }

  private transient BInstallable installable;

  public static final Type TYPE = Sys.loadType(BPart.class);
}
