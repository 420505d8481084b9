// Stand-in for the cloud connector core (not here): asks the cloud where to upload a file.
package com.tridium.cloudLink.msg;

import com.tridium.cloudLink.ICloudLinkMessageHandler;
import com.tridium.cloudLink.file.FileUploadRequest;
import com.tridium.cloudLink.file.IFileUploadInfo;

public interface IStartFileUploadHandler
  extends ICloudLinkMessageHandler<IFileUploadInfo>
{
  static String getOperationId() { return "startFileUpload"; }

  int add(FileUploadRequest value);
}
