/*
 * Static helpers for building a callback URI and parsing query parameters, shuffling arrays,
 * escaping file names, filling positional templates, polling and sleeping, and checking a URL
 * prefix. replaceString underlies both the template filler and replaceAll, which the query parser
 * uses. The waitFor variants sleep in fixed steps while polling a Guard. Waiter pairs a Timer task
 * with a sleeping thread so that whichever ends first runs postComplete.
 */
package com.dralenia.util;

import com.dralenia.common.log.Log;
import com.dralenia.common.util.StringUtils;
import com.dralenia.util.encoding.Base64;
import com.dralenia.util.encoding.URLDecoder;
import com.dralenia.util.encoding.URLEncoder;

import java.util.HashMap;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class CoreUtils {

    private static final String TAG = "CoreUtils";

    /**
     * dralenia://callback?authId=[Base64 URLencode]&bindingId=[Base64 URLencode]&bindingKey=[Base64
     * URLencode]&r3Url=[URLencode]
     *
     * @param _authId
     * @param _bindingId
     * @param _bindingKey
     * @param _r3Url
     * @return the callback URI
     */
    public static String constructUri(byte[] _authId, byte[] _bindingId, byte[] _bindingKey, char[] _r3Url) {
        String uri = "dralenia://callback?";
        String authId = Base64.encode(_authId);
        String bindingId = Base64.encode(_bindingId);
        String bindingKey = Base64.encode(_bindingKey);
        String r3Url = new String(_r3Url);

        // Parameters are appended in a fixed order: authId, bindingId, bindingKey, r3Url.
        // retrieveURLParams splits such a query back into name/value pairs.
        uri = uri + "authId=" + URLEncoder.encode(authId);
        uri = uri + "&bindingId=" + URLEncoder.encode(bindingId);
        uri = uri + "&bindingKey=" + URLEncoder.encode(bindingKey);
        uri = uri + "&r3Url=" + URLEncoder.encode(r3Url);
        return uri;
    }

    public static HashMap<String, String> retrieveURLParams(String urlString) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            // Parsing happens only when the split on '?' gives exactly two parts; otherwise the
            // map comes back empty.
            String[] params = StringUtils.split(urlString, "?");
            if (params.length == 2) {
                params = StringUtils.split(params[1], "&");
                for (String param : params) {
                    String name = "";
                    String value = "";
                    // A parameter without '=' maps its whole text to an empty value, so "a=b&c"
                    // gives a→"b" and c→"". A repeated name keeps its last value.
                    int pos = param.indexOf("=");
                    if (pos == -1) {
                        name = param;
                    } else {
                        name = param.substring(0, pos);
                        value = param.substring(pos + 1);
                    }
                    // decode as UTF-8
                    value = URLDecoder.decode(value, "UTF-8");
                    // decoding turns pluses into spaces, so replace them back
                    value = replaceAll(value, " ", "+");
                    map.put(name, value);
                }
            }
        } catch (Exception e) {
            // On any exception, the pairs parsed so far are still returned.
            Log.e(TAG, e.getMessage(), e);
        }
        return map;
    }

// Implementing Fisher–Yates shuffle
    public static String[] shuffleArray(String[] ar) {

        // Works on a copy, so the input order is untouched. Each step from the end swaps slot i
        // with a random slot in 0..i. Arrays of length 0 or 1 come back as plain copies.
        String[] shuffled = new String[ar.length];
        Random rnd = new Random();

        for (int i = 0; i < ar.length; i++) {
            shuffled[i] = new String(ar[i]);
        }

        for (int i = ar.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            String temp = shuffled[index];
            shuffled[index] = shuffled[i];
            shuffled[i] = temp;
        }

        return shuffled;
    }

// Implementing Fisher–Yates shuffle
    public static int[] shuffleArray(int[] ar) {

        int[] shuffled = new int[ar.length];
        Random rnd = new Random();

        for (int i = 0; i < ar.length; i++) {
            shuffled[i] = ar[i];
        }

        for (int i = ar.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            int temp = shuffled[index];
            shuffled[index] = shuffled[i];
            shuffled[i] = temp;
        }

        return shuffled;
    }

// Implementing Fisher–Yates shuffle
    public static byte[][] shuffleArray(byte[][] ar) {

        // Only the outer array is copied; each inner byte array is the same object as in the
        // input.
        byte[][] shuffled = new byte[ar.length][];
        Random rnd = new Random();

        for (int i = 0; i < ar.length; i++) {
            shuffled[i] = ar[i];
        }

        for (int i = ar.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            byte[] temp = shuffled[index];
            shuffled[index] = shuffled[i];
            shuffled[i] = temp;
        }

        return shuffled;
    }

    /**
     * Escapes each control char, each char at or above 127, '/', '.', '\\' and the '_' escape
     * itself as '_' plus lowercase hex, padded to two digits below 16. For example, "a.b" gives
     * "a_2eb", "_" gives "_5f" and a tab gives "_09". Chars above 255 take three or four hex
     * digits.
     */
    public static String toFileName(String s) {
        final char escape = '_';
        final int len = s.length();
        final StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            final char ch = s.charAt(i);
            if (ch < ' ' || ch >= 127 || ch == '/' || ch == '.' || ch == '\\'
                    || ch == escape) {
                sb.append(escape);
                if (ch < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Fills {0}, {1}, ... in order from the brace-wrapped values in param: template "Hi {0} and
     * {1}" with param "{Ann}{Bob}" gives "Hi Ann and Bob". Only the first occurrence of each
     * placeholder is replaced. Text before the first '{' also counts as a value, and text after a
     * '}' up to the next '{' is dropped.
     */
    public static String messageFormatString(String template, String param) {
        String res = template;
        String PREFIX = "{";
        String SUFFIX = "}";

        StringTokenizer tokenizer = new StringTokenizer(param, PREFIX);
        int idx = 0;

        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.length() > 0) {
                StringTokenizer tempTokenizer = new StringTokenizer(token, SUFFIX);
                if (tempTokenizer.hasMoreTokens()) {
                    String value = tempTokenizer.nextToken();
                    res = replaceString(res, PREFIX + idx + SUFFIX, value);
                    idx++;
                }
            }
        }
        return res;
    }

    /**
     * Replaces only the first occurrence of the text passed as replacement with value, and returns
     * origin unchanged if that text is absent.
     */
    private static String replaceString(String origin, String replacement, String value) {
        if (origin.indexOf(replacement) > -1) {
            int idx1 = origin.indexOf(replacement);
            int idx2 = idx1 + replacement.length();
            String res = origin.substring(0, idx1) + value + origin.substring(idx2);
            return res;
        }
        return origin;
    }

    /**
     * Repeats the first-occurrence replacement until the text is gone. Each pass rescans from the
     * start, so text produced by an earlier pass is searched again.
     */
    public static String replaceAll(String origin, String replacement, String value) {
        String str = origin;
        while (str.indexOf(replacement) != -1) {
            str = replaceString(str, replacement, value);
        }
        return str;
    }

    /**
     * Waits for a while and re-checks a condition.
     *
     * @param wait a time (in ms) to wait between condition checks
     * @param limit an overall time limit (in ms) of waiting
     * @param tester a condition to check
     * @return re-check result at the end of waiting
     */
    public static boolean waitFor(long wait, long limit, Guard tester) {
        long time = 0;
        // The guard is checked before any sleep, so a condition that is already finished returns
        // true at once. Steps run while elapsed plus wait stays within limit, and at most 1000
        // times: wait 100 with limit 350 sleeps three times, to 300, and returns the last check.
        boolean succ = tester.isFinished();
        int maxCnt = 1000;
        while (!succ && ((time + wait) <= limit) && (maxCnt > 0)) {

            try {
                Thread.sleep(wait);
            } catch (InterruptedException ex) {
                // The interrupt flag stays set afterwards, so each later sleep throws at once and
                // the remaining steps pass without delay.
                Log.d(TAG, ex);
                // Restore the interrupted status
                Thread.currentThread().interrupt();
            }

            succ = tester.isFinished();
            time += wait;
            maxCnt--;
        }
        return succ;
    }

    /**
     * Same polling as waitFor but with no 1000-step cap, so the step count comes only from limit
     * and wait.
     */
    public static boolean waitFor2(long wait, long limit, Guard tester) {
        long time = 0;
        boolean succ = tester.isFinished();
        while (!succ && (time + wait) <= limit) {

            try {
                Thread.sleep(wait);
            } catch (InterruptedException ex) {
                Log.d(TAG, ex);
                // Restore the interrupted status
                Thread.currentThread().interrupt();
            }

            succ = tester.isFinished();
            time += wait;
        }
        return succ;
    }

    /**
     * Sleeps whole steps with no condition; wait 100 with limit 350 gives three sleeps. It always
     * returns true.
     */
    public static boolean waitFor2(long wait, long limit) {
        long time = 0;

        while ((time + wait) <= limit) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException ex) {
                Log.d(TAG, ex);
                // Restore the interrupted status
                Thread.currentThread().interrupt();
            }
            time += wait;
        }
        return true;
    }

    /**
     * Puts a thread to sleep
     *
     * @param wait a time (in ms) to sleep
     */
    public static void waitHere(long wait) {
        try {
            Thread.sleep(wait);
        } catch (InterruptedException ex) {
            Log.d(TAG, ex);
            // Restore the interrupted status
            Thread.currentThread().interrupt();
        }
    }

    /**
     * An abstract means to check a condition
     */
    public interface Guard {
        boolean isFinished();
    }

    /**
     * Sleeps for the Waiter's timeout, then calls postComplete.
     */
    private static class WaiterThread extends Thread {

        private CoreUtils.Waiter waiter;

        WaiterThread(CoreUtils.Waiter waiter) {
            this.waiter = waiter;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(waiter.ms);
            } catch (InterruptedException ex) {
                // Restore the interrupted status
                Thread.currentThread().interrupt();
                // Completion still runs on interrupt, so the Waiter's notifyAll happens however
                // the sleep ends.
                waiter.postComplete();
                return;
            }
            waiter.postComplete();
        }
    }

    /**
     * @param sleepTime a time (in ms) to sleep
     */
    public static void ThreadSleep(long sleepTime) {
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException ex) {
            // Restore the interrupted status
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @param url the URL to check
     * @param rule the required URL prefix; "*" never matches
     * @return true if the URL starts with the rule
     */
    public static boolean checkBrowserControlDomain(String url, String rule) {

        if ((url == null) || "".equals(url)) {
            return false;
        }
        if ("*".equals(rule)) {
            return false;
        }
        return url.startsWith(rule);

    }

    /**
     * The constructor starts two timers for the same timeout, a Timer task and a sleeping
     * WaiterThread. Whichever ends first runs postComplete, and the other may run it again. ms
     * must be set before the thread starts, because the thread reads it.
     */
    static class Waiter {

        private Timer timer;
        private CoreUtils.WaiterThread waiterThread;
        private long ms;

        Waiter(long timeoutInMillis) {
            ms = timeoutInMillis;
            timer = new Timer();
            timer.schedule(new CoreUtils.ScheduledTask(this), timeoutInMillis);
            waiterThread = new CoreUtils.WaiterThread(this);
            waiterThread.start();

        }

        /**
         * Synchronized because notifyAll needs the Waiter's monitor. A second call only cancels an
         * already cancelled Timer, which does nothing.
         */
        synchronized void postComplete() {
            timer.cancel();
            notifyAll();
        }
    }

    /**
     * Runs on the Timer's own thread once the timeout elapses.
     */
    private static class ScheduledTask extends TimerTask {

        private CoreUtils.Waiter waiter;

        ScheduledTask(CoreUtils.Waiter waiter) {
            this.waiter = waiter;
        }

        @Override
        public void run() {
            waiter.postComplete();
        }
    }

}
