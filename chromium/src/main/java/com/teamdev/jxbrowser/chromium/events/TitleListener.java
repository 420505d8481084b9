package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

public interface TitleListener extends EventListener {
    void onTitleChange(TitleEvent event);
}
