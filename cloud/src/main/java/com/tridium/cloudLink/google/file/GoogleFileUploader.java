/*
 * Specializes the generic file uploader for Google by supplying a GoogleOutputStream for each
 * upload and a plain FileUploadStatus for each request. The stream gets its URL and server-side
 * metadata from the upload info, a fixed binary content type, the caller's metadata, and the
 * client channel. Finalization is requested after upload errors as well as after successful
 * uploads.
 */
package com.tridium.cloudLink.google.file;

import com.tridium.cloudLink.channel.BAbstractClientChannel;
import com.tridium.cloudLink.file.FileUploadRequest;
import com.tridium.cloudLink.file.FileUploadStatus;
import com.tridium.cloudLink.file.FileUploader;
import com.tridium.cloudLink.file.IFileUploadInfo;
import com.tridium.cloudLink.file.IFileUploadStatus;
import com.tridium.cloudLink.msg.IEndFileUploadHandler;
import com.tridium.cloudLink.msg.IStartFileUploadHandler;

import java.util.Map;

public class GoogleFileUploader
  extends FileUploader
{
  public GoogleFileUploader(BAbstractClientChannel clientChannel)
  {
    super(clientChannel);
  }

  public GoogleFileUploader(
    BAbstractClientChannel clientChannel,
    Class<? extends IStartFileUploadHandler> startUploadClass,
    Class<? extends IEndFileUploadHandler> endUploadClass)
  {
    super(clientChannel);
    // These fields are inherited: the handler classes are stored for the base uploader, and the
    // one-argument constructor leaves them unset here.
    this.startUploadClass = startUploadClass;
    this.endUploadClass = endUploadClass;
  }

  protected IFileUploadStatus makeFileUploadStatus(FileUploadRequest request, IFileUploadInfo uploadInfo)
  {
    return new FileUploadStatus(request, uploadInfo);
  }

  @Override
  protected GoogleOutputStream createUploadStream(
    IFileUploadInfo uploadInfo,
    Map<String, Object> metadata,
    BAbstractClientChannel channel)
  {
    // The content type is fixed, so every upload is sent as generic binary whatever the file
    // holds.
    return new GoogleOutputStream(
      uploadInfo.getUrl(),
      "application/octet-stream",
      metadata,
      uploadInfo.getServerUploadMetadata(),
      channel);
  }

  protected boolean shouldFinalizeWhenUploadError(IFileUploadStatus status)
  {
    // Returns true for every status, so finalization also runs after any failed upload.
    return true;
  }
}
