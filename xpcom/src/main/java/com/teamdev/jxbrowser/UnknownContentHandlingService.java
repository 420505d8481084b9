package com.teamdev.jxbrowser;

public interface UnknownContentHandlingService {
}
