package com.tridium.cloudLink.forge.command;

import com.tridium.cloudLink.command.BAckAlarmCommand;
import com.tridium.cloudLink.msg.AckAlarmResult;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;
import com.tridium.json.JSONUtil;

import java.util.concurrent.CompletableFuture;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
/*
 Acknowledge alarms using their source objects
 */
public class BForgeBatchAckAlarmSourceSystemCommand
  extends BAckAlarmCommand
  implements BIForgeCommand
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BForgeBatchAckAlarmSourceSystemCommand.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public void started() throws Exception {
    super.started();
    setCommandId(getCommandName());
    getAcknowledger().setAckAlarmsFromSameSource(true);
  }

  @Override public final boolean isParentLegal(BComponent p) { return p instanceof BForgeCommandContainer; }
  @Override public String getRoute() { return BForgeBatchAckAlarmSourceSystemCommand.COMMAND+"."+ BForgeBatchAckAlarmSourceSystemCommand.VERSION; }
  @Override public String getCommandName() { return BForgeBatchAckAlarmSourceSystemCommand.COMMAND_NAME; }
  public static final String COMMAND = "SystemCommand";
  public static final String COMMAND_NAME = "BatchAlarmSourceAckCommand";

  @Override public String getVersion() { return BForgeBatchAckAlarmSourceSystemCommand.VERSION; }
  public static final String VERSION = "1";

  @Override
  public CompletableFuture<Boolean> execute(String messageId, JSONObject data, Context cx)
  {
    JSONObject payload = new JSONObject(data.getJSONObject("CommandParameters").getString("CommandPayload"));
    JSONArray pointIds = payload.getJSONArray("PointIds");
    JSONObject ackResults = new JSONObject();
    boolean success = false;
    for (int lcv = 0; lcv < pointIds.length(); lcv++)
    {
      String cloudId = JSONUtil.getString(pointIds, lcv);

      AckAlarmResult value = acknowledgeAlarmSource(messageId, cloudId, cx);

      JSONObject alarmData = new JSONObject();
      alarmData.put("IsSuccessful", value.getStatus());
      alarmData.put("Message", value.getMessage());
      ackResults.put(cloudId, alarmData);
      success |= value.getStatus();
    }
    JSONObject body = new JSONObject();
    body.put("Alarms", ackResults);
    int code;
    if (success)
    {
      body.put("ResponseCode", 200);
      body.put("ErrorMessage", "Status: OK");
      code = 200;
    }
    else
    {
      body.put("ResponseCode", 403);
      body.put("ErrorMessage", "Error: Access Not Allowed");
      code = 403;
    }
    BForgeCommandContainer container = getParent().as(BForgeCommandContainer.class);
    return container.sendDataEvent(
      new ForgeCommandDataEvent(messageId, COMMAND_NAME, code, body));
  }

}
