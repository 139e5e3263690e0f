/*
 * Receives a request's outcome: either the exception or the okhttp Response.
 */
package com.obvivex.tordara.worktable.http;

import okhttp3.Response;

public interface HttpRequestCallback {

    void onFailure(Exception e);

    void onResponse(Response response);
}
