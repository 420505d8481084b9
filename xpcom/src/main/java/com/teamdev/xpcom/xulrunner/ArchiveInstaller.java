package com.teamdev.xpcom.xulrunner;

public interface ArchiveInstaller {
}
