package com.selbelor.mmit_utilities;

import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the text at a URL in the background and hands it to the callback on the main thread:
 * null for any failure or a response other than 200.
 */
public class TextDownloadTask extends AsyncTask<String, Void, String> {
    private TextCallback callback;

    public TextDownloadTask(Context context, TextCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            return AppUtils.readText(connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String text) {
        callback.onTextReceived(text);
    }
}
