// Stand-in for the cloud connector core (not here): how one upload went.
package com.tridium.cloudLink.file;

public class FileUploadStatus
  implements IFileUploadStatus
{
  public FileUploadStatus(FileUploadRequest request, IFileUploadInfo info)
  {
    this.request = request;
    this.info = info;
  }

  @Override public FileUploadRequest getRequest() { return request; }
  @Override public IFileUploadInfo getInfo() { return info; }
  @Override public Throwable getError() { return error; }
  @Override public void setError(Throwable error) { this.error = error; }

  private final FileUploadRequest request;
  private final IFileUploadInfo info;
  private volatile Throwable error;
}
