package com.teamdev.jxbrowser1;

public interface WindowCreator {
}
