package com.tridium.cloudLink.forge.command;

import com.tridium.authn.BAuthenticationService;
import com.tridium.cloudLink.BAbstractCloudLinkHandlerFactory;
import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.ICloudLinkMessageHandler;
import com.tridium.cloudLink.auth.BAbstractClientAuthenticator;
import com.tridium.cloudLink.auth.BFederatedIdentityAuthenticator;
import com.tridium.cloudLink.channel.BCommandsChannel;
import com.tridium.cloudLink.command.BCommand;
import com.tridium.cloudLink.command.BCommandContainer;
import com.tridium.cloudLink.command.CommandEvent;
import com.tridium.cloudLink.command.CommandRequest;
import com.tridium.cloudLink.forge.auth.BSystemRegistrationState;
import com.tridium.cloudLink.forge.channel.IForgeChannelConfig;
import com.tridium.cloudLink.msg.IRegisterCommandsHandler;
import com.tridium.cloudLink.msg.ISendEventHandler;
import com.tridium.cloudLink.queue.BInMemoryCommandQueue;
import com.tridium.cloudLink.security.BAbstractTrustMapping;
import com.tridium.cloudLink.security.BCloudAuthenticationScheme;
import com.tridium.cloudLink.security.BCloudCallbackHandler;
import com.tridium.cloudLink.security.BCloudRoleMappings;
import com.tridium.cloudLink.security.BCloudTrustManager;
import com.tridium.cloudLink.security.BCloudUserMappings;
import com.tridium.cloudLink.security.BJwksTrustMapping;
import com.tridium.cloudLink.security.BRoleMapping;
import com.tridium.cloudLink.security.BUserMapping;
import com.tridium.cloudLink.security.CloudSession;
import com.tridium.cloudLink.transport.AmqpMessage;
import com.tridium.cloudLink.transport.BAbstractConnectedTransport;
import com.tridium.cloudLink.transport.BAbstractTransport;
import com.tridium.cloudLink.transport.IMessage;
import com.tridium.cloudLink.transport.IMessageCallback;
import com.tridium.cloudLink.transport.MessageWrapper;
import com.tridium.session.SessionManager;

import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.baja.authn.BAuthenticationScheme;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.AuthenticationException;
import javax.baja.security.BPassword;
import javax.baja.security.BPasswordAuthenticator;
import javax.baja.security.PermissionException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

/**
 * Cloud Link Shared Commands Container component handles command messages sent
 * to this station from cloud applications.
 * <p>
 * Each of the defined Forge commands is modeled as a child of this container.
 */
@NiagaraType
public final class BForgeCommandContainer
    extends BCommandContainer
    implements IMessageCallback
{
  @Generated
  public Type getType() { return TYPE; }

  @Generated
  public static final Type TYPE = Sys.loadType(BForgeCommandContainer.class);

  // route -> (command name -> command)
  private Map<String, Map<String, BIForgeCommand>> commandMap;

  private Subscriber registrationStateSubscriber;

  @Override
  public void started() throws Exception
  {
    super.started();
    ensureForgeAuthentication();
  }

  @Override
  public void stopped() throws Exception
  {
    super.stopped();
    if ((Sys.getStation() != null) && Sys.getStation().isRunning())
    {
      cleanupForgeAuthentication();
    }
  }

  @Override
  public void descendantsStarted() throws Exception
  {
    super.descendantsStarted();
    BCommandsChannel channel = getChannel();
    if (channel == null)
    {
      return;
    }

    // Get the register operation's authenticator to check if forge has been opted
    BAbstractClientAuthenticator authenticator = (BAbstractClientAuthenticator) channel.getChannelConfig().getAuthenticator(IRegisterCommandsHandler.getOperationId());

    if (registrationStateSubscriber != null)
    {
      registrationStateSubscriber.unsubscribeAll();
      registrationStateSubscriber = null;
    }

    // Not registered yet: register the commands once the authenticator becomes registered
    if (!authenticator.isRegistered())
    {
      registrationStateSubscriber = Subscriber.make(event ->
      {
        if ((event.getId() == BComponentEvent.PROPERTY_CHANGED)
          && ("registrationState".equals(event.getSlotName()))
          && (BSystemRegistrationState.registered.equals(event.getValue())))
        {
          // Register extended commands if authenticator is now registered.
          channel.registerCommands();
        }
      });
      registrationStateSubscriber.subscribe(authenticator);
    }
  }

  @Override
  public void added(Property property, Context context)
  {
    super.added(property, context);
    if (!isRunning())
    {
      return;
    }

    if (property.getType().is(BIForgeCommand.TYPE))
    {
      BIForgeCommand newCommand = get(property).as(BIForgeCommand.class);
      String route = newCommand.getRoute();

      if (!commandMap.containsKey(route))
      {
        // first time we have seen this route
        // update the transport routing map and register it with the cloud
        BCommandsChannel commandChannel = getChannel();
        BAbstractConnectedTransport transport = commandChannel.getChannelConfig().getTransport(IRegisterCommandsHandler.getOperationId()).as(BAbstractConnectedTransport.class);
        transport.addMessageCallback(route, this);
        commandMap.put(route, new HashMap<>());
        commandChannel.registerCommands();
      }
      commandMap.get(route).put(newCommand.getCommandName(), newCommand);
    }
  }

  public void setupRoutes()
  {
    BCommandsChannel commandChannel = getChannel();
    BAbstractConnectedTransport transport = commandChannel.getChannelConfig().getTransport(IRegisterCommandsHandler.getOperationId()).as(BAbstractConnectedTransport.class);
    populateCommandMap();
    for (Map.Entry<String, Map<String, BIForgeCommand>> entry : commandMap.entrySet())
    {
      transport.addMessageCallback(entry.getKey(), this);
    }
  }

  public Set<String> getCommandIds()
  {
    populateCommandMap();
    return commandMap.keySet();
  }

  private void populateCommandMap()
  {
    // see if it has already been created
    if (commandMap != null) return;

    commandMap = new HashMap<>();
    for (BIForgeCommand command : getChildren(BIForgeCommand.class))
    {
      if (!commandMap.containsKey(command.getRoute()))
      {
        // first time we have seen this route
        commandMap.put(command.getRoute(), new HashMap<>());
      }
      Map<String, BIForgeCommand> subMap = commandMap.get(command.getRoute());

      if (subMap.containsKey(command.getCommandName()))
      {
        // route collision
        log.warning(() -> String.format(
          "Command route collision for %s %s, for %s and %s, skipping",
          command.getRoute(),
          command.getCommandName(),
          ((BComponent)command).getSlotPath(),
          ((BComponent)subMap.get(command.getCommandName())).getSlotPath()));
      }
      else
      {
        commandMap.get(command.getRoute()).put(command.getCommandName(), command);
      }
    }
  }

  @Override
  public void onMessage(IMessage message)
  {
    if (message instanceof AmqpMessage)
    {
      // create the request object
      CommandRequest request = new ForgeAmqpCommandRequest((AmqpMessage)message);

      log.fine(() -> String.format(
        "Command received: applicationId=[%s] messageId=[%s] commandId=[%s] commandType=[%s]",
        request.getCaller(),
        request.getMessageId(),
        request.getCommandId(),
        request.getCommandName()));

      // determine which command to execute
      String route = (String)request.getMetadata().get("ObjectType") + '.' + request.getMetadata().get("ObjectVersion");
      Map<String, BIForgeCommand> commands = commandMap.get(route);
      BIForgeCommand command;
      if (commands.size() == 1)
      {
        command = commands.values().iterator().next();
      }
      else
      {
        command = commands.get(request.getCommandName());
      }
      if (command == null)
      {
        log.warning(() -> String.format("Error command not found: route=[%s], name=[%s], commandId=[%s]", route, request.getCommandName(), request.getCommandId()));
        return;
      }
      request.setCommand(command.as(BCommand.class));

      CloudSession session = new CloudSession();
      try
      {
        BAuthenticationService service = (BAuthenticationService)Sys.getService(BAuthenticationService.TYPE);
        BAuthenticationScheme[] schemes = service.getAuthenticationSchemes().getChildren(BCloudAuthenticationScheme.class);

        BAuthenticationScheme scheme = schemes.length > 0 ? schemes[0] : null;
        validateRequest((ForgeAmqpCommandRequest)request);

        // If message handler was not configured correctly...
        if (scheme == null)
        {
          throw new AuthenticationException("Missing cloud authentication scheme");
        }

        BCloudCallbackHandler callbackHandler = (BCloudCallbackHandler)scheme.getAgentOn(BCloudCallbackHandler.class);

        // Check auth callback handler
        if (callbackHandler == null)
        {
          throw new AuthenticationException("Missing authentication handler");
        }

        BCommandsChannel channel = getChannel();
        if (channel == null) // commandChannelContainer does not have an active commands channel
        {
          log.warning("parent channel not found.");
          sendEnqueueResponse(request, 503, "Error: Service Unavailable");
          return;
        }
        // initialize the handler with request and system guid
        callbackHandler.init(request, ((IForgeChannelConfig)channel.getChannelConfig()).getSystemGuid());

        SessionManager.addSession(session);
        BUser user = service.authenticate(session, null, callbackHandler, scheme);

        if (channel.isDisabled()) // deny command request if the channel is disabled
        {
          throw new PermissionException("Command channel is disabled.");
        }
        if (!command.getEnabled()) // deny command request if this individual command is disabled
        {
          throw new PermissionException("Command is disabled.");
        }

        // User has been authenticated; enqueue command
        request.setUser(user);
        channel.enqueue(request);
      }
      catch (PermissionException ex)
      {
        // command received with applicationId and messageId that is not authorized for enqueue.
        // send enqueue response message to the cloud indicating the command was not executed.
        log.warning(() -> String.format("Error executing command: commandId=[%s] %s", request.getCommandId(), ex.getMessage()));
        sendEnqueueResponse(request, 503, "Error: Service Unavailable");
      }
      catch (AuthenticationException ex)
      {
        // command received with applicationId and messageId that cannot be authenticated.
        // send enqueue response message to the cloud indicating the command was not executed.
        log.warning(() -> String.format("Error attempting to authenticating cloud user: commandId=[%s], callingIdentity=[%s] %s", request.getCommandId(), request.getCaller(), ex.getMessage()));
        sendEnqueueResponse(request, 401, "Error: Unauthorized");
      }
      catch (IllegalArgumentException ex)
      {
        // command received with invalid payload.
        // send enqueue response message to the cloud indicating the command was not executed.
        log.warning(() -> String.format("Invalid payload request: commandId=[%s] %s", request.getCommandId(), ex.getMessage()));
        sendEnqueueResponse(request, 400, "Error: Bad Request");
      }
      finally
      {
        session.invalidate();
      }
    }
    else
    {
      log.warning(() -> "Received message of unknown type " + message.getClass().getName());
    }
  }

  private void validateRequest(ForgeAmqpCommandRequest request)
  {
    if (!request.isValid())
    {
      throw new IllegalArgumentException(request.getInvalidRequestMessage());
    }
  }

  /**
   * Asynchronously send the enqueue response to the cloud indicating the command enqueue attempt was successful or it failed.
   *
   * @param request the inbound cloud command request.
   * @param errCode the handler error map index
   * @return Returns true if the response message was successfully sent to the cloud.
   */
  public CompletableFuture<Boolean> sendEnqueueResponse(CommandRequest request, int errCode)
  {
    return sendEnqueueResponse(request, codeMap.get(errCode), messageMap.get(errCode));
  }

  /**
   * Asynchronously send the enqueue response to the cloud indicating the command enqueue attempt was successful or it failed.
   *
   * @param request  the inbound cloud command request.
   * @param errCode  the error response code.
   * @param errorMsg the error message
   * @return Returns true if the response message was successfully sent to the cloud.
   */
  private CompletableFuture<Boolean> sendEnqueueResponse(CommandRequest request, int errCode, String errorMsg)
  {
    //to track when this future has completed by the raw transport, but before the remote party has received the message
    final CompletableFuture<Boolean> future = new CompletableFuture<>();
    if (getChannel() == null)
    {
      log.warning(String.format("Unable to send command response, channel not found: commandId=[%s]", request.getCommandId()));
      future.completeExceptionally(new IOException("channel not found"));
      return future;
    }
    final BAbstractTransport transport = getChannel().getChannelConfig().getTransport("commandResponse");

    if (!transport.canSend())
    {
      log.warning(String.format("Unable to send command response transport down: commandId=[%s], transportType=[%s]", request.getCommandId(), transport.getTransportType()));
      future.completeExceptionally(new IOException("transport down"));
      return future;
    }

    BAbstractCloudLinkHandlerFactory msgFactory = ((BCloudConnectionService) getChannel().getConnectionService().orElseThrow(
            () -> new IllegalStateException("Unable to locate Cloud Connection Service.")))
            .getMessageHandlerFactory(getChannel().getPlatformType(), transport.getTransportType()).orElseThrow(() ->
                    new IllegalStateException("Unable to locate message handler factory."));

    // Create the response handler and set queue enqueue status code/message.
    ICloudLinkMessageHandler<Boolean> responseHandler = request.getCommand().as(BIForgeCommand.class)
      .getErrorResponse(msgFactory, getChannel().getChannelConfig(), request.getMessageId(), errCode, errorMsg);
    MessageWrapper<IMessage> wrapper = new MessageWrapper<>(responseHandler.toMessage(), responseHandler.getFuture(future), transport.getMessageRetries());

    // Enqueue the request to be processed by the transport
    AccessController.doPrivileged((PrivilegedAction<Void>)() ->
    {
      getChannel().getChannelConfig().enqueueMessage("commandResponse", wrapper);
      return null;
    });

    // Log whether the raw transport was able to send it
    future.whenComplete((resp, err) ->
    {
      if (err != null)
      {
        log.warning(String.format("Failed to send cloud command enqueue response message: commandId=[%s]", request.getCommandId()));
      }
      else
      {
        log.fine(() -> String.format("Cloud command enqueue response message sent successfully: commandId=[%s] ", request.getCommandId()));
      }
    });

    // Notify that we are pending sending of a message
    transport.notifyPending();
    return future;
  }

  /**
   * Asynchronously send the status event to the cloud indicating that the command has completed.
   *
   * @param request the inbound cloud command request
   * @param statusCode the Cloud Link status code to send back to the cloud
   */
  public CompletableFuture<Boolean> sendStatusEvent(CommandRequest request, int statusCode)
  {
    final CompletableFuture<Boolean> future = new CompletableFuture<>();
    final BAbstractTransport transport = getChannel().getChannelConfig().getTransport(ISendEventHandler.getOperationId());

    if (!transport.canSend())
    {
      log.warning(String.format("Unable to send command response transport down: commandId=[%s], transportType=[%s]", request.getCommandId(), transport.getTransportType()));
      future.completeExceptionally(new IOException("unable to send command response transport down"));
      return future;
    }

    BAbstractCloudLinkHandlerFactory msgFactory = ((BCloudConnectionService) getChannel().getConnectionService().orElseThrow(
            () -> new IllegalStateException("Unable to locate Cloud Connection Service.")))
            .getMessageHandlerFactory(getChannel().getPlatformType(), transport.getTransportType()).orElseThrow(() ->
                    new IllegalStateException("Unable to locate message handler factory."));

    ICloudLinkMessageHandler<Boolean> responseHandler;
    if (request.getSuppressStatusResponse())
    {
      // Send the mapped code and message through the command's own response.
      responseHandler = request.getCommand().as(BIForgeCommand.class)
        .getErrorResponse(msgFactory, getChannel().getChannelConfig(), request.getMessageId(), codeMap.get(statusCode), messageMap.get(statusCode));
    }
    else
    {
      // Otherwise send a plain status event.
      responseHandler = msgFactory.getMessageHandler(ISendEventHandler.class, getChannel().getChannelConfig());
      ((ISendEventHandler)responseHandler).add(new CommandEvent(request.getCommandId(), request.getCommandName(), statusCode));
    }
    MessageWrapper<IMessage> wrapper = new MessageWrapper<>(responseHandler.toMessage(),
                                                            responseHandler.getFuture(future),
                                                            transport.getMessageRetries());

    // Enqueue the request to be processed by the transport
    AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
      getChannel().getChannelConfig().enqueueMessage(ISendEventHandler.getOperationId(), wrapper);
      return null;
    });

    transport.notifyPending();
    return future;
  }

  /**
   * Send a command event.
   * @param event command event.
   */
  public CompletableFuture<Boolean> sendDataEvent(CommandEvent event)
  {
    final CompletableFuture<Boolean> future = new CompletableFuture<>();
    final BAbstractTransport transport = getChannel().getChannelConfig().getTransport(ISendEventHandler.getOperationId());

    if (!transport.canSend())
    {
      future.completeExceptionally(new IOException("unable to send command event transport down"));
      return future;
    }

    BAbstractCloudLinkHandlerFactory msgFactory = ((BCloudConnectionService) getChannel().getConnectionService().orElseThrow(
            () -> new IllegalStateException("Unable to locate Cloud Connection Service.")))
            .getMessageHandlerFactory(getChannel().getPlatformType(), transport.getTransportType()).orElseThrow(() ->
                    new IllegalStateException("Unable to locate message handler factory."));

    ISendEventHandler responseHandler = msgFactory.getMessageHandler(ISendEventHandler.class, getChannel().getChannelConfig());
    responseHandler.add(event);
    MessageWrapper<IMessage> wrapper = new MessageWrapper<>(responseHandler.toMessage(), responseHandler.getFuture(future), transport.getMessageRetries());
    AccessController.doPrivileged((PrivilegedAction<Void>)() ->
    {
      getChannel().getChannelConfig().enqueueMessage(ISendEventHandler.getOperationId(), wrapper);
      return null;
    });

    transport.notifyPending();
    return future;
  }

  /**
   * Get the code identified by a specific key
   *
   * @param key the key to the code to return
   * @return the code of a specific key
   */
  public static int getCode(int key)
  {
    return codeMap.get(key);
  }

  /**
   * Get the message identified by a specific key
   *
   * @param key the key to the message to return
   * @return the message identified by a specific key
   */
  public static String getMessage(int key)
  {
    return messageMap.get(key);
  }

  private void ensureForgeAuthentication()
  {
    BAuthenticationService authenticationService = (BAuthenticationService) Sys.getService(BAuthenticationService.TYPE);
    BCloudAuthenticationScheme[] cloudSchemes = authenticationService.getAuthenticationSchemes().getChildren(BCloudAuthenticationScheme.class);
    if (cloudSchemes.length == 0)
    {
      return;
    }
    BCloudAuthenticationScheme cloudAuthenticationScheme = cloudSchemes[0];

    Map<String, String> appIdMap = Arrays.stream(getDynamicPropertiesArray())
            .filter(p -> p.getName().startsWith(APPID_PREFIX))
            .collect(Collectors.toMap(Property::getName, p -> getString(p)));
    if (!appIdMap.isEmpty())
    {
      cloudAuthenticationScheme.getUserMappings().setEnabled(true);

      // ensure the command enqueue channel has been started
      BCommandsChannel channel = getChannel();
      if (channel != null && channel.getProperty(FORGE_COMMAND_QUEUE) == null)
      {
        // Add and start a synchronous in-memory command queue with handlers
        BInMemoryCommandQueue queue = new BInMemoryCommandQueue();
        queue.setPriority(0);  // Highest priority
        channel.add(FORGE_COMMAND_QUEUE, queue, Flags.READONLY | Flags.HIDDEN);
        channel.updatePriorityQueues();
      }

      BUserService userService = BUserService.getService();
      BUser[] users = userService.getChildren(BUser.class);
      List<BUser> cloudUsers = Arrays.stream(users).filter(BForgeCommandContainer::isCloudAuthenticationSchemeAssigned).collect(Collectors.toList());

      BUser user;
      if (cloudUsers.isEmpty())
      {
        // Add a new cloud user with the cloud roles.
        log.config(() -> "ensureForgeAuthentication: adding cloud user.");
        user = new BUser();
        user.setAuthenticationSchemeName("cloudAuthenticationScheme");
        user.addRole("CloudUser", null);
        user.addRole("CloudAdmin", null);
        BPasswordAuthenticator authenticator = new BPasswordAuthenticator();
        authenticator.setPassword(BPassword.make("PASSWORD_PLACEHOLDER"));
        user.setAuthenticator(authenticator);
        user.setFullName(CLOUD_USERNAME);
        userService.add("cloudUser?", user);
      }
      else
      {
        // Grab the first cloud user.
        user = cloudUsers.get(0);
      }

      for (Map.Entry<String, String> appId : appIdMap.entrySet())
      {
        if (cloudAuthenticationScheme.getUserMappings().getUser(appId.getValue()) != null)
        {
          log.config(() -> "ensureForgeAuthentication: mapping already exists for app: " + appId.getKey());
        }
        else
        {
          // Add new user mappings.  This allows this cloud user to successful login.
          BUserMapping userMapping = new BUserMapping();
          userMapping.setAppId(appId.getValue());
          userMapping.setUserName(user.getName());
          cloudAuthenticationScheme.getUserMappings().add(appId.getKey() + '?', userMapping);
          log.config(() -> "ensureForgeAuthentication: adding user mapping for app: " + appId.getKey());
        }
      }
    }

    // update trust mappings
    Map<String, String> roleMap = Arrays.stream(getDynamicPropertiesArray())
            .filter(p -> p.getName().startsWith(ROLE_PREFIX))
            .collect(Collectors.toMap(Property::getName, p -> getString(p)));

    if (roleMap.isEmpty())
    {
      return;
    }
    BCloudTrustManager manager = cloudAuthenticationScheme.getTrustManager();

    // Add new trust mapping so we can decrypt tokens
    BCommandsChannel channel = getChannel();
    if (channel == null)
    {
      return;
    }

    BFederatedIdentityAuthenticator authenticator = channel.getConnectionService().map(
      ccs -> (BFederatedIdentityAuthenticator)(((BCloudConnectionService)ccs).getAuthenticator("FederatedIdentity"))).orElse(null);
    if (authenticator == null)
    {
      return;
    }

    for (Map.Entry<String, String> appId : roleMap.entrySet())
    {
      if (manager.getKeyResolver(appId.getValue()) != null)
      {
        log.config(() -> "ensureForgeAuthentication: trust mapping already exists for app: " + appId.getKey());
      }
      else
      {
        BJwksTrustMapping jwksTrustMapping = new BJwksTrustMapping();
        String issuer = "https://" + authenticator.getRegistrationHost() + JWKS_ROUTE;
        jwksTrustMapping.setExpectedJwtIssuer(issuer);
        jwksTrustMapping.setJwksEndpoint(issuer + JWKS_KEY);
        jwksTrustMapping.setExpectedJwtAudience(authenticator.getSystemId());
        jwksTrustMapping.setAppId(appId.getValue());
        manager.add(appId.getValue() + '?', jwksTrustMapping);
      }
    }

    BCloudRoleMappings roles = cloudAuthenticationScheme.getRoleMappings();
    if (!roles.isCloudRoleMapped(CUSTOMER_ADMIN))
    {
      BRoleMapping roleMapping = new BRoleMapping();
      roleMapping.setCloudRole(CUSTOMER_ADMIN);
      roleMapping.setStationRole("CloudAdmin");
      roles.add(CUSTOMER_ADMIN_MAPPING, roleMapping);
    }
    if (!roles.isCloudRoleMapped(CUSTOMER_USER))
    {
      BRoleMapping roleMapping = new BRoleMapping();
      roleMapping.setCloudRole(CUSTOMER_USER);
      roleMapping.setStationRole("CloudUser");
      roles.add(CUSTOMER_USER_MAPPING, roleMapping);
    }
    if (!roles.isCloudRoleMapped(NDS_OPERATOR))
    {
      BRoleMapping roleMapping = new BRoleMapping();
      roleMapping.setCloudRole(NDS_OPERATOR);
      roleMapping.setStationRole("CloudOperator");
      roles.add(NDS_OPERATOR_MAPPING, roleMapping);
    }
    if (!roles.isCloudRoleMapped(PARTNER_ADMIN))
    {
      BRoleMapping roleMapping = new BRoleMapping();
      roleMapping.setCloudRole(PARTNER_ADMIN);
      roleMapping.setStationRole("CloudAdmin");
      roles.add(PARTNER_ADMIN_MAPPING, roleMapping);
    }
    if (!roles.isCloudRoleMapped(PARTNER_USER))
    {
      BRoleMapping roleMapping = new BRoleMapping();
      roleMapping.setCloudRole(PARTNER_USER);
      roleMapping.setStationRole("CloudUser");
      roles.add(PARTNER_USER_MAPPING, roleMapping);
    }
  }

  private void cleanupForgeAuthentication()
  {
    BAuthenticationService authenticationService = (BAuthenticationService) Sys.getService(BAuthenticationService.TYPE);
    BCloudAuthenticationScheme[] cloudSchemes = authenticationService.getAuthenticationSchemes().getChildren(BCloudAuthenticationScheme.class);
    if (cloudSchemes.length == 0)
    {
      return;
    }

    BCloudAuthenticationScheme cloudAuthenticationScheme = cloudSchemes[0];
    Map<String, String> appIdMap = Arrays.stream(getDynamicPropertiesArray())
            .filter(p -> p.getName().startsWith(APPID_PREFIX))
            .collect(Collectors.toMap(Property::getName, p -> getString(p)));
    BCloudUserMappings userMappings = cloudAuthenticationScheme.getUserMappings();

    if (!appIdMap.isEmpty())
    {
      for (Map.Entry<String, String> appId : appIdMap.entrySet())
      {
        BUserMapping mapping = userMappings.getMapping(appId.getValue());
        if (mapping != null)
        {
          log.config(() -> "cleaning up user mapping for app id: " + appId.getValue());
          userMappings.remove(mapping);
        }
      }
      if (userMappings.getDynamicPropertiesArray().length == 0)
      {
        BUserService userService = BUserService.getService();
        BUser[] users = userService.getChildren(BUser.class);
        Arrays.stream(users)
                .filter(BForgeCommandContainer::isCloudAuthenticationSchemeAssigned)
                .forEach(u -> {
                  log.config(() -> "cleaning up cloud user: " + u.getName());
                  userService.remove(u);
                });
      }
    }

    Map<String, String> roleMap = Arrays.stream(getDynamicPropertiesArray())
            .filter(p -> p.getName().startsWith(ROLE_PREFIX))
            .collect(Collectors.toMap(Property::getName, p -> getString(p)));

    BCloudTrustManager trustManager = cloudAuthenticationScheme.getTrustManager();
    BCloudRoleMappings roleMappings = cloudAuthenticationScheme.getRoleMappings();

    if (!roleMap.isEmpty())
    {
      BJwksTrustMapping[] mappings = trustManager.getChildren(BJwksTrustMapping.class);
      Map<String, BJwksTrustMapping> trustMap = Arrays.stream(mappings)
              .collect(Collectors.toMap(BAbstractTrustMapping::getAppId, m -> m));

      for (Map.Entry<String, String> appId : roleMap.entrySet())
      {
        BJwksTrustMapping trustMapping = trustMap.get(appId.getValue());
        if (trustMapping != null)
        {
          log.config(() -> "cleaning up trust mapping for app id: " + appId.getValue());
          trustManager.remove(trustMapping);
        }
      }

      Property[] properties = trustManager.getDynamicPropertiesArray();
      if (properties.length == 0 || (properties.length == 1 && properties[0].getName().equals(SlotPath.escape("NCS-FoxC".toLowerCase()))))
      {
        // Remove role mappings if there are no other trusts
        for (BRoleMapping mapping : roleMappings.getChildren(BRoleMapping.class))
        {
          switch (mapping.getCloudRole())
          {
            case CUSTOMER_ADMIN:
            case CUSTOMER_USER:
            case NDS_OPERATOR:
            case PARTNER_ADMIN:
            case PARTNER_USER:
              log.config(() -> "cleaning up role mapping for cloud role : " + mapping.getCloudRole());
              roleMappings.remove(mapping);
              break;
          }
        }
      }
    }

    // Remove the cloud scheme once nothing is left in it
    if (userMappings.getDynamicPropertiesArray().length == 0
      && trustManager.getDynamicPropertiesArray().length == 0
      && roleMappings.getDynamicPropertiesArray().length == 0)
    {
      authenticationService.getAuthenticationSchemes().remove(cloudAuthenticationScheme);
    }
  }

  public static boolean isCloudAuthenticationSchemeAssigned(BUser user)
  {
    // Looking up the scheme may throw; treat a failure as not assigned.
    boolean isCloudAuthenticationScheme = false;
    try
    {
      isCloudAuthenticationScheme = user.getAuthenticationScheme() instanceof BCloudAuthenticationScheme;
    }
    catch (Exception ex)
    {
      log.log(Level.INFO, "Unable check user authentication scheme", log.isLoggable(Level.FINE) ? ex : null);
    }

    return isCloudAuthenticationScheme;
  }

  private static final Map<Integer, Integer> codeMap = new HashMap<>();
  private static final Map<Integer, String> messageMap = new HashMap<>();
  private static final String CLOUD_USERNAME = "cloudUser";
  private static final String FORGE_COMMAND_QUEUE = "forgeCommandQueue";
  private static final String PARTNER_ADMIN = "partner_admin";
  private static final String PARTNER_ADMIN_MAPPING = "PartnerAdminMapping?";
  private static final String PARTNER_USER = "partner_user";
  private static final String PARTNER_USER_MAPPING = "PartnerUserMapping?";
  private static final String CUSTOMER_ADMIN = "customer_admin";
  private static final String CUSTOMER_ADMIN_MAPPING = "CustomerAdminMapping?";
  private static final String CUSTOMER_USER = "customer_user";
  private static final String CUSTOMER_USER_MAPPING = "CustomerUserMapping?";
  private static final String NDS_OPERATOR = "nds_operator";
  private static final String NDS_OPERATOR_MAPPING = "NdsOperatorMapping?";
  private static final String JWKS_ROUTE = "/api/v1/accesstoken";
  private static final String JWKS_KEY = "/publicKey";

  public static final String APPID_PREFIX = "appid_";
  public static final String ROLE_PREFIX = "role_";

  static
  {
    // enqueue status codes mapped to http status codes
    codeMap.put(110, 204);
    codeMap.put(120, 500);
    codeMap.put(100, 0);
    codeMap.put(130, 504);
    codeMap.put(140, 503);

    // enqueue status codes mapped to response messages
    messageMap.put(110, "Status: Done");
    messageMap.put(120, "Error: Bad Request");
    messageMap.put(100, "");
    messageMap.put(130, "Error: Command Timeout");
    messageMap.put(140, "Error: Service Unavailable");
  }
}
