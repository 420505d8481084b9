// Stand-in for the cloud connector core (not here): a command the cloud can run on the station,
// a child of a command container in the commands channel.
package com.tridium.cloudLink.command;

import com.tridium.cloudLink.ICloudLinkMessageHandler;
import com.tridium.cloudLink.BAbstractCloudLinkHandlerFactory;
import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.channel.BCommandsChannel;
import com.tridium.cloudLink.msg.ISendEventHandler;
import com.tridium.json.JSONObject;

import java.util.concurrent.CompletableFuture;
import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BCommand
  extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Property commandId = newProperty(1, "", null);
  public String getCommandId() { return getString(commandId); }
  public void setCommandId(String v) { setString(commandId, v, null); }

  protected static final Logger log = Logger.getLogger("cloudLink.channel.commands");

  /** Run the command for a request; the future tells whether it succeeded. */
  public abstract CompletableFuture<Boolean> execute(String messageId, JSONObject data, Context cx);

  /** The handler of the message that tells the cloud a request of this command failed. */
  public ICloudLinkMessageHandler<Boolean> getErrorResponse(BAbstractCloudLinkHandlerFactory msgFactory, BChannelConfig config,
                                                            String messageId, int errCode, String errorMsg)
  {
    ISendEventHandler handler = msgFactory.getMessageHandler(ISendEventHandler.class, config);
    handler.add(new CommandEvent(messageId, getCommandId(), errCode, errorMsg));
    return handler;
  }

  /** The commands channel the command belongs to, or null. */
  public BCommandsChannel getChannel()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BCommandsChannel) return (BCommandsChannel)p;
    return null;
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCommand.class);
}
