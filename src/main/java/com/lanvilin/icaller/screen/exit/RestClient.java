package com.lanvilin.icaller.screen.exit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RestClient {

	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * Method 0 is a GET, the only request the app makes. The body becomes the response; an I/O
	 * error goes to the caller.
	 */
	public void execute(int method) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream input = connection.getInputStream()) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = input.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
			response = output.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
