/*
 * Holds a URL as a base part plus a map of query keys to values, and rebuilds the URL from them.
 * Each parse method splits the input on '?' and needs exactly two tokens. It splits the second
 * token on '&' and each pair at its first '='. Values go through
 * ConnectionHandler.decodeWithCharset with UTF-8, and keys are kept as written. Static helpers for
 * shuffling, repeated replacement and quiet sleeping sit alongside.
 */
package com.dralenia.util3;

import com.dralenia.client.ConnectionHandler;
import com.dralenia.util.StringUtils;
import com.dralenia.base64.UrlEncoder;

import java.util.HashMap;
import java.util.Random;

public final class UrlQuery {
	private String baseUrl;
	private HashMap<String, String> params;

	private UrlQuery() {
		this.baseUrl = "";
		this.params = new HashMap<String, String>();
	}

	public final HashMap<String, String> getParams() {
		return this.params;
	}

	public final boolean hasParam(String key) {
		return this.params.containsKey(key);
	}

	public final void removeParam(String key) {
		this.params.remove(key);
	}

	/**
	 * Pairs follow HashMap iteration order, which need not match the parsed URL, and only values
	 * go through UrlEncoder.encode. The base is prefixed last.
	 */
	public final String buildQuery() {
		StringBuffer query = new StringBuffer();
		if ((this.params != null) && !this.params.isEmpty()) {
			for (String key : this.params.keySet()) {
				query.append(query.length() == 0 ? '?' : '&');
				query.append(key).append("=");
				query.append(UrlEncoder.encode(this.params.get(key)));
			}
		}
		query.insert(0, this.baseUrl);
		return query.toString();
	}

	/**
	 * Without exactly two '?' tokens the base stays empty and no params are set. Any exception
	 * stops parsing silently, and pairs already stored are kept. A repeated key keeps its last
	 * value, and a pair without '=' gets an empty value before decoding.
	 */
	public static UrlQuery parseDecoded(String url) {
		UrlQuery query = new UrlQuery();
		try {
			String[] qparts = StringUtils.tokenize(url, "?");
			if (qparts.length == 2) {
				query.baseUrl = qparts[0];
				String[] qs = StringUtils.tokenize(qparts[1], "&");
				for (String p : qs) {
					String key = "";
					String val = "";
					int idx;
					if ((idx = p.indexOf("=")) == -1) {
						key = p;
					}else {
						key = p.substring(0, idx);
						val = p.substring(idx + 1);
					}
					String deco = ConnectionHandler.decodeWithCharset(val, "UTF-8");
					// Unlike parseRaw, spaces in the decoded value become '+'.
					deco = replaceAll(deco, " ", "+");
					query.params.put(key, deco);
				}
			}
		} catch (Exception e) {}
		return query;
	}

	public static UrlQuery parseRaw(String url) {
		UrlQuery query = new UrlQuery();
		try {
			String[] qparts = StringUtils.tokenize(url, "?");
			if (qparts.length == 2) {
				query.baseUrl = qparts[0];
				String[] qs = StringUtils.tokenize(qparts[1], "&");
				for (String p : qs) {
					String key = "";
					String val = "";
					int idx;
					if ((idx = p.indexOf("=")) == -1) {
						key = p;
					}else {
						key = p.substring(0, idx);
						val = p.substring(idx + 1);
					}
					String deco = ConnectionHandler.decodeWithCharset(val, "UTF-8");
					query.params.put(key, deco);
				}
			}
		} catch (Exception e) {}
		return query;
	}

	/**
	 * Parses the same way as parseDecoded but returns only the map.
	 */
	public static HashMap<String, String> parseQueryParams(String url) {
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			String[] qparts = StringUtils.tokenize(url, "?");
			if (qparts.length == 2) {
				String[] qs = StringUtils.tokenize(qparts[1], "&");
				for (String p : qs) {
					String key = "";
					String val = "";
					int idx;
					if ((idx = p.indexOf("=")) == -1) {
						key = p;
					}else {
						key = p.substring(0, idx);
						val = p.substring(idx + 1);
					}
					String deco = ConnectionHandler.decodeWithCharset(val, "UTF-8");
					deco = replaceAll(deco, " ", "+");
					result.put(key, deco);
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return result;
	}

	/**
	 * Fisher–Yates shuffle of a copy, so a is unchanged: each step swaps position t1 with a random
	 * index in 0..t1.
	 */
	public static int[] shuffle(int[] a) {
		int[] b = new int[a.length];
		Random random = new Random();

		int t1;
		for(t1 = 0; t1 < a.length; ++t1) {
			b[t1] = a[t1];
		}

		for(t1 = a.length - 1; t1 > 0; --t1) {
			int i = random.nextInt(t1 + 1);
			int tmp = b[i];
			b[i] = b[t1];
			b[t1] = tmp;
		}
		return b;
	}

	/**
	 * Each pass replaces only the first match and rescans t from the start, until a no longer
	 * occurs.
	 */
	public static String replaceAll(String t, String a, String b) {
		while(t.indexOf(a) != -1) {
			t = replace(t, a, b);
		}
		return t;
	}

	private static String replace(String t, String a, String b) {
		if (t.indexOf(a) < 0) {
			return t;
		}
		int beginIdx = t.indexOf(a);
		int endIdx = beginIdx + a.length();
		String firstPart = t.substring(0, beginIdx);
		String lastPart = t.substring(endIdx);
		t = firstPart + b + lastPart;
		return t;
	}

	public static void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException interruptedexception) {
			// Catching the exception cleared the interrupt flag, so it is set again for callers to
			// see.
			Thread.currentThread().interrupt();
		}
	}
}
