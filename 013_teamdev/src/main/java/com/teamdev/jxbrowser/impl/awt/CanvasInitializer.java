package com.teamdev.jxbrowser.impl.awt;

public interface CanvasInitializer {
  java.lang.Object siteWindow = null;
}
