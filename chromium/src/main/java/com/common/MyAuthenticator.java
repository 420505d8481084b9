package com.common;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers proxy (and server) authentication with the user name and password it was given.
 */
public class MyAuthenticator extends Authenticator {
	private final String username;
	private final String password;

	public MyAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password.toCharArray());
	}
}
