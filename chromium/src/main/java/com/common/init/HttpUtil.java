package com.common.init;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Posts to the shop server: a form body, or a file as multipart/form-data (field "file"). Both
 * answer the response body, its lines joined. The JVM's proxy settings apply.
 */
public class HttpUtil {

	public static String sendPost(String url, String param) throws IOException {
		HttpURLConnection connection = open(url, "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(param.getBytes(StandardCharsets.UTF_8));
		}
		return read(connection);
	}

	public static String post(String url, File file) throws IOException {
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection connection = open(url, "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			Files.copy(file.toPath(), out);
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		return read(connection);
	}

	private static HttpURLConnection open(String url, String contentType) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		return connection;
	}

	private static String read(HttpURLConnection connection) throws IOException {
		StringBuilder body = new StringBuilder();
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				body.append(line);
			}
		}
		return body.toString();
	}
}
