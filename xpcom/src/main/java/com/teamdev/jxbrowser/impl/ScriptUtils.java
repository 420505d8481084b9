package com.teamdev.jxbrowser.impl;

public final class ScriptUtils {

    /**
     * Wraps the script in an eval call whose result is stored in the
     * JXBROWSER_RETURN_VALUE attribute of the document body.
     *
     * @param script to embed
     *
     * @return the wrapping script
     */
    public static String toJsEvalScript(final String script) {
        StringBuilder builder = new StringBuilder();
        builder.append("var returnValue = eval('");
        appendEscaped(builder, script);
        builder.append("');");
        builder.append("document.body.setAttribute('");
        builder.append("JXBROWSER_RETURN_VALUE");
        builder.append("', returnValue);");
        builder.append("void(0);");

        return builder.toString();
    }

    private static void appendEscaped(final StringBuilder builder, final String script) {
        for (int i = 0, length = script.length(); i < length; i++) {
            char ch = script.charAt(i);
            if (ch > 0xfff) {
                builder.append("\\u").append(Integer.toHexString(ch).toUpperCase());
            } else if (ch > 0xff) {
                builder.append("\\u0").append(Integer.toHexString(ch).toUpperCase());
            } else if (ch > 0x7f) {
                builder.append("\\u00").append(Integer.toHexString(ch).toUpperCase());
            } else if (ch < 32) {
                switch (ch) {
                    case '\b':
                        builder.append('\\');
                        builder.append('b');
                        break;
                    case '\n':
                        builder.append('\\');
                        builder.append('n');
                        break;
                    case '\t':
                        builder.append('\\');
                        builder.append('t');
                        break;
                    case '\f':
                        builder.append('\\');
                        builder.append('f');
                        break;
                    case '\r':
                        builder.append('\\');
                        builder.append('r');
                        break;
                    default:
                        if (ch > 0xf) {
                            builder.append("\\u00").append(Integer.toHexString(ch).toUpperCase());
                        } else {
                            builder.append("\\u000").append(Integer.toHexString(ch).toUpperCase());
                        }
                        break;
                }
            } else {
                switch (ch) {
                    case '\'':
                        builder.append('\\');
                        builder.append('\'');
                        break;
                    case '"':
                        builder.append('\\');
                        builder.append('"');
                        break;
                    case '\\':
                        builder.append('\\');
                        builder.append('\\');
                        break;
                    default:
                        builder.append(ch);
                        break;
                }
            }
        }
    }
}
