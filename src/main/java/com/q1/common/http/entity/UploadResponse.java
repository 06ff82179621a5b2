/*
 * A response type for uploads, with no fields beyond HttpResponse.
 */
package com.q1.common.http.entity;

public class UploadResponse extends HttpResponse {
}
