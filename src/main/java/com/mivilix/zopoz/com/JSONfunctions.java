package com.mivilix.zopoz.com;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Fetches a URL with an HTTP GET and parses the body as one JSON object.
 */
public class JSONfunctions {
    /** Returns null when the fetch or the parse fails. */
    public static JSONObject getJSONfromURL(String url) {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        } catch (IOException | JSONException | NoSuchElementException e) {
            e.printStackTrace();
            return null;
        }
    }
}
