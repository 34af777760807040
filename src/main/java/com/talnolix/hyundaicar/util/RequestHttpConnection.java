package com.talnolix.hyundaicar.util;

import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.data.DataManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * A blocking POST of a JSON object to the server; run it off the main thread.
 */
public class RequestHttpConnection {

    /**
     * POSTs the params as JSON (with the login token header when logged in) and returns the
     * response body.
     */
    public String request(String path, JSONObject params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppInfo.SERVER_ADDRESS + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        String token = DataManager.getInstance().getUser().getLoginToken();
        if (!StringUtils.isEmpty(token)) {
            connection.setRequestProperty("login_certk", token);
        }

        OutputStream out = connection.getOutputStream();
        try {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }

        StringBuilder body = new StringBuilder();
        Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
        try {
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                body.append(buffer, 0, count);
            }
        } finally {
            reader.close();
        }
        return body.toString();
    }
}
