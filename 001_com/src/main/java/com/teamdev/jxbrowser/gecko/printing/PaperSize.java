package com.teamdev.jxbrowser.gecko.printing;

public interface PaperSize {
}
