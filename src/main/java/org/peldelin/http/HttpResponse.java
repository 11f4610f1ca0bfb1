package org.peldelin.http;

/**
 * statusCode and code hold the same HTTP status (-1 when the request failed); getBody() and body()
 * return the same object, which is null when nothing was read.
 */
public class HttpResponse {
    public int statusCode;
    public int code;
    private final ResponseBody body;

    public HttpResponse(int status, String content) {
        statusCode = status;
        code = status;
        body = content == null ? null : new ResponseBody(content);
    }

    public HttpBody getBody() {
        return body;
    }

    public ResponseBody body() {
        return body;
    }
}
