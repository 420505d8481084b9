// Stand-in for the cloud connector core (not here): the container of a platform's commands in
// the commands channel; it tells the cloud that a request was taken and how it ended.
package com.tridium.cloudLink.command;

import com.tridium.cloudLink.channel.BCommandsChannel;

import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public abstract class BCommandContainer
  extends BComponent
{
  /** The commands channel above the container, or null. */
  public BCommandsChannel getChannel()
  {
    return getParent() instanceof BCommandsChannel ? (BCommandsChannel)getParent() : null;
  }

  /** Route the transport's command messages to this container. */
  public abstract void setupRoutes();

  /** The routes of this container's commands, registered with the cloud. */
  public abstract Set<String> getCommandIds();

  /** Tell the cloud how taking the request went (a code of the container's code table). */
  public abstract CompletableFuture<Boolean> sendEnqueueResponse(CommandRequest request, int errCode);

  /** Tell the cloud how the request's command ended (a code of the container's code table). */
  public abstract CompletableFuture<Boolean> sendStatusEvent(CommandRequest request, int statusCode);

  protected static final Logger log = Logger.getLogger("cloudLink.channel.commands");

  /** Code of a request taken. */
  public static final int ENQUEUED = 100;
  /** Code of a command done. */
  public static final int DONE = 110;
  /** Code of a command that failed. */
  public static final int FAILED = 120;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCommandContainer.class);
}
