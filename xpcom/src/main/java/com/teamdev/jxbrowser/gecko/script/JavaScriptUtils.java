package com.teamdev.jxbrowser.gecko.script;

public class JavaScriptUtils {

    public static final String RETURN_VALUE_ATTR_NAME = "JXBROWSER_RETURN_VALUE";

    public static String prepareJavaScript(String script) {
        StringBuilder out = new StringBuilder();

        StringBuilder js = new StringBuilder();
        appendEscaped(js, script);

        // encapsulate the JavaScript for execution
        out.append("var returnValue = eval(");
        out.append('"');
        out.append(js);
        out.append('"');
        out.append(");");
        out.append("document.body.setAttribute(");
        out.append('"');
        out.append(RETURN_VALUE_ATTR_NAME);
        out.append('"');
        out.append(',');
        out.append("returnValue");
        out.append(");");
        out.append("void(0);");

        return out.toString();
    }

    /**
     * Escape special characters of the input string and append the result into the output string.
     *
     * @param out   result string
     * @param input input string
     */
    private static void appendEscaped(StringBuilder out, String input) {
        int length = input.length();
        boolean insideString1 = false;
        boolean insideString2 = false;
        boolean insideLineComment = false;
        boolean insideBlockComment = false;
        for (int i = 0; i < length; i++) {
            char chr = input.charAt(i);
            char next = i + 1 < length ? input.charAt(i + 1) : 0;

            if (insideLineComment) {
                if (chr == '\n' || chr == '\r') {
                    insideLineComment = false;
                }
            } else if (insideBlockComment) {
                if (chr == '/' && input.charAt(i - 1) == '*') {
                    insideBlockComment = false;
                }
            } else if (insideString1) {
                if (chr == '\'') {
                    insideString1 = false;
                }
            } else if (insideString2) {
                if (chr == '\"') {
                    insideString2 = false;
                }
            } else if (chr == '\'') {
                insideString1 = true;
            } else if (chr == '\"') {
                insideString2 = true;
            } else if (chr == '/' && next == '/') {
                insideLineComment = true;
            } else if (chr == '/' && next == '*') {
                insideBlockComment = true;
            }

            if (chr > 0x0FFF) {
                out.append("\\u").append(toHexCode(chr));
            } else if (chr > 0x00FF) {
                out.append("\\u0").append(toHexCode(chr));
            } else if (chr > 0x007F) {
                out.append("\\u00").append(toHexCode(chr));
            } else if (chr < 32) {
                switch (chr) {
                    case '\b':
                        out.append('\\');
                        out.append('b');
                        break;
                    case '\t':
                        out.append('\\');
                        out.append('t');
                        break;
                    case '\n':
                        out.append('\\');
                        if (insideString1 || insideString2) {
                            out.append('\n');
                        } else {
                            out.append('n');
                        }
                        break;
                    case '\f':
                        out.append('\\');
                        out.append('f');
                        break;
                    case '\r':
                        out.append('\\');
                        if (insideString1 || insideString2) {
                            out.append('\r');
                        } else {
                            out.append('r');
                        }
                        break;
                    default:
                        if (chr > 0xF) {
                            out.append("\\u00").append(toHexCode(chr));
                        } else {
                            out.append("\\u000").append(toHexCode(chr));
                        }
                        break;
                }
            } else {
                switch (chr) {
                    case '\'':
                        out.append('\\');
                        out.append('\'');
                        break;
                    case '\"':
                        out.append('\\');
                        out.append('"');
                        break;
                    case '\\':
                        out.append('\\');
                        out.append('\\');
                        break;
                    default:
                        out.append(chr);
                }
            }
        }
    }

    private static String toHexCode(char chr) {
        return Integer.toHexString(chr).toUpperCase();
    }

}
