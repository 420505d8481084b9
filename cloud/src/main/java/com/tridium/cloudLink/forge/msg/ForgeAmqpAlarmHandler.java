/*
 * Converts alarm records into JSON objects written through jsonSerializer, one object per
 * serializeAlarm call. serializeAlarm first writes identity fields, then addTargetProperties
 * resolves the alarm's source object and stores it in alarmSource. buildBody then reads that field
 * for AlarmSourceId, so target properties must be written before the body. Niagara source state,
 * ack state and priority are mapped onto the Forge enums, and _hasData records that output exists.
 */
package com.tridium.cloudLink.forge.msg;

import com.tridium.clUtils.util.TagUtil;
import com.tridium.cloudLink.forge.alarm.ForgeAckStates;
import com.tridium.cloudLink.forge.alarm.ForgeAlarmPriorities;
import com.tridium.cloudLink.forge.alarm.ForgeAlarmStates;
import com.tridium.cloudLink.forge.channel.BForgeAmqpAlarmChannelConfig;
import com.tridium.cloudLink.forge.util.ForgeUtils;
import com.tridium.cloudLink.util.AlarmUtil;
import com.tridium.json.JSONObject;
import com.tridium.json.JSONWriter;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrdList;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.BasicContext;
import javax.baja.util.BFormat;

public abstract class ForgeAmqpAlarmHandler
  extends ForgeAmqpHandler
{

  protected ForgeAmqpAlarmHandler(BForgeAmqpAlarmChannelConfig config)
  {
    super();
    // The config supplies the SystemGuid and SystemType values written into every serialized
    // alarm.
    this.config = config;
  }


  /**
   * Writes one complete JSON object, so the writer must be at a point where a value is allowed,
   * such as inside an array. Steps must stay in this order because buildBody depends on
   * alarmSource set during addTargetProperties.
   */
  protected void serializeAlarm(BAlarmRecord alarm)
  {
    jsonSerializer.object();
    jsonSerializer.key("Id").value(alarm.getUuid());
    jsonSerializer.key("CreatedTime").value(alarm.getTimestamp().encodeToString());
    jsonSerializer.key("CreatorId").value("NiagaraFramework");
    jsonSerializer.key("CreatorType").value("Niagara4");
    jsonSerializer.key("GeneratorId").value(config.getSystemGuid());
    jsonSerializer.key("GeneratorType").value("CloudLink");

    // Must run before buildBody, since it sets alarmSource, which buildBody reads for
    // AlarmSourceId.
    addTargetProperties(alarm, jsonSerializer);

    jsonSerializer.key("Body");

    jsonSerializer.object();
    jsonSerializer.key("Type").value("TextualBody");
    JSONObject bodyValue = new JSONObject();
    buildBody(bodyValue, alarm);
    // The body is embedded as a JSON-encoded string rather than a nested object, and Format tells
    // the receiver how to parse it.
    jsonSerializer.key("Value").value(bodyValue.toString());
    jsonSerializer.key("Format").value("application/json");
    jsonSerializer.endObject();

    jsonSerializer.key("TriggeringEvents");
    jsonSerializer.array();

    jsonSerializer.object();
    // The transition is written twice, once by tag and once by ordinal.
    jsonSerializer.key("EventType").value(alarm.getAlarmTransition().getTag());
    jsonSerializer.key("EventId").value(alarm.getAlarmTransition().getOrdinal());
    jsonSerializer.endObject();

    jsonSerializer.endArray();

    jsonSerializer.key("BodyProperties").array();

    jsonSerializer.object();
    jsonSerializer.key("Key").value("SystemType");
    jsonSerializer.key("Value").value(config.getSystemType());
    jsonSerializer.endObject();

    jsonSerializer.object();
    jsonSerializer.key("Key").value("SystemGuid");
    jsonSerializer.key("Value").value(config.getSystemGuid());
    jsonSerializer.endObject();

    jsonSerializer.object();
    jsonSerializer.key("Key").value("sourceOrdList");
    jsonSerializer.key("Value").value(alarm.getSource().encodeToString());
    jsonSerializer.endObject();

    jsonSerializer.endArray();

    jsonSerializer.key("AlarmState").value(getAlarmState(alarm).toString());
    jsonSerializer.key("Priority").value(getAlarmPriority(alarm).toString());
    jsonSerializer.key("AckState").value(getAlarmAckState(alarm).toString());
    jsonSerializer.key("AckTime").value(alarm.getAckTime().encodeToString());
    jsonSerializer.key("AckUser").value(alarm.getUser());

    jsonSerializer.endObject();
    // Set after the closing brace so the flag means at least one full alarm object has been
    // written; nothing in this class clears it.
    _hasData = true;
  }

  /*
   * Add the properties which identify what the alarm is referring to
   * 1) if the alarm source is a BControlPoint then TargetId = point cloudId (or the source id)
   *                                           and TargetType = Point
   * 2) if the alarm source is anything else then TargetId = source cloudId (or the source id)
   *                                              TargetType = Device
   * 3) TargetContext is always set to Alarm
   */
  private void addTargetProperties(BAlarmRecord alarm, JSONWriter jsonSerializer)
  {
    StringBuilder targetIdList = new StringBuilder();
    StringBuilder targetTypeList = new StringBuilder();
    // Cleared first so that, if resolution throws before the assignment below, the previous
    // alarm's source is not reused by buildBody.
    alarmSource = null;
    // The encoded ord list is the fallback id whenever AlarmUtil cannot supply one.
    String sourceId = alarm.getSource().encodeToString();

    try
    {
      final BOrdList source = alarm.getSource();
      log.finer(() -> String.format("ForgeAlarmMessage: getSource() alarm:%s; alarm source ordList=%s", alarm, source));

      BObject sourceObj = AlarmUtil.getSourceObject(alarm);
      BControlPoint sourcePoint = AlarmUtil.getSourcePoint(sourceObj);

      // save the BObject which is the source for this alarm for later
      alarmSource = sourceObj;
      // Once resolution gets this far, AlarmUtil's id replaces the ord-list fallback.
      sourceId = AlarmUtil.getSourceId(alarm);

      // A control point takes precedence: its cloud id is used, or else sourceId, and the type
      // becomes Point. Any other source is reported as Device.
      if(null != sourcePoint)
      {
        targetIdList.append(TagUtil.getCloudIdString(sourcePoint).orElse(sourceId));
        targetTypeList.append("Point");
      }
      else
      {
        targetIdList.append(TagUtil.getCloudIdString(sourceObj).orElse(sourceId));
        targetTypeList.append("Device");
      }
    }
    catch(Exception ex)
    {
      // Logged at CONFIG, with the stack trace attached only when FINE is enabled. The target then
      // falls back to the encoded ord list as a Device.
      log.log(Level.CONFIG, "Cannot resolve alarm to cloud point: " + ex, log.isLoggable(Level.FINE) ? ex : null);

      targetIdList.append(sourceId);
      targetTypeList.append("Device");
    }

    jsonSerializer.key("TargetId").value(targetIdList.toString());
    jsonSerializer.key("TargetType").value(targetTypeList.toString());
    jsonSerializer.key("TargetContext").value("Alarm");
  }

  private void buildBody(JSONObject bodyValue, BAlarmRecord record)
  {
    BFacets alarmData = record.getAlarmData();
    // Every alarm-data facet is copied. A msgText key in any letter case is run through BFormat
    // against the record, and other values are stored as they are.
    for (String key : alarmData.list())
    {
      if(key.equalsIgnoreCase("msgText"))
      {
        bodyValue.put(key, BFormat.make(alarmData.get(key).toString()).format(record));
      }
      else
      bodyValue.put(key, alarmData.get(key));
    }
    bodyValue.put("AlarmClass", record.getAlarmClassDisplayName(new BasicContext()));
    bodyValue.put("NormalTime", record.getNormalTime().encodeToString());
    bodyValue.put("LastUpdateTime", record.getLastUpdate().encodeToString());
    bodyValue.put("AckRequired", record.getAckRequired());
    bodyValue.put("Priority", record.getPriority());
    // AlarmSourceId is added only when the resolved source has a cloud id.
    TagUtil.getCloudIdString(alarmSource).ifPresent(cloudId -> bodyValue.put("AlarmSourceId", cloudId));
    bodyValue.put("AlarmState", record.getSourceState().getTag());
    bodyValue.put("AlarmTransition", record.getAlarmTransition().getTag());
  }

  private static ForgeAlarmStates getAlarmState(BAlarmRecord record)
  {
    // Ordinals 0 to 3 map to Normal, Offnormal, Fault and Alert; any other ordinal gives
    // Undefined.
    switch (record.getSourceState().getOrdinal())
    {
      case 0:
        return ForgeAlarmStates.Normal;
      case 1:
        return ForgeAlarmStates.Offnormal;
      case 2:
        return ForgeAlarmStates.Fault;
      case 3:
        return ForgeAlarmStates.Alert;
      default:
        return ForgeAlarmStates.Undefined;
    }
  }

  private static ForgeAckStates getAlarmAckState(BAlarmRecord record)
  {
    // Ordinals 0 to 2 map to Acked, Unacked and Pending; anything else gives Undefined.
    switch (record.getAckState().getOrdinal())
    {
      case 0:
        return ForgeAckStates.Acked;
      case 1:
        return ForgeAckStates.Unacked;
      case 2:
        return ForgeAckStates.Pending;
      default:
        return ForgeAckStates.Undefined;
    }

  }

  private static ForgeAlarmPriorities getAlarmPriority(BAlarmRecord record)
  {
      // Priorities fall into bands of 33 values up to 229, then 230 to 254 for Diagnostic. For
      // example, 100 lies in 98–130 and returns Error.
      int priority = record.getPriority();

      if (ForgeUtils.isBetween(priority, 0, 31)) return ForgeAlarmPriorities.Emergency;
      else if (ForgeUtils.isBetween(priority, 32, 64)) return ForgeAlarmPriorities.Alert;
      else if (ForgeUtils.isBetween(priority, 65, 97)) return ForgeAlarmPriorities.Critical;
      else if (ForgeUtils.isBetween(priority, 98, 130)) return ForgeAlarmPriorities.Error;
      else if (ForgeUtils.isBetween(priority, 131, 163)) return ForgeAlarmPriorities.Warning;
      else if (ForgeUtils.isBetween(priority, 164, 196)) return ForgeAlarmPriorities.Notice;
      else if (ForgeUtils.isBetween(priority, 197, 229)) return ForgeAlarmPriorities.Information;
      else if (ForgeUtils.isBetween(priority, 230, 254)) return ForgeAlarmPriorities.Diagnostic;

      // Values outside every band, such as 255 or a negative priority, end here.
      return ForgeAlarmPriorities.Undefined;
  }

  //region Private data

  ////////////////////////////////////////////////////////////////
  // Private data
  ////////////////////////////////////////////////////////////////

  protected final BForgeAmqpAlarmChannelConfig config;
  protected boolean _hasData;

  /**
   * Holds the source of the alarm currently being serialized, and is overwritten on each
   * serializeAlarm call.
   */
  private BIObject alarmSource;

  private static final Logger log = Logger.getLogger("cloudLink.channel.alarm");


  //endregion Private data

}
