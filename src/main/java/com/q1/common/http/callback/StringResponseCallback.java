package com.q1.common.http.callback;

/**
 * Receives the response body as it is, without parsing.
 */
public abstract class StringResponseCallback extends BaseResponseCallback<String> {
}
