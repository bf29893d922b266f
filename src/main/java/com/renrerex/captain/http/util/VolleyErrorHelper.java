/*
 * Turns a Volley request failure into a localized message string. getMessage picks a resource text
 * by error class, and only server-side failures go on to handleServerError, which reads the HTTP
 * status and may pull an "error" field out of a JSON body.
 */
package com.renrerex.captain.http.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrerex.captain.R;

import java.util.Map;

public class VolleyErrorHelper {

	public static String getMessage(Object error, Context context) {

		if(error == null){
			return context.getResources().getString(R.string.generic_error);
		}
		
		// The order of the tests matters: timeout first, then server errors, then network errors.
		// Anything else, including objects that are not Volley errors, falls back to the generic
		// text.
		if (error instanceof TimeoutError) {
			return context.getResources().getString(R.string.generic_server_down);

		} else if (isServerProblem(error)) {
			return handleServerError(error, context);

		} else if (isNetworkProblem(error)) {
			return context.getResources().getString(R.string.no_internet);
		}
		return context.getResources().getString(R.string.generic_error);
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	private static String handleServerError(Object err, Context context) {
		
		// The cast holds because this is reached only after isServerProblem matched a VolleyError
		// subclass.
		VolleyError error = (VolleyError) err;
		String message = "";
		NetworkResponse response = error.networkResponse;

		if (response != null) {
			// Only 401, 404 and 422 bodies are parsed for a message; any other status maps to the
			// server-down text.
			switch (response.statusCode) {
			case 401:
			case 404:
			case 422:

				try {
					// The body is decoded with the platform default charset and parsed as a flat
					// string map. For example, {"error":"user_not_login"} yields user_not_login.
					// Malformed JSON or a nested object throws and is caught below.
					Map<String, String> result = new Gson().fromJson(new String(response.data),
							new TypeToken<Map<String, String>>() {
							}.getType());
					if (result != null && result.containsKey("error")) {
						message = result.get("error");
						// Exits the switch here, skipping the fallback assignment below.
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when parsing fails or the body has no "error" key. getMessage is
				// usually null here, and then the generic text is given.
				message = error.getMessage() != null ? error.getMessage() : context.getResources().getString(R.string.generic_error);
				break;
			default:
				message = context.getResources().getString(R.string.generic_server_down);
				break;
			}

		} else {
			// With no response at all, for example a failure before any reply arrived, there is no
			// status to inspect, so the generic text is used.
			message = context.getResources().getString(R.string.generic_error);
		}
		return message;
	}
}
