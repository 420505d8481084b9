package com.tridium.cloudLink.honsbp.command;

import com.tridium.cloudLink.BCloudConnectionService;
import com.tridium.cloudLink.channel.BCommandsChannel;
import com.tridium.cloudLink.channel.BScheduleChannel;
import com.tridium.cloudLink.command.BCommand;
import com.tridium.cloudLink.forge.command.BForgeCommandContainer;
import com.tridium.cloudLink.forge.command.BIForgeCommand;
import com.tridium.cloudLink.forge.command.ForgeCommandDataEvent;
import com.tridium.cloudLink.honsbp.schedule.BHonSbpSchedulePolicy;
import com.tridium.cloudLink.honsbp.schedule.BHonSbpSchedulePolicyContainer;
import com.tridium.cloudLink.schedule.BCloudSchedulePolicy;
import com.tridium.cloudLink.schedule.BCloudSchedulePolicyContainer;
import com.tridium.cloudLink.schedule.BIFromCloudSchedulePolicy;
import com.tridium.cloudLink.schedule.CloudScheduleReceiveResult;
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
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * Writes multiple schedules in the Niagara station and returns result.
 *
 */
@NiagaraType
public class BWriteMultiScheduleSystemCommand
  extends BCommand 
  implements BIForgeCommand
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//region Type

@Override
@Generated
public Type getType() { return TYPE; }
@Generated
public static final Type TYPE = Sys.loadType(BWriteMultiScheduleSystemCommand.class);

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
    JSONObject writeScheduleDetails = new JSONObject();
    boolean commandSuccess = false;

    try
    {
      JSONObject commandParams = new JSONObject(JSONUtil.getString(content.getJSONObject("CommandParameters"), "CommandPayload"));
      JSONArray scheduleWrites = commandParams.getJSONArray("ScheduleWrites");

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
      Map<String, BCloudSchedulePolicy> map = schedulePolicy.getPoliciesByCloudId();
      Map<String, CompletableFuture<?>> completableFutureMap = new HashMap<>();
      Map<String, BControlSchedule> scheduleMap = null;

      for (int i = 0; i < scheduleWrites.length(); i++)
      {
        JSONObject scheduleWrite = scheduleWrites.getJSONObject(i);
        String id = scheduleWrite.getString("ScheduleId");
        BString scheduleData =  BString.make(scheduleWrite.getString("ScheduleData"));
        BCloudSchedulePolicy cloudSchedulePolicy = map.get(id);

        if (cloudSchedulePolicy != null)
        {
          if (cloudSchedulePolicy instanceof BIFromCloudSchedulePolicy)
          {
            BIFromCloudSchedulePolicy policy = (BIFromCloudSchedulePolicy) cloudSchedulePolicy;
            if (cloudSchedulePolicy.getEnabled())
            {
              CompletableFuture<?> scheduleFuture = policy.receiveFromCloud(scheduleData).getFuture().orElseGet(() -> CompletableFuture.completedFuture(false));
              completableFutureMap.put(id, scheduleFuture);
            }
            else
            {
              failScheduleReceive(id, writeScheduleDetails);
            }
          }
          else
          {
            failScheduleReceive(id, writeScheduleDetails);
            log.info(String.format("Cannot execute Write Schedule command for schedule cloudId %s; schedule is managed by non-writable policy %s",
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
            failScheduleReceive(id, writeScheduleDetails);
            log.info(String.format("Skipping processing of Write Schedules command for schedule cloudId %s, no schedule found with this cloudId", id));
            continue;
          }

          BHonSbpSchedulePolicy policy = schedulePolicy.createPolicyFor(schedule);
          // trailing '?' lets the container choose a unique slot name
          Property property = schedulePolicy.add(schedule.getName() + '?', policy);
          schedulePolicy.setDisplayName(property, schedule.getParent().asComponent().getDisplayNameFormat(schedule.getPropertyInParent()), null);

          if (!BCloudSchedulePolicyContainer.isScheduleWritable(schedule) && !BCloudSchedulePolicyContainer.hasImportExt(schedule))
          {
            completableFutureMap.put(id, CompletableFuture.completedFuture(new CloudScheduleReceiveResult("Fail", lex.getText("schedule.policy.readonly"))));
          }
          else
          {
            CompletableFuture<?> futureSuccess = policy.receiveFromCloud(scheduleData).getFuture().orElseGet(() -> CompletableFuture.completedFuture(false));
            completableFutureMap.put(id, futureSuccess);
          }
        }
      }
      commandSuccess = verifyReceives(completableFutureMap, writeScheduleDetails);
    }
    catch (IllegalStateException | JSONException ex)
    {
      log.log(Level.WARNING, String.format("Failed to execute WriteMultiScheduleSystemCommand: %s, %s", ex.getMessage(), messageId), log.isLoggable(Level.FINE)? ex: null);
    }

    JSONObject returnJSON = new JSONObject();
    returnJSON.put("WriteScheduleDetails", writeScheduleDetails);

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

  private static void failScheduleReceive(String id, JSONObject writeScheduleDetails)
  {
    JSONObject valueJSON = new JSONObject();
    String status = "Fail";
    valueJSON.put("Status", status);
    writeScheduleDetails.put(id, valueJSON);
  }

  @SuppressWarnings("unchecked")
  private static boolean verifyReceives(Map<String, CompletableFuture<?>> completableFutureMap, JSONObject writeScheduleDetails)
  {
    boolean atleastOneWriteSucceeded = false;
    for (Map.Entry<String, CompletableFuture<?>> entry : completableFutureMap.entrySet())
    {
      JSONObject valueJSON = new JSONObject();
      String errorMsg = "";

      CloudScheduleReceiveResult scheduleReceiveResult;
      try
      {
        scheduleReceiveResult = (CloudScheduleReceiveResult) entry.getValue().get(300, TimeUnit.SECONDS);
      }
      catch (TimeoutException | InterruptedException | ExecutionException | CancellationException | ClassCastException ex)
      {
        errorMsg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        log.log(Level.WARNING, String.format("Failed to verify schedule configuration received : %s, %s", entry.getKey(), ex.getMessage()),
          log.isLoggable(Level.FINE)? ex:null);
        scheduleReceiveResult = new CloudScheduleReceiveResult("Exception", ex.getMessage());
      }
      atleastOneWriteSucceeded |= scheduleReceiveResult.isSuccessful();

      valueJSON.put("Status", scheduleReceiveResult.getStatus());
      valueJSON.put("Errors", errorMsg.isEmpty() ? scheduleReceiveResult.getMessages() : errorMsg);
      writeScheduleDetails.put(entry.getKey(), valueJSON);
    }
    return atleastOneWriteSucceeded;
  }

  public static final String COMMAND = "CloudMultiScheduleWriteCommand";
  public static final String VERSION = "1";

  private static final Lexicon lex = Lexicon.make("cloudLink");
}
