package com.tridium.cloudLink.forge.msg;

import com.tridium.cloudLink.file.IFileUploadInfo;
import com.tridium.json.JSONException;
import com.tridium.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Forge Cloud start file upload result.
 *
 */
public class ForgeHttpStartFileUploadResult implements IFileUploadInfo
{
  /**
   * Malformed JSON or a missing key is logged at FINE and thrown on, so no result holds a null
   * URL or correlation ID.
   */
  public ForgeHttpStartFileUploadResult(String body)
  {
    Map<String, String> headers = new HashMap<>();
    try
    {
      JSONObject payload = new JSONObject(body);
      // If CorrelationId is missing, the exception skips all further parsing.
      uploadId = payload.getString(CORRELATION_ID);
      // The upload URL comes from the nested ApiCall object when it is present, otherwise from the
      // top level. Headers are read only from ApiCall.
      JSONObject source = payload.has(API_CALL) ? payload.getJSONObject(API_CALL) : payload;
      uploadUrl = source.getString(UPLOAD_URL);
      if (payload.has(API_CALL))
      {
        JSONObject apiCall = payload.getJSONObject(API_CALL);
        uploadUrl = apiCall.getString(UPLOAD_URL);
        if (apiCall.has(HEADERS))
        {
          JSONObject headersObj = apiCall.getJSONObject(HEADERS);
          Iterator<String> keys = headersObj.keys();
          while (keys.hasNext())
          {
            String key = keys.next();
            headers.put(key, (String) headersObj.get(key));
          }
        }
      }
      else
      {
        uploadUrl = payload.getString(UPLOAD_URL);
      }
    }
    catch (JSONException ex)
    {
      log.log(Level.FINE, "error parsing start file upload response message", ex);
      throw ex;
    }
    // The map is never null and is empty when no headers were read.
    this.serverUploadMetadata = Collections.unmodifiableMap(headers);
  }

  @Override
  public String getCorrelationId()
  {
    return uploadId;
  }

  @Override
  public String getUrl()
  {
    return uploadUrl;
  }

  @Override
  public Map<String, String> getServerUploadMetadata()
  {
    return serverUploadMetadata;
  }

  private String uploadId;
  private String uploadUrl;
  private final Map<String, String> serverUploadMetadata;
  private static final Logger log = Logger.getLogger("cloudLink.file.upload");
  private static final String CORRELATION_ID = "CorrelationId";
  private static final String UPLOAD_URL = "FileUploadSasUrl";
  private static final String API_CALL = "ApiCall";
  private static final String HEADERS = "Headers";
}
