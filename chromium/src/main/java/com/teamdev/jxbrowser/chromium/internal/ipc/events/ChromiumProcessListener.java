/*
 * Callback told the child process's exit code once it has ended.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.events;

import java.util.EventListener;

public interface ChromiumProcessListener extends EventListener {
    void onExit(long code);
}
