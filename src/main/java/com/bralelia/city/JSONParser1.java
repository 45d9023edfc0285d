package com.bralelia.city;

import org.json.JSONObject;

/**
 * Fetches a JSON object with a GET. Its callers are on the main thread, so the request
 * runs on a worker thread and this waits for it.
 */
public class JSONParser1 {

	public JSONParser1() {
	}

	/** Returns the parsed answer, or null when the request or the parsing fails. */
	public JSONObject getJSONFromGet(final String url) {
		final String[] body = new String[1];
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				body[0] = JSONParser.request(url);
			}
		});
		worker.start();
		try {
			// The caller blocks until the request ends, up to the 10 s connect and 10 s read
			// timeouts.
			worker.join();
			// A failed request leaves body[0] null, the parse then throws, and null is returned.
			return new JSONObject(body[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
