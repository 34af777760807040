/*
 * Builds and shows one-button alerts and two-button confirmations on a translucent full-window
 * dialog inflated from R.layout.alert_dialog. Each static helper creates a fresh DefaultDialog,
 * fills the message view, labels the buttons it needs, hides the others, wires the callbacks and
 * shows it, so alerts and confirmations share the layout's ok, yes and no buttons. Alerts send
 * every close, whether from the OK button or a back press, through one cancel listener that runs
 * the caller's Runnable. Confirmations run the yes or no Runnable from their buttons and treat a
 * cancel as no.
 */
package com.talnolix.hyundaicar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.util.UiUtils;

public class DefaultDialog extends Dialog {
    public DefaultDialog(Context context) {
        // The translucent no-title theme makes the window fill the screen without a frame, so the
        // alert_dialog layout has to draw the visible box itself.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // requestWindowFeature must come before setContentView, because a window refuses feature
        // requests once its content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Resource-id alert: messageId and okTextId are resolved by TextView.setText(int). Unlike the
     * String overloads, show() is not wrapped in a try here, so an exception it throws reaches the
     * caller.
     */
    public static void showAlert(Context context, int titleId, int messageId, int okTextId, final Runnable listener) {
        final Dialog dialog = new DefaultDialog(context);
        // Being cancelable lets the back key cancel the dialog, which fires the same cancel
        // listener, and so the same Runnable, as the OK button.
        dialog.setCancelable(true);
        TextView tv_message = ((TextView) dialog.findViewById(R.id.message));
        tv_message.setText(messageId);

        Button btn_ok = (Button) dialog.findViewById(R.id.ok_btn);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button calls cancel rather than dismiss, so the OK button and the back
                // key both end in the one OnCancelListener below.
                dialog.cancel();
            }
        });
        btn_ok.setText(okTextId);

        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This parameter shadows the outer dialog variable, but both refer to the same
                // dialog instance.
                dialog.dismiss();
                // listener may be null; in that case closing the alert only removes it.
                if (listener != null) {
                    listener.run();
                }
            }
        });
        // With yes and no set to GONE, only OK is left, and the hidden buttons take no space in
        // the layout.
        dialog.findViewById(R.id.yes_btn).setVisibility(View.GONE);
        dialog.findViewById(R.id.no_btn).setVisibility(View.GONE);
        dialog.show();
    }

    public static void showAlert(Context context, String title, String message, String okText, final Runnable listener) {
        final Dialog dialog = new DefaultDialog(context);
        dialog.setCancelable(true);
        TextView tv_message = ((TextView) dialog.findViewById(R.id.message));
        tv_message.setText(message);

        Button btn_ok = (Button) dialog.findViewById(R.id.ok_btn);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_ok.setText(okText);

        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.run();
                }
            }
        });
        dialog.findViewById(R.id.yes_btn).setVisibility(View.GONE);
        dialog.findViewById(R.id.no_btn).setVisibility(View.GONE);
        // Any exception from show() is swallowed, so on failure the alert simply does not appear
        // and listener never runs.
        try {
            dialog.show();
        } catch (Exception e) {
            // Exception 발생시 아무것도 처리 하지 않음
        }
    }


    public static void showAlertHtml(Context context, String title, String message, String okText, final Runnable listener) {
        final Dialog dialog = new DefaultDialog(context);
        dialog.setCancelable(true);
        TextView tv_message = ((TextView) dialog.findViewById(R.id.message));
        // The message goes through UiUtils.getSpannedFromHtml instead of being set as plain text,
        // and the OK label below gets the same conversion.
        tv_message.setText(UiUtils.getSpannedFromHtml(message));

        Button btn_ok = (Button) dialog.findViewById(R.id.ok_btn);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_ok.setText(UiUtils.getSpannedFromHtml(okText));

        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.run();
                }
            }
        });
        dialog.findViewById(R.id.yes_btn).setVisibility(View.GONE);
        dialog.findViewById(R.id.no_btn).setVisibility(View.GONE);
        try {
            dialog.show();
        } catch (Exception e) {
            // Exception 발생시 아무것도 처리 하지 않음
        }
    }

    /**
     * Two-button confirmation from resource ids: yes and no are labeled, and OK is hidden further
     * down.
     */
    public static void showConfirm(Context context, int titleId, int messageId, int yesTextId, int noTextId,
                                   final Runnable yesListener, final Runnable noListener) {

        final Dialog dialog = new DefaultDialog(context);
        dialog.setCancelable(true);
        TextView tv_message = ((TextView) dialog.findViewById(R.id.message));
        tv_message.setText(messageId);

        Button btn_yes = (Button) dialog.findViewById(R.id.yes_btn);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss rather than cancel, so the cancel listener does not also run noListener
                // after a yes.
                dialog.dismiss();
                if (yesListener != null) {
                    yesListener.run();
                }
            }
        });
        btn_yes.setText(yesTextId);

        Button btn_no = (Button) dialog.findViewById(R.id.no_btn);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No takes the same path: dismiss first, then the callback, so a single tap runs
                // noListener once.
                dialog.dismiss();
                if (noListener != null) {
                    noListener.run();
                }
            }
        });
        btn_no.setText(noTextId);

        // A back press cancels the dialog, and that is reported as a no by running noListener.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (noListener != null) {
                    noListener.run();
                }
            }
        });

        // Hiding OK is the reverse of the alert helpers, which hide yes and no.
        dialog.findViewById(R.id.ok_btn).setVisibility(View.GONE);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
    /**
     * String version of the confirmation, with the same button and cancel callbacks as the
     * resource-id version.
     */
    public static void showConfirm(Context context, String title, String message, String yesText, String noText,
                                   final Runnable yesListener, final Runnable noListener) {

        final Dialog dialog = new DefaultDialog(context);
        dialog.setCancelable(true);
        TextView tv_message = ((TextView) dialog.findViewById(R.id.message));
        tv_message.setText(message);

        Button btn_yes = (Button) dialog.findViewById(R.id.yes_btn);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (yesListener != null) {
                    yesListener.run();
                }
            }
        });
        btn_yes.setText(yesText);

        Button btn_no = (Button) dialog.findViewById(R.id.no_btn);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (noListener != null) {
                    noListener.run();
                }
            }
        });
        btn_no.setText(noText);

        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (noListener != null) {
                    noListener.run();
                }
            }
        });

        dialog.findViewById(R.id.ok_btn).setVisibility(View.GONE);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the exception's localized message in a plain alert whose title and button text come
     * from R.string.alert and R.string.ok; listener runs when the alert closes.
     */
    public static void showException(Context context, Exception e, final Runnable listener) {
        showAlert(context, context.getString(R.string.alert), e.getLocalizedMessage(), context.getString(R.string.ok),
                listener);

    }

}
