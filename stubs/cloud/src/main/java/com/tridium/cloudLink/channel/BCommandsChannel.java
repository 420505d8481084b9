// Stand-in for the cloud connector core (not here): the channel that takes the cloud's command
// requests. A request goes to its command through the channel's queues (here run at once): the
// command's container tells the cloud the request was taken, the command runs as the request's
// user, and the container tells the cloud how it ended.
package com.tridium.cloudLink.channel;

import com.tridium.cloudLink.auth.BAbstractClientAuthenticator;
import com.tridium.cloudLink.command.BCommand;
import com.tridium.cloudLink.command.BCommandContainer;
import com.tridium.cloudLink.command.CommandRequest;
import com.tridium.cloudLink.msg.IRegisterCommandsHandler;
import com.tridium.cloudLink.queue.BInMemoryCommandQueue;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BCommandsChannel
  extends BAbstractClientChannel
{
  /** Once the station runs, register its commands if the station is registered with the cloud. */
  @Override
  public void atSteadyState()
    throws Exception
  {
    super.atSteadyState();
    BAbstractClientAuthenticator authenticator = getChannelConfig().getAuthenticator(IRegisterCommandsHandler.getOperationId());
    if (authenticator != null && authenticator.isRegistered())
    {
      registerCommands();
    }
  }

  /** Route the command messages to the containers and tell the cloud which commands the station has. */
  public void registerCommands()
  {
    Set<String> routes = new TreeSet<>();
    for (BCommandContainer container : getChildren(BCommandContainer.class))
    {
      container.setupRoutes();
      routes.addAll(container.getCommandIds());
    }
    registered = routes;
    log.fine(() -> "commands registered: " + routes);
  }

  /** The command routes last registered. */
  public Set<String> getRegisteredRoutes() { return registered; }


  /** Order the queues by priority. */
  public void updatePriorityQueues()
  {
    queues = getChildren(BInMemoryCommandQueue.class);
    Arrays.sort(queues, Comparator.comparingInt(BInMemoryCommandQueue::getPriority));
  }

  public void enqueue(CommandRequest request)
  {
    BCommand command = request.getCommand();
    BCommandContainer container = (BCommandContainer)command.getParent();
    container.sendEnqueueResponse(request, BCommandContainer.ENQUEUED);
    boolean ok;
    try
    {
      ok = Boolean.TRUE.equals(command.execute(request.getMessageId(), request.getData(), new BasicContext(request.getUser()))
                                 .get(TIMEOUT_SEC, TimeUnit.SECONDS));
    }
    catch (Exception e)
    {
      log.log(Level.WARNING, "command " + request.getCommandId() + " failed", e);
      ok = false;
    }
    container.sendStatusEvent(request, ok ? BCommandContainer.DONE : BCommandContainer.FAILED);
  }

  private BInMemoryCommandQueue[] queues = new BInMemoryCommandQueue[0];
  private Set<String> registered = new TreeSet<>();
  private static final int TIMEOUT_SEC = 60;
  private static final Logger log = Logger.getLogger("cloudLink.channel.commands");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCommandsChannel.class);
}
