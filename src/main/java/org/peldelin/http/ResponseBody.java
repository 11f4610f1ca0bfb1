package org.peldelin.http;

/**
 * The same body as HttpBody, read through string().
 */
public class ResponseBody extends HttpBody {

    public ResponseBody(String content) {
        super(content);
    }

    public String string() {
        return getContent();
    }
}
