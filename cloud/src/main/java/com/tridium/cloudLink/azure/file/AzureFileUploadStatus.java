package com.tridium.cloudLink.azure.file;

import com.tridium.cloudLink.file.FileUploadRequest;
import com.tridium.cloudLink.file.FileUploadStatus;
import com.tridium.cloudLink.file.IFileUploadInfo;

/**
 * Azure flavor of the status of a file upload, reported to the IoT hub by the end upload handler
 */
public class AzureFileUploadStatus extends FileUploadStatus
{
  public AzureFileUploadStatus(FileUploadRequest request, IFileUploadInfo uploadInfo)
  {
    super(request, uploadInfo);
  }
}
