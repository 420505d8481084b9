package com.teamdev.jxbrowser.gecko.prompt;

public interface nsPromptService {
  void setPromptHandler(com.teamdev.jxbrowser.gecko.prompt.PromptHandler a0);
}
