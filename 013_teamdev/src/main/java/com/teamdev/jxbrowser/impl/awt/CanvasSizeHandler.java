package com.teamdev.jxbrowser.impl.awt;

public interface CanvasSizeHandler {
  java.lang.Object chrome = null;
}
