/*
 * Sends one request and returns status, headers and an unread body stream, with connection
 * failures surfacing as IOException.
 */
package cn.welretec.zcore.http.base;

import cn.welretec.zcore.http.request.Request;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * Sends one request over HTTP and returns the response with its body still to be read.
 */
public interface HttpStack {

    HttpResponse performRequest(Request<?> request) throws IOException;
}
