package standin.chromium;

import java.nio.charset.StandardCharsets;

/**
 * Part of the engine stand-in: script values in the text form the library's value parser reads
 * and writes ("i:1;", "b:1;", "n:2.5;", "s:<byte length>;<text>;", "o:null;", "o:undefined;",
 * "o:object;").
 */
final class Values {

    /** The script engine's undefined, which a Java method hands to a script as undefined. */
    private static final Object UNDEFINED = org.openjdk.nashorn.internal.runtime.Undefined.getUndefined();

    private Values() {
    }

    static String encode(Object value) {
        if (value == null) {
            return "o:null;";
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "b:1;" : "b:0;";
        }
        if (value instanceof Integer) {
            return "i:" + value + ";";
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && Math.abs(number) <= Integer.MAX_VALUE) {
                return "i:" + (int) number + ";";
            }
            return "n:" + number + ";";
        }
        if (value instanceof CharSequence) {
            String text = value.toString();
            return "s:" + text.getBytes(StandardCharsets.UTF_8).length + ";" + text + ";";
        }
        if (value.getClass().getName().endsWith("Undefined")) {
            return "o:undefined;";
        }
        return "o:object;";
    }

    /** The first value of an encoded list, as a script value (undefined when there is none). */
    static Object decode(String encoded) {
        if (encoded == null || encoded.length() < 2) {
            return UNDEFINED;
        }
        String tag = encoded.substring(0, 2);
        String rest = encoded.substring(2);
        int end = rest.indexOf(';');
        String token = end < 0 ? rest : rest.substring(0, end);
        switch (tag) {
            case "i:":
                return Integer.valueOf(token);
            case "b:":
                return Integer.parseInt(token) != 0;
            case "n:":
                return Double.valueOf(token);
            case "s:": {
                byte[] bytes = rest.substring(end + 1).getBytes(StandardCharsets.UTF_8);
                return new String(bytes, 0, Integer.parseInt(token), StandardCharsets.UTF_8);
            }
            case "o:":
                return token.equals("undefined") ? UNDEFINED : null;
            default:
                return null;
        }
    }
}
