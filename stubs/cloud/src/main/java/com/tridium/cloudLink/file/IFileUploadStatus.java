// Stand-in for the cloud connector core (not here): how one upload went.
package com.tridium.cloudLink.file;

public interface IFileUploadStatus
{
  FileUploadRequest getRequest();

  IFileUploadInfo getInfo();

  /** The error that ended the upload, or null when it succeeded. */
  Throwable getError();

  void setError(Throwable error);
}
