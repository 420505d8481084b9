// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package com.tridium.ndriver.datatypes;

import com.tridium.ndriver.comm.IMessageFactory;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The comm settings of a driver network: hands its start and property changes to the
 * ccStarted and ccChanged hooks, and makes the message factory the comm stack uses.
 */
public abstract class BCommConfig
  extends BComponent
{
  public void ccStarted() throws Exception {}
  public void ccChanged(Property p, Context cx) {}

  protected abstract IMessageFactory makeMessageFactory();

  /** The message factory, made once. */
  public IMessageFactory getMessageFactory()
  {
    if (messageFactory == null) messageFactory = makeMessageFactory();
    return messageFactory;
  }

  @Override
  public void started() throws Exception
  {
    ccStarted();
  }

  @Override
  public void changed(Property p, Context cx)
  {
    ccChanged(p, cx);
  }

  private IMessageFactory messageFactory;

  public static final Type TYPE = Sys.loadType(BCommConfig.class);
}
