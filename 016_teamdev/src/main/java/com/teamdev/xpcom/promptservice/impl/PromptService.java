package com.teamdev.xpcom.promptservice.impl;

public interface PromptService {
}
