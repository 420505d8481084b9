/*
 * Shared constants: RGB colors packed as 0xRRGGBB integers with no alpha, two-letter language
 * codes, the fonts for titles and messages, and a license key string.
 */
package com.dralenia.peig.tools;

import java.awt.Font;

public final class Constants {
	
    public static final int BLUE = 0x167EFC;
    public static final int RED = 0xff0000;
    public static final int GREEN = 0x6DD142;
    public static final int GRAY = 0x7C7C7C;
    
    public static final String LANGUAGE_CZECH = "cz";
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_CHINESE = "zh";

    public static final Font TITLE_FONT = new Font("Arial", Font.BOLD, 22);
    public static final Font MESSAGE_FONT = new Font("Arial", Font.PLAIN, 18);
    public static final String JXKEY = "YOUR_JX_LICENSE_KEY";
}
