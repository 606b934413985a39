/*
 * One HTTP request for HttpExecuteTask: url, method, body, whether to log the answer, and the
 * callback that gets the status code and the answer's text (-1 and the error's message when the
 * request fails). execute() is the package's public way to run it in the background.
 */
package com.syverio.client.api.utils;

public class HttpExecuteParam {

    public interface Callback {
        void callback(int code, String result);
    }

    private String url;
    private String method;
    private String body;
    private boolean print;
    private Callback callback;

    public HttpExecuteParam(String url, String method, String body, boolean print, Callback callback) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.print = print;
        this.callback = callback;
    }

    public void execute() {
        new HttpExecuteTask().execute(this);
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public boolean isPrint() {
        return print;
    }

    public Callback getCallback() {
        return callback;
    }
}
