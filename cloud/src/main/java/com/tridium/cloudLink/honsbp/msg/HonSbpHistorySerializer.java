package com.tridium.cloudLink.honsbp.msg;

import com.tridium.cloudLink.forge.msg.ForgeMsgConstants;
import com.tridium.cloudLink.forge.util.ForgeUtils;
import com.tridium.cloudLink.history.HistoryItemWrapper;
import com.tridium.json.JSONWriter;

/**
 * Writes history values as the HonSbp history update message: one object holding the array of
 * samples, each sample naming its point by cloud id. The two closing characters are written by
 * {@link #serializeEnd()}.
 */
public final class HonSbpHistorySerializer
{
  public HonSbpHistorySerializer(JSONWriter jsonSerializer)
  {
    this.jsonSerializer = jsonSerializer;
  }

  /**
   * Open the message object and its array of samples.
   */
  public void serializeStart()
  {
    jsonSerializer.object();
    jsonSerializer.key(ForgeMsgConstants.HISTORY_SAMPLES).array();
  }

  /**
   * Write one sample.
   */
  public void serializeRecord(HistoryItemWrapper item)
  {
    jsonSerializer.object();
    jsonSerializer.key(ForgeMsgConstants.POINT_ID).value(item.getCloudId());
    jsonSerializer.key(ForgeMsgConstants.EVENT_TIMESTAMP).value(item.getTimestamp().encodeToString());
    jsonSerializer.key(ForgeMsgConstants.VALUE).value(ForgeUtils.getStringValue(item.getValue()));
    jsonSerializer.key(ForgeMsgConstants.STATUS).value(item.getStatus());
    jsonSerializer.endObject();
  }

  /**
   * Close the array of samples and the message object.
   */
  public void serializeEnd()
  {
    jsonSerializer.endArray();
    jsonSerializer.endObject();
  }

  private final JSONWriter jsonSerializer;
}
