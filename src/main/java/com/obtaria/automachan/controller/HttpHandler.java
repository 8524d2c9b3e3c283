/*
 * Two blocking HTTP POST helpers that return the response body as a string, or null when the
 * request fails. getData sends a fixed body and keeps line breaks in the response. makeRequest
 * sends a caller-supplied JSON string with JSON headers, uses UTF-8 both ways, and joins response
 * lines with nothing between them. Android throws NetworkOnMainThreadException if either one runs
 * on the main thread, so callers need a background thread.
 */
package com.obtaria.automachan.controller;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class HttpHandler {


    /**
     * Any exception while connecting, writing or reading is printed, and the method returns null.
     */
    public static String getData(String url) {
        URL object;
        HttpURLConnection con;
        BufferedReader bufferedReader = null;
        try {
            Log.i("uri", url);
            // Create connection
            object = new URL(url);
            con = (HttpURLConnection) object.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);

            HashMap<String, String> values = new HashMap<>();
            JSONObject jsonObject = new JSONObject(values);
            // With an empty map the body is the text "params = {}".
            String json_data = "params = " + jsonObject.toString();

            // This writer uses the platform's default charset, unlike makeRequest.
            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
            wr.write(json_data);
            wr.flush();

            // Get the server response

            StringBuilder sb = new StringBuilder();

            // HttpURLConnection throws IOException here for error statuses of 400 and above, so
            // those responses also end as null.
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;

            // Read Server Response
            while ((line = bufferedReader.readLine()) != null) {
                // Append server response in string
                Log.i("Json", line);
                // A "\n" follows every line, so the result ends with a newline even when the body
                // did not.
                sb.append(line).append("\n");
            }
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A null reader ends in the RuntimeException branch; a failed close yields null
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null when an IOException occurs, including an error status surfacing from
     * getInputStream. Other runtime exceptions are not caught and reach the caller.
     */
    public static String makeRequest(String uri, String json) {
        HttpURLConnection urlConnection;
        String result = null;
        try {
            //Connect
            urlConnection = (HttpURLConnection) ((new URL(uri).openConnection()));
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestMethod("POST");
            urlConnection.connect();

            //Write
            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(json);
            // Closing the writer flushes the JSON to the server before the response is read.
            writer.close();
            outputStream.close();

            //Read
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

            String line = null;
            StringBuilder sb = new StringBuilder();

            while ((line = bufferedReader.readLine()) != null) {
                // Lines are appended with no separator, so a multi-line body comes back as a
                // single line.
                sb.append(line);
            }

            bufferedReader.close();
            result = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
