/*
 * Connects the generic uploader to Azure blob storage. Each upload gets an AzureFileUploadStatus
 * built from the request and the info the start handler returned. Its bytes are written through an
 * AzureBlobOutputStream whose block size comes from the channel configuration.
 */
package com.tridium.cloudLink.azure.file;

import com.tridium.cloudLink.channel.BAbstractClientChannel;
import com.tridium.cloudLink.file.FileUploadOutputStream;
import com.tridium.cloudLink.file.FileUploadRequest;
import com.tridium.cloudLink.file.FileUploader;
import com.tridium.cloudLink.file.IFileUploadInfo;
import com.tridium.cloudLink.file.IFileUploadStatus;
import com.tridium.cloudLink.msg.IEndFileUploadHandler;
import com.tridium.cloudLink.msg.IStartFileUploadHandler;

import java.util.Map;

import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;

/**
 * Class for uploading files through the azure cloudlink driver
 */
public class AzureBlobFileUploader extends FileUploader
{
  public AzureBlobFileUploader(BAbstractClientChannel channel)
  {
    super(channel);
  }

  /**
   * Also stores the start and end handler classes given by the caller, beside the channel.
   */
  public AzureBlobFileUploader(BAbstractClientChannel channel,
                               Class<? extends IStartFileUploadHandler> startUploadClass,
                               Class<? extends IEndFileUploadHandler> endUploadClass)
  {
    super(channel);
    this.startUploadClass = startUploadClass;
    this.endUploadClass = endUploadClass;
  }

  @Override
  protected IFileUploadStatus makeFileUploadStatus(FileUploadRequest request, IFileUploadInfo uploadInfo)
  {
    return new AzureFileUploadStatus(request, uploadInfo);
  }

  @Override
  protected FileUploadOutputStream createUploadStream(IFileUploadInfo uploadInfo,
                                                      Map<String, Object> metadata,
                                                      BAbstractClientChannel channel)
  {
    // Kept when the channel config has no numeric uploadBlockSize entry; a missing or non-numeric
    // value falls through unchanged.
    int blockSize = 4194304; // 4 MiB default value

    // check channel configuration for altered block size value
    BValue blockSizeValue = channel.getChannelConfig().get("uploadBlockSize");
    if (blockSizeValue instanceof BNumber)
    {
      // For example, a numeric entry of 1048576 makes each block 1 MiB instead of 4 MiB.
      blockSize = ((BNumber)blockSizeValue).getInt();
    }

    // Every upload is sent as generic binary to the URL carried by the upload info.
    return new AzureBlobOutputStream(uploadInfo.getUrl(), blockSize, "application/octet-stream", metadata, channel);
  }

  protected boolean shouldFinalizeWhenUploadError(IFileUploadStatus status)
  {
    // uploads are always finalized, even after an upload error
    return true;
  }
}
