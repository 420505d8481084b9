package com.teamdev.xpcom.util;

import java.util.Set;

/**
 * A filter of the file picker: the file name patterns (such as "*.txt") it lets through.
 */
public interface ExtensionFilter {

    Set<String> getExtensions();
}
