// Stand-in for the cloud connector core (not here): tells the cloud how an upload ended.
package com.tridium.cloudLink.msg;

import com.tridium.cloudLink.ICloudLinkMessageHandler;
import com.tridium.cloudLink.file.IFileUploadStatus;

public interface IEndFileUploadHandler
  extends ICloudLinkMessageHandler<Void>
{
  static String getOperationId() { return "endFileUpload"; }

  int add(IFileUploadStatus value);
}
