package com.tridium.cloudLink.forge.command;

import com.tridium.cloudLink.BAbstractCloudLinkHandlerFactory;
import com.tridium.cloudLink.channel.BChannelConfig;
import com.tridium.cloudLink.ICloudLinkMessageHandler;
import com.tridium.json.JSONObject;

import java.util.concurrent.CompletableFuture;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BInterface;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A command Forge can send to the station. Its route, "ObjectType.ObjectVersion" of the incoming
 * message, and its name pick it in {@link BForgeCommandContainer}.
 */
@NiagaraType
public interface BIForgeCommand
  extends BInterface
{
  Type TYPE = Sys.loadType(BIForgeCommand.class);

  String getRoute();

  String getCommandName();

  String getVersion();

  boolean getEnabled();

  CompletableFuture<Boolean> execute(String messageId, JSONObject data, Context cx);

  ICloudLinkMessageHandler<Boolean> getErrorResponse(BAbstractCloudLinkHandlerFactory msgFactory, BChannelConfig config,
                                                     String messageId, int errCode, String errorMsg);
}
