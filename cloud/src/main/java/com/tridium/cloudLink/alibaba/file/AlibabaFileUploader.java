/*
 * Specializes the generic file uploader for Alibaba by supplying the upload stream, the status
 * object and the error policy that the base class's upload flow uses. Data is written through an
 * AlibabaOutputStream aimed at the URL taken from the upload info, and a failed upload is still
 * finalized.
 */
package com.tridium.cloudLink.alibaba.file;

import com.tridium.cloudLink.channel.BAbstractClientChannel;
import com.tridium.cloudLink.file.FileUploadRequest;
import com.tridium.cloudLink.file.FileUploadStatus;
import com.tridium.cloudLink.file.FileUploader;
import com.tridium.cloudLink.file.IFileUploadInfo;
import com.tridium.cloudLink.file.IFileUploadStatus;
import com.tridium.cloudLink.msg.IEndFileUploadHandler;
import com.tridium.cloudLink.msg.IStartFileUploadHandler;

import java.util.Map;

/**
 * AlibabaFileUploader
 *
 */
public class AlibabaFileUploader
  extends FileUploader
{
  public AlibabaFileUploader(BAbstractClientChannel channel)
  {
    super(channel);
  }

/*- Constructors -*/

  public AlibabaFileUploader(BAbstractClientChannel channel, Class<? extends IStartFileUploadHandler> startUploadClass, Class<? extends IEndFileUploadHandler> endUploadClass)
  {
    super(channel);

    // The handler classes for the start and end of an upload go into fields inherited from the
    // base class; the one-argument constructor does not set them here.
    this.startUploadClass = startUploadClass;
    this.endUploadClass   = endUploadClass;
  }

/*- Class Methods -*/

  protected IFileUploadStatus makeFileUploadStatus(FileUploadRequest fileUploadRequest, IFileUploadInfo uploadInfo)
  {
    return new FileUploadStatus(fileUploadRequest, uploadInfo);
  }

  @Override
  protected AlibabaOutputStream createUploadStream(IFileUploadInfo uploadInfo, Map<String, Object> metadata, BAbstractClientChannel channel)
  {
    // Content is sent as application/octet-stream, and the server-supplied upload metadata is
    // passed along so the stream can merge it into its request headers.
    return new AlibabaOutputStream(uploadInfo.getUrl(), "application/octet-stream", metadata, uploadInfo.getServerUploadMetadata(), channel);
  }

  /**
   * The argument is not read, so the result never depends on the failing status.
   */
  protected boolean shouldFinalizeWhenUploadError(IFileUploadStatus ignored)
  {
    // Always finalize, even when the upload failed
    return true;
  }
}
