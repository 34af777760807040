/*
 * Provides the same dialog helpers as DefaultDialog on the same alert_dialog layout, plus alert
 * variants that color parts of the message by character offset. The String showAlert bolds and
 * colors two fixed ranges once the message is long enough. showAlert2 shows the title view and
 * colors ranges shifted by two lengths the caller supplies. Each styling pass copies the displayed
 * text into a SpannableStringBuilder, sets spans on it and puts it back into the TextView. Close
 * handling matches DefaultDialog: alerts route OK and back press into one cancel listener, and
 * confirmations run yes or no from their buttons and run no on cancel.
 */
package com.talnolix.hyundaicar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.util.UiUtils;

public class DefaultDialog2 extends Dialog {
    public DefaultDialog2(Context context) {
        // The translucent no-title theme leaves the frame to the inflated layout.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // The feature request has to precede setContentView, because a window refuses feature
        // requests once its content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Resource-id alert with no styling; show() is not wrapped in a try, so an exception it throws
     * reaches the caller.
     */
    public static void showAlert(Context context, int titleId, int messageId, int okTextId, final Runnable listener) {
        final Dialog dialog = new DefaultDialog2(context);
        dialog.setCancelable(true);
        TextView tv_message = ((TextView) dialog.findViewById(R.id.message));
        tv_message.setText(messageId);

        Button btn_ok = (Button) dialog.findViewById(R.id.ok_btn);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_ok.setText(okTextId);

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
        dialog.show();
    }

    /**
     * Here titleId, messageId and okTextId are Strings. The message is highlighted at fixed
     * offsets only when it is long enough.
     */
    public static void showAlert(Context context, String titleId, String messageId, String okTextId, final Runnable listener) {
        final Dialog dialog = new DefaultDialog2(context);
        dialog.setCancelable(true);
        TextView tv_message = ((TextView) dialog.findViewById(R.id.message));
        tv_message.setText(messageId);

        // Reading the text back from the view gives exactly the characters that the span offsets
        // below index into.
        String message = tv_message.getText().toString();

        SpannableStringBuilder ssb = new SpannableStringBuilder(message);

        // Logs the message length at verbose level, which is the value the 176 check tests.
        Log.v("태그",Integer.toString(ssb.length()));
        // The highest span end is 176, and setSpan throws IndexOutOfBoundsException when an end
        // passes the text length, so shorter messages stay plain. A 175-character message is left
        // unstyled; a 200-character one gets red bold on indices 44–95 and blue bold on 152–175.
        if (ssb.length() >= 176) {
            //문구에서 원하는 부분 색상바꾸는 코드
            ssb.setSpan(new ForegroundColorSpan(Color.RED), 44, 96, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Span ends are exclusive, so this covers indices 152 through 175, which is 24
            // characters.
            ssb.setSpan(new ForegroundColorSpan(Color.BLUE),152, 176, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.setSpan(new StyleSpan(Typeface.BOLD), 152, 176, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 44, 96, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Clearing the view and then appending puts the styled builder in place of the plain
            // text set earlier.
            tv_message.setText("");
            tv_message.append(ssb);
        }

        Button btn_ok = (Button) dialog.findViewById(R.id.ok_btn);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_ok.setText(okTextId);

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
        // Any exception from show() is swallowed, so on failure the alert does not appear and
        // listener never runs.
        try {
            dialog.show();
        } catch (Exception e) {
            // Exception 발생시 아무것도 처리 하지 않음
        }
    }

    /**
     * Red underline covers [14, 14+R_color_pos), and two blue ranges are shifted right by
     * R_color_pos+Y_color_pos. With R_color_pos 5 and Y_color_pos 3 this gives red on 14–18 and
     * blue on 67–89 and 102–118. Nothing checks the length, so the message needs at least
     * 111+R_color_pos+Y_color_pos characters; otherwise setSpan throws before show() is reached.
     */
    public static void showAlert2(Context context, String titleId, String messageId, String okTextId, final Runnable listener,final int R_color_pos,final int Y_color_pos) {
        final Dialog dialog = new DefaultDialog2(context);
        dialog.setCancelable(true);
        TextView tv_message = ((TextView) dialog.findViewById(R.id.message));
        TextView tv_title = ((TextView) dialog.findViewById(R.id.tv_title));// 타이틀 설정
        // Only this variant makes the title view visible and fills it; the other helpers leave it
        // untouched.
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(titleId);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_message.getLayoutParams();
        // These margins are pixels: 30 left, right and bottom, with no top margin.
        params.setMargins(30, 0, 30, 30);
        tv_message.setLayoutParams(params);
        tv_message.setText(messageId);

        String message = tv_message.getText().toString();

        SpannableStringBuilder ssb = new SpannableStringBuilder(message);

        //문구에서 원하는 부분 색상바꾸는 코드
        ssb.setSpan(new ForegroundColorSpan(Color.RED),14,14+R_color_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(),14,14+R_color_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new ForegroundColorSpan(Color.BLUE),59+R_color_pos+Y_color_pos,82+R_color_pos+Y_color_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.BLUE),94+R_color_pos+Y_color_pos,111+R_color_pos+Y_color_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Clearing the view and then appending swaps the plain text for the styled copy.
        tv_message.setText("");
        tv_message.append(ssb);

        // Centers the message text both horizontally and vertically inside its view.
        tv_message.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        Button btn_ok = (Button) dialog.findViewById(R.id.ok_btn);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_ok.setText(okTextId);
        // Also sets the window title, in addition to the tv_title view filled above.
        dialog.setTitle(titleId);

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
    public static void showAlertHtml(Context context, String title, String message, String okText, final Runnable listener) {
        final Dialog dialog = new DefaultDialog2(context);
        dialog.setCancelable(true);
        TextView tv_message = ((TextView) dialog.findViewById(R.id.message));
        // Both the message and the OK label go through UiUtils.getSpannedFromHtml before they are
        // set.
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
     * Resource-id confirmation; the yes and no buttons close with dismiss, so the cancel listener
     * fires only on a back press.
     */
    public static void showConfirm(Context context, int titleId, int messageId, int yesTextId, int noTextId,
                                   final Runnable yesListener, final Runnable noListener) {

        final Dialog dialog = new DefaultDialog2(context);
        dialog.setCancelable(true);
        TextView tv_message = ((TextView) dialog.findViewById(R.id.message));
        tv_message.setText(messageId);

        Button btn_yes = (Button) dialog.findViewById(R.id.yes_btn);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss rather than cancel, so a yes does not also trigger the cancel listener's
                // noListener.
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
                dialog.dismiss();
                if (noListener != null) {
                    noListener.run();
                }
            }
        });
        btn_no.setText(noTextId);

        // A cancel from the back key counts as no.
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
     * String confirmation with the same callback wiring as the resource-id version.
     */
    public static void showConfirm(Context context, String title, String message, String yesText, String noText,
                                   final Runnable yesListener, final Runnable noListener) {

        final Dialog dialog = new DefaultDialog2(context);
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
     * Goes through the String showAlert, so an exception message of 176 characters or more gets
     * the fixed-offset coloring.
     */
    public static void showException(Context context, Exception e, final Runnable listener) {
        showAlert(context, context.getString(R.string.alert), e.getLocalizedMessage(), context.getString(R.string.ok),
                listener);

    }


}
