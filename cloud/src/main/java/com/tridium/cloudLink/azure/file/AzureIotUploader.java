package com.tridium.cloudLink.azure.file;

import com.tridium.cloudLink.azure.msg.AzureGetSasUrlHandler;
import com.tridium.cloudLink.azure.msg.AzureUpdateFileUploadStatusHandler;
import com.tridium.cloudLink.channel.BAbstractClientChannel;

/**
 * Uploads files through an Azure IoT hub: the hub hands out the blob's SAS URL, the blocks go to
 * blob storage, and the hub is notified of the outcome.
 */
public class AzureIotUploader extends AzureBlobFileUploader
{
  public AzureIotUploader(BAbstractClientChannel channel)
  {
    super(channel, AzureGetSasUrlHandler.class, AzureUpdateFileUploadStatusHandler.class);
  }
}
