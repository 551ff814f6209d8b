package com.lanteza.gocoder.sdk.api.player.rest;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * AJAX request utility. This implementation is specifically intended to asynchronously retrieve content from RESTful API
 * endpoints, typically parsed as JSON after retrieval.
 */
public class AjaxRequest {

    /**
     * Selects which of GET or POST doInBackground runs; get() and the post() variants set it just
     * before queuing the task.
     */
    private final static int METHOD_GET = 0;
    private final static int METHOD_POST = 1;

    private String url;
    private int method;
    private String postData = null;
    /**
     * Every header is sent with every request from this instance; setting the same name again
     * replaces the earlier value.
     */
    private Map<String, String> headers;
    private StringResultCallback callback;

    /**
     * Creates an AjaxRequest instance with the specified URL to the endoint being accessed and a result callback
     *
     * @param url       the URL to the endpoint resource being requested
     * @param callback  the client callback that receives the result of the request
     */
    AjaxRequest(String url, StringResultCallback callback) {
        this.url = url;
        this.callback = callback;
        headers = new HashMap<>();
        // A new request is a GET until one of the post() methods is called.
        method = METHOD_GET;
    }

    /**
     * Executes an HTTP GET method request
     *
     * @param url the URL to the endpoint resource being requested
     * @return  String result representing the payload received in response to the GET request
     * @throws IOException an exception occurred during the HTTP GET request
     */
    private String GET(String url) throws IOException {

        // The cast requires an https URL.
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();

        // add the request headers
        for (String key : headers.keySet()) {
            conn.setRequestProperty(key, headers.get(key));
        }

        // Caching is off so repeated requests to the same URL, such as state polling, always reach
        // the server.
        conn.setUseCaches(false);
        conn.setAllowUserInteraction(false);

        // force the connection to be made
        conn.getResponseCode();

        // read the incoming payload
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line;
        StringBuilder result = new StringBuilder();
        // Every line, including the last, gets a "\n"; a body "a\r\nb" comes back as "a\nb\n".
        while ((line = reader.readLine()) != null) {
            String newline = "\n";
            result.append(line);
            result.append(newline);
        }
        reader.close();

        return result.toString();
    }

    /**
     * Executes an HTTP POST method request
     *
     * @param url       the URL to the endpoint resource being requested
     * @param postFields the fields to post if it is a url encoded form post
     * @return  String result representing the payload received in response to the POST request
     * @throws IOException an exception occurred during the HTTP POST request
     */
    private String POST(String url, String postFields) throws IOException {

        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");

        // add the request headers
        for (String key : headers.keySet()) {
            conn.setRequestProperty(key, headers.get(key));
        }

        // Needed before getOutputStream(); the request is sent with a body even when nothing is
        // written.
        conn.setDoOutput(true);

        // send the post data
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        // For a null or empty body, no bytes are written but the POST is still sent.
        if (postFields != null && postFields.length() > 0) {
            wr.write(postFields);
        }
        wr.flush();

        // force the connection to be made
        conn.getResponseCode();

        // read the incoming payload
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line;
        StringBuilder result = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            String newline = "\n";
            result.append(line);
            result.append(newline);
        }
        reader.close();

        return result.toString();
    }

    // RequestTask is a private class that manages asynchronous processing of the HTTP request
    // via the Android AsyncTask class
    private class RequestTask extends AsyncTask<String, Void, String> {

        /**
         * Set only on failure; a null result in onPostExecute means this holds the reason.
         */
        private String errorMessage = null;
        private final int taskMethod = method;
        private final String taskData = postData;

        @Override
        protected String doInBackground(String... params) {
            String result;
            try {
                // method and postData are taken when the task is queued, so another get() or
                // post() on the same instance does not change what an earlier task sends.
                if (taskMethod == METHOD_GET)
                    result = GET(params[0]);
                else
                    result = POST(params[0], taskData);
            } catch (IOException e) {
                errorMessage = "An IO exception occurred during the HTTP request: " + e.getMessage();
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A successful read is never null, even for an empty body, so null always means an
            // IOException occurred.
            if (result == null) {
                callback.onError(errorMessage);
                return;
            } else {
                callback.onSuccess(result);
            }
        }
    }

    /**
     * Initiates an HTTP GET method request
     */
    public void get() {
        method = METHOD_GET;
        new RequestTask().execute(url);
    }

    /**
     * Initiates an HTTP POST method request
     */
    public void post() {
        method = METHOD_POST;
        // Cleared so a body from an earlier post(...) call is not sent again.
        postData = null;
        new RequestTask().execute(url);
    }

    /**
     * Initiates an HTTP POST method request
     *
     * @param body  the encoded body of the POST to send as the payload of the http request
     */
    public void post(String body) {
        method = METHOD_POST;
        postData = body;
        new RequestTask().execute(url);
    }

    /**
     * Initiates an HTTP POST method request
     *
     * @param fields    the fields to post if it is a form encoded post
     * @throws UnsupportedEncodingException there was a problem converting a parameter to a UTF-8 string
     */
    public void post(Map<String, Object> fields) throws UnsupportedEncodingException {
        // check for post data
        method = METHOD_POST;
        ArrayList<String> params = new ArrayList<>();

        // create the post data as encoded params
        postData = null;
        for (String key : fields.keySet()) {
            // Each value is sent as its string form; a null value throws.
            String value = fields.get(key).toString();
            String encodedKey = URLEncoder.encode(key, "UTF-8");
            String encodedValue = URLEncoder.encode(value, "UTF-8");
            // For example {"a b": "x&y"} becomes "a+b=x%26y".
            params.add(encodedKey + "=" + encodedValue);
        }
        // An empty map leaves postData null, so the POST has no body.
        if (params.size() > 0) {
            postData = TextUtils.join("&", params);
        }
        new RequestTask().execute(url);
    }

    /**
     * sets the header with the given name and value
     *
     * @param name  the name of the header to set
     * @param value the value of the header
     */
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }
}
