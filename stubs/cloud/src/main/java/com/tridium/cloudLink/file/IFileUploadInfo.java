// Stand-in for the cloud connector core (not here): where the cloud said a file goes.
package com.tridium.cloudLink.file;

import java.util.Collections;
import java.util.Map;

public interface IFileUploadInfo
{
  String getUrl();

  String getCorrelationId();

  /** Headers the cloud asked to be sent with each upload request. */
  default Map<String, String> getServerUploadMetadata() { return Collections.emptyMap(); }
}
