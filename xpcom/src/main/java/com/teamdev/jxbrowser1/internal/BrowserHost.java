package com.teamdev.jxbrowser1.internal;

public interface BrowserHost {
  java.awt.Component getComponent();
}
