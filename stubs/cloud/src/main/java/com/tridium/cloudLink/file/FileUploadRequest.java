// Stand-in for the cloud connector core (not here): a file to upload, its name and metadata.
package com.tridium.cloudLink.file;

import java.io.InputStream;
import java.util.Map;

public class FileUploadRequest
{
  public FileUploadRequest(String fileName, InputStream content, Map<String, Object> metadata)
  {
    this.fileName = fileName;
    this.content = content;
    this.metadata = metadata;
  }

  public String getFileName() { return fileName; }
  public InputStream getContent() { return content; }
  public Map<String, Object> getMetadata() { return metadata; }

  private final String fileName;
  private final InputStream content;
  private final Map<String, Object> metadata;
}
