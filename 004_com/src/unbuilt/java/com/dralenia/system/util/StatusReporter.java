/*
 * AppSettings subclass that reports each change to the inherited listener. It passes the
 * listener's settings name and a label from ConnectionHandler.simpleNameOf(this) to updateStatus,
 * and does nothing when no listener is set.
 */
package com.dralenia.system.util;

import com.dralenia.client.ConnectionHandler;
import com.dralenia.convert.AppSettings;

public class StatusReporter extends AppSettings
{
  public StatusReporter()
  {
  }

  @Override
  public final void onChanged()
  {
    if(listener == null) return;

    String label = ConnectionHandler.simpleNameOf(this);

    listener.updateStatus(listener.getSettings().getName(), label);
  }
}
