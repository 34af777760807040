/*
 * A request in the server's envelope {"result", "msg", ...}: POSTed off the main thread, answered
 * on the main thread. Result 0 gives onSucess with the whole body. Any other result is handled
 * as ErrorActionManager says for its code (message, go to login, finish the app) and then given
 * to onFailure. Transport and parse errors show the connection error message and give
 * onFailure(-1, ...). The Context is used only for that UI and for the progress dialog; with a
 * null Context nothing is shown. The response may be null.
 */
package com.talnolix.hyundaicar.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixrerio.multipart.Multipart;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.login.LoginActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONObject;

public class HDNetworkSession {

    public interface SessionResponse {
        void onSucess(JSONObject json);

        void onFailure(int code, String message);
    }

    public void request(String path, JSONObject params, SessionResponse response, Context context) {
        request(path, params, response, context, false);
    }

    public void request(String path, JSONObject params, SessionResponse response, Context context, boolean progress) {
        byte[] body = params.toJSONString().getBytes(StandardCharsets.UTF_8);
        send(path, HDNetwork.JSON_CONTENT_TYPE, body, null, response, context, progress);
    }

    public void request(String path, Multipart multipart, SessionResponse response, Context context) {
        send(path, multipart.getContentType(), null, multipart, response, context, false);
    }

    private void send(String path, final String contentType, final byte[] body, final Multipart multipart,
                      final SessionResponse response, final Context context, final boolean progress) {
        final String url = AppInfo.SERVER_ADDRESS + path;
        final String token = DataManager.getInstance().getUser().getLoginToken();
        final Handler handler = new Handler(Looper.getMainLooper());

        if (progress && context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                Exception error = null;
                try {
                    json = HDNetwork.post(url, token, contentType, body, multipart);
                    if (!(json.get("result") instanceof Number)) {
                        throw new IOException("No result in the response");
                    }
                } catch (Exception e) {
                    error = e;
                }

                final JSONObject result = json;
                final Exception exception = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress && context instanceof BaseActivity) {
                            ((BaseActivity) context).hideProgress();
                        }
                        if (exception != null) {
                            handleError(exception, response, context);
                        } else {
                            handleResult(result, response, context);
                        }
                    }
                });
            }
        }).start();
    }

    private void handleResult(JSONObject json, final SessionResponse response, final Context context) {
        final int code = ((Number) json.get("result")).intValue();
        if (code == 0) {
            if (response != null) {
                response.onSucess(json);
            }
            return;
        }

        Object msg = json.get("msg");
        final String message = msg == null ? null : msg.toString();
        final ErrorActionInfo action = ErrorActionManager.getInstance().getAction(code);

        Runnable afterMessage = new Runnable() {
            @Override
            public void run() {
                if (action.goLogin() && context != null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
                if (action.finishApp() && context instanceof Activity) {
                    ((Activity) context).finishAffinity();
                }
                if (response != null) {
                    response.onFailure(code, message);
                }
            }
        };

        if (action.showMessage() && context != null) {
            String text = action.getMessage() != null ? action.getMessage() : message;
            DefaultDialog.showAlert(context, context.getString(R.string.alert), text, context.getString(R.string.ok), afterMessage);
        } else {
            afterMessage.run();
        }
    }

    private void handleError(final Exception exception, final SessionResponse response, Context context) {
        Runnable afterMessage = new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    response.onFailure(-1, exception.getLocalizedMessage());
                }
            }
        };

        if (context != null) {
            DefaultDialog.showAlert(context, context.getString(R.string.alert), context.getString(R.string.error_connection_message),
                    context.getString(R.string.ok), afterMessage);
        } else {
            afterMessage.run();
        }
    }
}
