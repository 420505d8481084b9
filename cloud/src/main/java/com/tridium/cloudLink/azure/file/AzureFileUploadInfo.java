package com.tridium.cloudLink.azure.file;

import com.tridium.cloudLink.file.IFileUploadInfo;
import com.tridium.json.JSONObject;

/**
 * Azure flavor for file upload context
 */
public class AzureFileUploadInfo implements IFileUploadInfo
{
  /**
   * Parse response JSON for upload SAS URL information
   * @param payload JSON response from server
   */
  public AzureFileUploadInfo(JSONObject payload)
  {
    // All five fields are read once here and are never changed afterwards.
    this.correlationId = payload.getString("correlationId");
    this.hostName = payload.getString("hostName");
    this.containerName = payload.getString("containerName");
    this.blobName = payload.getString("blobName");
    this.sasToken = payload.getString("sasToken");
  }

  /**
   * Get the URL to upload the file
   * @return The upload URL
   */
  @Override
  public String getUrl()
  {
    return String.format("https://%s/%s/%s%s", hostName, containerName, blobName, sasToken);
  }

  /**
   * Get correlation ID for the file upload
   * @return The correlation ID
   */
  @Override
  public String getCorrelationId()
  {
    return correlationId;
  }

  /*
   * Final and empty so subclasses cannot add a finalizer
   */
  @Override
  protected final void finalize()
  {}

  private final String correlationId;
  private final String hostName;
  private final String containerName;
  private final String blobName;
  private final String sasToken;
}
