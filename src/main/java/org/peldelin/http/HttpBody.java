/*
 * Immutable holder for a body string, set once in the constructor.
 */
package org.peldelin.http;

public class HttpBody {
    private final String content;

    public HttpBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
