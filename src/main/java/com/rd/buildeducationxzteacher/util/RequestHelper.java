/*
 * Builds a one-entry map whose key is "headers" and whose value is a JSON string of client fields.
 */
package com.rd.buildeducationxzteacher.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {
	public static Map<String, String> getHeader() {
		HashMap<String, String> parma = new HashMap<>();
		JSONObject jsonObject = new JSONObject();
		try {

			// Every field except osType is empty; osType is the number 2. If a put throws, the map
			// comes back empty.
			jsonObject.put("userId", "");
			jsonObject.put("deviceId", "");
			jsonObject.put("appVersion", "");
			jsonObject.put("osType", 2);
			jsonObject.put("deviceUnique", "");

			parma.put("headers", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parma;
	}
}
