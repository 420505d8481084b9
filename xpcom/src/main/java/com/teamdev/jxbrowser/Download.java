package com.teamdev.jxbrowser;

public interface Download {
  boolean isResumable();
}
