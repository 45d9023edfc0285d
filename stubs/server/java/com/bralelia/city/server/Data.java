/*
 * The city web service stand-in's data: the tables of stubs/server/data.json (a JSONObject of
 * JSONArrays of records). Writes stay in memory while the server runs and show in later reads.
 */
package com.bralelia.city.server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Data {

	static JSONObject tables = new JSONObject();

	public static void load(File file) throws Exception {
		tables = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	/** The table's records (an empty table is made if the data has none). */
	public static synchronized JSONArray table(String name) throws Exception {
		if (!tables.has(name))
			tables.put(name, new JSONArray());
		return tables.getJSONArray(name);
	}

	/** Records of the table whose keys equal the values: select("issues", "city_id", "46", "device_imei", imei). */
	public static synchronized List<JSONObject> select(String name, String... keyValues) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = table(name);
		next: for (int i = 0; i < all.length(); i++) {
			JSONObject row = all.getJSONObject(i);
			for (int k = 0; k < keyValues.length; k += 2)
				if (!row.optString(keyValues[k]).equals(keyValues[k + 1]))
					continue next;
			rows.add(row);
		}
		return rows;
	}

	/** Adds the record; gives it the next numeric "id" when it has none. */
	public static synchronized JSONObject add(String name, JSONObject row) throws Exception {
		JSONArray all = table(name);
		if (!row.has("id")) {
			int id = 0;
			for (int i = 0; i < all.length(); i++)
				id = Math.max(id, all.getJSONObject(i).optInt("id"));
			row.put("id", String.valueOf(id + 1));
		}
		all.put(row);
		return row;
	}

	/** A copy of the record with only these keys ("" for a key the record lacks). */
	public static JSONObject pick(JSONObject row, String... keys) throws Exception {
		JSONObject out = new JSONObject();
		for (String key : keys)
			out.put(key, row.has(key) ? row.get(key) : "");
		return out;
	}

	/** pick() of each record, as a JSONArray. */
	public static JSONArray pick(List<JSONObject> rows, String... keys) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject row : rows)
			out.put(pick(row, keys));
		return out;
	}
}
