package com.teamdev.jxbrowser.cookie;

public interface HttpCookie {
}
