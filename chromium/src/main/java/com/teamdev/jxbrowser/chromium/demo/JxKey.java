package com.teamdev.jxbrowser.chromium.demo;

/**
 * The cashier shell's hot-key and cashier settings, key1 to key20 of key.properties: key1 to key12
 * the page's shortcut keys, key13 how the amount is taken ("1" from the clipboard, "no" not at all,
 * else by recognising the screen region key18 "x,y,w,h"), key14 autostart ("yes"), key16
 * self-service mode ("yes"), key19 the global hot key, key20 the voice prompt ("yes").
 */
public class JxKey {
	public String key1;
	public String key2;
	public String key3;
	public String key4;
	public String key5;
	public String key6;
	public String key7;
	public String key8;
	public String key9;
	public String key10;
	public String key11;
	public String key12;
	public String key13;
	public String key14;
	public String key15;
	public String key16;
	public String key17;
	public String key18;
	public String key19;
	public String key20;
}
