package com.tridium.install.part;

import com.tridium.install.BDependency;
import com.tridium.install.BVersion;
import com.tridium.install.installable.BInstallable;

import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.xml.XElem;

/**
 * BModelPart is a BPart representing an xml key file that defines the model
 * of an installation. It is assigned a type of "model".
 *
 */


@NiagaraType
// Does not define a slot-o-matic property


public class BModelPart
  extends BPart
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  @Generated
  public Type getType()
  {
    return TYPE;
  }

  @Generated
  public static final Type TYPE = Sys.loadType(BModelPart.class);

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  public BModelPart()
  {
  }

  public BModelPart(String pPartName, String pPartDescription, BVersion pVersion, BInstallable pHostInstallable)
  {
    setPartName(pPartName);
    setDescription(pPartDescription);
    setVersion(pVersion);
    setInstallable(pHostInstallable);
  }

////////////////////////////////////////////////////////////////
// BPart 
////////////////////////////////////////////////////////////////

  /**
   * Test if the input dependency is met by this key part.
   */
  public boolean meets(BDependency depend)
  {
    boolean meetsNoVersionCheck =
      !isNull() &&
      (depend.getPartType().is(TYPE) || depend.getPartType().is(BGenericPart.TYPE)) &&
      matchesName(depend.getPartName());

    // allow override with property
    if (!ENFORCE_MODEL_MEETS_VERSION)
    {
      return meetsNoVersionCheck;
    }

    return meetsNoVersionCheck && getVersion().meets(depend);
  }

////////////////////////////////////////////////////////////////
// Static
////////////////////////////////////////////////////////////////

  public static BPart make(XElem elem)
  {
    return make(elem, null);
  }

  /**
   * From the supplied XElem, construct the Key part.
   */
  public static BPart make(XElem elem, BInstallable host)
  {
    if (elem==null) return null;

    if (elem.name().equals("model"))
    {
      return new BModelPart(elem.get("name"), elem.get("description", elem.get("desc", "")),
                                    new BVersion("", BPart.getVendorVersion(elem)), host);
    }
    return null;
  }

////////////////////////////////////////////////////////////////
// Misc.
////////////////////////////////////////////////////////////////

  public String toString(Context cx)
  {
    return "Model Part: " + getPartName() + " " + getVersion();
  }

////////////////////////////////////////////////////////////////
// Basic API
////////////////////////////////////////////////////////////////

  public boolean isNull()
  {
    return (getPartName().equals(""));
  }

  public static BModelPart makeNull()
  {
    return new BModelPart("", "", BVersion.makeZero(), null);
  }

  public BIcon getIcon()
  {
    return icon;
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  private static final BIcon icon = BPart.getPartTypeIcon(TYPE);
  
  private static boolean ENFORCE_MODEL_MEETS_VERSION = initEnforceModelMeetsVersion();

  private static boolean initEnforceModelMeetsVersion()
  {
    boolean checkModelVersion = false;
    try
    {
      checkModelVersion = AccessController.doPrivileged(
          new PrivilegedAction<Boolean>()
          {
            public Boolean run()
            {
              return Boolean.getBoolean("niagara.distinstaller.checkModelVersion");
            }
          });
    }
    catch (Throwable ex)
    {
      // keep the default of no version check
    }
    return checkModelVersion;
  }
}
