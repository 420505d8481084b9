package com.tridium.cloudLink.honsbp.command;

import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.channel.BCommandsChannel;
import com.tridium.cloudLink.channel.BScheduleChannel;
import com.tridium.cloudLink.command.BCommand;
import com.tridium.cloudLink.forge.channel.BForgeScheduleChannelConfig;
import com.tridium.cloudLink.forge.command.BForgeCommandContainer;
import com.tridium.cloudLink.forge.command.BIForgeCommand;
import com.tridium.cloudLink.forge.command.ForgeCommandDataEvent;
import com.tridium.cloudLink.honsbp.schedule.BHonSbpSchedulePolicy;
import com.tridium.cloudLink.honsbp.schedule.BHonSbpSchedulePolicyContainer;
import com.tridium.cloudLink.schedule.BCloudSchedulePolicy;
import com.tridium.cloudLink.schedule.BCloudSchedulePolicyContainer;
import com.tridium.cloudLink.schedule.BIToCloudSchedulePolicy;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONException;
import com.tridium.json.JSONObject;
import com.tridium.json.JSONUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BControlSchedule;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Reads multiple schedules in the Niagara station and returns results.
 */
@NiagaraType
public class BReadMultiScheduleSystemCommand
  extends BCommand 
  implements BIForgeCommand
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//region Type

@Override
@Generated
public Type getType() { return TYPE; }
@Generated
public static final Type TYPE = Sys.loadType(BReadMultiScheduleSystemCommand.class);

//endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * Starts this command and registers its command id.
   *
   * @see javax.baja.sys.BComponent#started()
   */
  @Override
  public void started()
    throws Exception
  {
    super.started();
    setCommandId(getCommandName());
  }

  @Override
  public String getRoute()
  {
    return "SystemCommand.1";
  }

  @Override
  public String getCommandName()
  {
    return COMMAND;
  }

  @Override
  public String getVersion()
  {
    return VERSION;
  }

  @Override
  public CompletableFuture<Boolean> execute(String messageId, JSONObject content, Context cx)
  {
    JSONObject readScheduleDetails = new JSONObject();
    boolean commandSuccess = false;

    try
    {
      JSONObject commandParams = new JSONObject(JSONUtil.getString(content.getJSONObject("CommandParameters"), "CommandPayload"));
      JSONArray scheduleIds = commandParams.getJSONArray("ScheduleIds");

      BCommandsChannel channel = getChannel();

      if (channel == null)
      {
        throw new IllegalStateException("Unable to locate Command Channel.");
      }

      BCloudConnectionService connService = (BCloudConnectionService) channel.getConnectionService().orElseThrow(() -> new IllegalStateException("Unable to locate Cloud Connection Service."));
      BScheduleChannel scheduleChannel = (BScheduleChannel) connService.getChannel("Schedule");

      if (scheduleChannel == null)
      {
        throw new IllegalStateException("Schedule Channel not found.");
      }

      BHonSbpSchedulePolicyContainer schedulePolicy = (BHonSbpSchedulePolicyContainer) scheduleChannel.getPolicies();
      BForgeScheduleChannelConfig forgeScheduleChannelConfig = (BForgeScheduleChannelConfig) scheduleChannel.getChannelConfig();

      if (!forgeScheduleChannelConfig.getUploadToCloud())
      {
        throw new IllegalStateException("Schedules were not sent because uploadToCloud property is set to false in schedule channel config.");
      }

      Map<String, BCloudSchedulePolicy> map = schedulePolicy.getPoliciesByCloudId();
      Map<String, CompletableFuture<?>> completableFutureMap = new HashMap<>();
      Map<String, BControlSchedule> scheduleMap = null;

      for (int i = 0; i < scheduleIds.length(); i++)
      {
        String id = JSONUtil.getString(scheduleIds, i);
        BCloudSchedulePolicy cloudSchedulePolicy = map.get(id);

        if (cloudSchedulePolicy != null)
        {
          if (cloudSchedulePolicy instanceof BIToCloudSchedulePolicy)
          {
            BIToCloudSchedulePolicy policy = (BIToCloudSchedulePolicy) cloudSchedulePolicy;
            if (cloudSchedulePolicy.getEnabled())
            {
              CompletableFuture<?> scheduleFuture = policy.sendToCloud(BBoolean.TRUE).getFuture().orElseGet(() -> CompletableFuture.completedFuture(false));
              completableFutureMap.put(id, scheduleFuture);
            }
            else
            {
              failScheduleSend(id, readScheduleDetails);
            }
          }
          else
          {
            failScheduleSend(id, readScheduleDetails);
            log.info(String.format("Cannot execute Read Schedule command for schedule cloudId %s; schedule is managed by non-readable policy %s",
              id, cloudSchedulePolicy.getName()));
          }
        }
        else
        {
          if (scheduleMap == null)
          {
            scheduleMap = BCloudSchedulePolicyContainer.getSchedulesByCloudId();
          }
          BControlSchedule schedule = scheduleMap.get(id);
          if (schedule == null)
          {
            failScheduleSend(id, readScheduleDetails);
            log.info(String.format("Skipping processing of Read Schedules command for schedule cloudId %s, no schedule found with this cloudId", id));
            continue;
          }

          BHonSbpSchedulePolicy policy = schedulePolicy.createPolicyFor(schedule);
          // trailing '?' lets the container choose a unique slot name
          Property property = schedulePolicy.add(schedule.getName() + '?', policy);
          schedulePolicy.setDisplayName(property, schedule.getParent().asComponent().getDisplayNameFormat(schedule.getPropertyInParent()), null);
          CompletableFuture<?> scheduleFuture = policy.sendToCloud(BBoolean.TRUE).getFuture().orElseGet(() -> CompletableFuture.completedFuture(false));
          completableFutureMap.put(id, scheduleFuture);
        }
      }
      commandSuccess = verifySends(completableFutureMap, readScheduleDetails);
    }
    catch (IllegalStateException | JSONException ex)
    {
      log.log(Level.WARNING, String.format("Failed to execute ReadMultiScheduleSystemCommand: %s, %s",
        ex.getMessage(), messageId), log.isLoggable(Level.FINE) ? ex : null);
    }

    JSONObject returnJSON = new JSONObject();
    returnJSON.put("ReadScheduleDetails", readScheduleDetails);

    int responseCode;
    if (commandSuccess)
    {
      responseCode = 200;
      returnJSON.put("ResponseCode", 200);
      returnJSON.put("ErrorMessage", "Status: OK");
    }
    else
    {
      responseCode = 403;
      returnJSON.put("ResponseCode", 403);
      returnJSON.put("ErrorMessage", "Error: Access Not Allowed");
    }

    BForgeCommandContainer parent = getParent().as(BForgeCommandContainer.class);
    return parent.sendDataEvent(new ForgeCommandDataEvent(messageId, COMMAND, responseCode, returnJSON));
  }

  private static void failScheduleSend(String id, JSONObject readScheduleDetails)
  {
    JSONObject valueJSON = new JSONObject();
    String status = "Fail";
    valueJSON.put("Status", status);
    readScheduleDetails.put(id, valueJSON);
  }

  @SuppressWarnings("unchecked")
  private static boolean verifySends(Map<String, CompletableFuture<?>> completableFutureMap, JSONObject readScheduleDetails)
  {
    boolean atLeastOneSendSucceeded = false;
    for (Map.Entry<String, CompletableFuture<?>> entry : completableFutureMap.entrySet())
    {
      JSONObject valueJSON = new JSONObject();
      boolean scheduleSendSucceeded = false;

      try
      {
        scheduleSendSucceeded = (Boolean) entry.getValue().get(300, TimeUnit.SECONDS);
      }
      catch (TimeoutException | InterruptedException | ExecutionException | CancellationException ex)
      {
        log.log(Level.WARNING, String.format("Failed to verify schedule send : %s, %s", entry.getKey(), ex.getMessage()),
          log.isLoggable(Level.FINE)? ex:null);
      }

      atLeastOneSendSucceeded |= scheduleSendSucceeded;
      String status = scheduleSendSucceeded ? "Success" : "Fail";
      valueJSON.put("Status", status);
      readScheduleDetails.put(entry.getKey(), valueJSON);
    }
    return atLeastOneSendSucceeded;
  }

  public static final String COMMAND = "CloudMultiScheduleReadCommand";
  public static final String VERSION = "1";
}
