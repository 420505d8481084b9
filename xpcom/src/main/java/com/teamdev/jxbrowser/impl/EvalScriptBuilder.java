package com.teamdev.jxbrowser.impl;

public final class EvalScriptBuilder {

    public static String buildEvalScript(String snippet) {
        final StringBuilder builder = new StringBuilder();
        builder.append("var returnValue = eval('");
        appendEscaped(builder, snippet);
        builder.append("');");
        builder.append("document.body.setAttribute('");
        builder.append("JXBROWSER_RETURN_VALUE");
        builder.append("', returnValue);");                
        builder.append("void(0);");
        return builder.toString();
    }

    private static void appendEscaped(StringBuilder builder, String script) {
        int length = script.length();
        for (int i = 0; i < length; i++) {
            char chr = script.charAt(i);
            if (chr >= 0x1000) {
                builder.append("\\u").append(Integer.toHexString(chr).toUpperCase());
            } else if (chr >= 0x0100) {
                builder.append("\\u0").append(Integer.toHexString(chr).toUpperCase());
            } else if (chr > 0x7F) {
                builder.append("\\u00").append(Integer.toHexString(chr).toUpperCase());
            } else if (chr < 32) {
                switch (chr) {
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
                        if (chr > 0xf) {
                            builder.append("\\u00").append(Integer.toHexString(chr).toUpperCase());
                        } else {
                            builder.append("\\u000").append(Integer.toHexString(chr).toUpperCase());
                        }
                        break;
                }
            } else {
                switch (chr) {
                    case '"':
                        builder.append('\\');
                        builder.append('"');
                        break;
                    case '\\':
                        builder.append('\\');
                        builder.append('\\');
                        break;
                    case '\'':
                        builder.append('\\');
                        builder.append('\'');
                        break;
                    default:
                        builder.append(chr);
                        break;
                }
            }
        }
    }
}
