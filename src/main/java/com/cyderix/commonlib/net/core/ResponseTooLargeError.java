/*
 * Reports a response that ran out of memory, as a ParseError whose message comes from the
 * OutOfMemoryError.
 */
package com.cyderix.commonlib.net.core;

import com.cyderix.commonlib.net.volley.ParseError;

/**
 * 响应过大，内存不足
 */
public class ResponseTooLargeError extends ParseError {
    public ResponseTooLargeError(OutOfMemoryError error) {
        super(error);
    }
}
