package com.teamdev.jxbrowser.print;

public interface PaperSize {
}
