package com.cyderix.commonlib.net.request;

import java.io.IOException;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.cyderix.commonlib.net.volley.Request;

import org.apache.http.HttpResponse;

/**
 * A single blocking call that returns the raw Apache HttpResponse, reporting failures as
 * IOException or AuthFailureError.
 */
public interface HttpStack2 {
	/**
	 * Performs an HTTP request with the given parameters.
	 *
	 * @param request the request to perform
	 * @param additionalHeaders additional headers to be sent with the request
	 * @return the HTTP response
	 */
	HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError;
}
