/*
 * EditText that behaves like AppCompatEditText but writes a debug log line on every text change.
 */
package com.talnolix.hyundaicar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

public class ExEditText extends AppCompatEditText {
    public ExEditText(Context context) {
        super(context);
    }

    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The line holds the full text, the view tag and the change range: at start, lengthBefore
        // characters were replaced by lengthAfter. So typing "a" into "xy" at the end logs 2, 0,
        // 1.
        Log.d("com.talnolix.hyundaicar", " text 필드값 : " + text.toString() + " : " + getTag() + " : " + start + " : " + lengthBefore + " : " + lengthAfter);
    }
}
