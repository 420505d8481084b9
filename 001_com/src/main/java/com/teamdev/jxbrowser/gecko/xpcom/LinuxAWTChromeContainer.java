package com.teamdev.jxbrowser.gecko.xpcom;

public interface LinuxAWTChromeContainer {
}
