package com.teamdev.jxbrowser.gecko.prompt;

public interface PromptHandler {
}
