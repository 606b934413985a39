/*
 * Runs HTTP requests on an AsyncTask background thread and reports each outcome through the
 * callback held by its parameter object. doInBackground hands each parameter in turn to doHttp,
 * which opens the connection, writes the body for POST, reads a 200 response as text and passes
 * status and text to the callback. Errors are never thrown out; they are logged and reported as
 * code -1 with the exception message.
 */
package com.syverio.client.api.utils;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpExecuteTask extends AsyncTask<HttpExecuteParam, String, String> {

    private void doHttp(HttpExecuteParam param) {
        URL url = null;
        OutputStream out = null;
        InputStreamReader isr = null;
        // Any method other than exactly "POST" goes out as the connection's default GET, with no
        // body written.
        boolean isPOST = "POST".equals(param.getMethod());
        HttpURLConnection urlConn = null;
        try {
            url = new URL(param.getUrl());
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(15000);
            urlConn.setReadTimeout(15000);
            urlConn.setRequestProperty("Connection", "close");
            urlConn.setRequestProperty("Content-Type", "application/json");
            urlConn.setRequestProperty("Content-Encoding", "gzip");
            urlConn.setUseCaches(false);
            if (isPOST) {
                urlConn.setRequestMethod("POST");
                urlConn.setDoInput(true);
                urlConn.setDoOutput(true);
                urlConn.setInstanceFollowRedirects(true);
            }
            urlConn.connect();
            if (isPOST) {
                out = urlConn.getOutputStream();
                // The body string is encoded with the platform default charset.
                out.write(param.getBody().getBytes());
                out.flush();
            }
            StringBuffer sb = new StringBuffer();

            // The body is only read on 200; other codes report an empty result.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                isr = new InputStreamReader(urlConn.getInputStream());
                BufferedReader br = new BufferedReader(isr);
                String line;
                // readLine drops line terminators, so a multi-line body is joined without
                // newlines.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            }
            String result = sb.toString();
            if (param.isPrint()) {
                XGLog.i("url=" + url + ", result=" + result);
            }
            // The callback runs on the background thread, not the UI thread.
            param.getCallback().callback(urlConn.getResponseCode(), result);
        } catch (Throwable e) {
            XGLog.e("execute http error,url:" + param.getUrl(), e);
            // If the callback above throws, it is called a second time here with -1.
            param.getCallback().callback(-1, e.getMessage());
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException ie) {
                    XGLog.e("close input stream error.", ie);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ie2) {
                    XGLog.e("close output stream error.", ie2);
                }
            }
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }

    @Override
    protected String doInBackground(HttpExecuteParam... params) {
        int length = params.length;
        // Requests run one after another, so a slow one delays the rest.
        for (int i = 0; i < length; i++) {
            doHttp(params[i]);
        }
        // The result is fixed; outcomes reach callers only through callbacks.
        return "SUCCESS";
    }
}
