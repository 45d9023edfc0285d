/*
 * Wraps HttpURLConnection for the app's form requests. The two send methods pass their arguments
 * as alternating name/value strings to request, which URL-encodes and POSTs them. send_issue
 * passes none, so it makes a plain GET. Each call blocks until the body is read; a failure, or the
 * ten-second connect or read timeout, returns null.
 */
package com.bralelia.city;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the app's forms to the web service. Blocking: call off the main thread.
 */
public class JSONParser {

	public JSONParser() {
	}

	public String sendemail_cityhall(String url, String senderEmail, String recipientEmail,
			String subject, String message) {
		return request(url, "sender_email", senderEmail, "recipient_email", recipientEmail,
				"subject", subject, "message", message);
	}

	public String Sendemail_Inspectios(String url, String senderEmail, String recipientEmail,
			String date, String name, String address1, String address2, String phone,
			String comments) {
		return request(url, "sender_email", senderEmail, "recipient_email", recipientEmail,
				"date", date, "name", name, "address1", address1, "address2", address2,
				"phone", phone, "comments", comments);
	}

	public String send_issue(String url) {
		return request(url);
	}

	/**
	 * GETs url, or POSTs the name/value pairs as a form when there are any. Returns the
	 * response body, or null when the request fails.
	 */
	static String request(String url, String... fields) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (fields.length > 0) {
				StringBuilder form = new StringBuilder();
				// Fields are read in pairs: fields[i] is a name and fields[i + 1] its value. Only
				// values are encoded, so "subject", "Hi there" becomes subject=Hi+there. An odd
				// count throws past the end and returns null.
				for (int i = 0; i < fields.length; i += 2) {
					if (i > 0) {
						form.append('&');
					}
					form.append(fields[i]).append('=')
							.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
				}
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// For an HTTP error status this throws, so the caller gets null rather than the error
			// body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
