// Stand-in for the access-control and photo-ID suite the 009 module is an add-on to (not shipped with this code base).
package com.norderio.entsec.photoID;

import com.tridium.orion.OrionDatabase;
import com.tridium.orion.OrionSession;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BIService;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * The photo-ID network (a service): its cameras, the access-control database they read, how
 * long a swipe stays shown (DEFAULT: no limit) and how its details are written.
 */
public class BPhotoIDNetwork
  extends BDeviceNetwork
  implements BIService
{
  public static final Property photoIDTimeout = newProperty(0, BRelTime.DEFAULT, null);
  public static final Property photoIDFormat = newProperty(0, BFormat.make("%lastPersonName%"), null);

  public BRelTime getPhotoIDTimeout() { return (BRelTime)get(photoIDTimeout); }
  public void setPhotoIDTimeout(BRelTime v) { set(photoIDTimeout, v, null); }
  public BFormat getPhotoIDFormat() { return (BFormat)get(photoIDFormat); }
  public void setPhotoIDFormat(BFormat v) { set(photoIDFormat, v, null); }

  public OrionDatabase getDatabase() { return database; }

  public OrionSession createSession(Context cx) { return new OrionSession(database); }

  private final OrionDatabase database = new OrionDatabase();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPhotoIDNetwork.class);
}
