/*
 * A raw request to the server: the params are POSTed as JSON off the main thread, and the parsed
 * response body goes to onSuccess whatever its "result" is; the caller reads "result" and "msg".
 * Transport and parse errors go to onFailure. Both callbacks run on the main thread.
 */
package com.talnolix.hyundaicar.network;

import android.os.Handler;
import android.os.Looper;

import com.ixrerio.multipart.Multipart;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.util.StringUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class HDNetwork {
    static final String JSON_CONTENT_TYPE = "application/json; charset=UTF-8";
    static final String LOGIN_TOKEN_HEADER = "login_certk";

    public interface JSONResponse {
        void onSuccess(JSONObject json);

        void onFailure(Exception e);
    }

    public void requestJSON(String path, JSONObject params, final JSONResponse response) {
        final String url = AppInfo.SERVER_ADDRESS + path;
        final String token = DataManager.getInstance().getUser().getLoginToken();
        final byte[] body = params.toJSONString().getBytes(StandardCharsets.UTF_8);
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject json = post(url, token, JSON_CONTENT_TYPE, body, null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            response.onSuccess(json);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            response.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * POSTs the body (or the multipart body when given) with the login token header when there is
     * a token, and parses the response as a JSON object. Blocking.
     */
    static JSONObject post(String url, String token, String contentType, byte[] body, Multipart multipart)
            throws IOException, ParseException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        if (!StringUtils.isEmpty(token)) {
            connection.setRequestProperty(LOGIN_TOKEN_HEADER, token);
        }

        OutputStream out = connection.getOutputStream();
        try {
            if (multipart != null) {
                multipart.writeTo(out);
            } else {
                out.write(body);
            }
        } finally {
            out.close();
        }

        Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
        try {
            return (JSONObject) new JSONParser().parse(reader);
        } finally {
            reader.close();
        }
    }
}
