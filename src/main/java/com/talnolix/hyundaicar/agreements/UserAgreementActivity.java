/*
 * Displays a title and a long text read from a bundled asset, and subclasses choose both by
 * overriding getPageTitle and getFilename. onCreate requests the orientation, inflates the layout,
 * then fills the title and contents views once. The close button goes through onBackPressed so it
 * acts like the system back key.
 */
package com.talnolix.hyundaicar.agreements;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UserAgreementActivity extends BaseActivity {
    TextView mTitleView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Oreo(8.0)보다 높은 버전에서만 세로 화면으로 고정
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        } else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }
        setContentView(R.layout.user_agreement_activity);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleView = findViewById(R.id.title);
        mTitleView.setText(getPageTitle());
        TextView contentsView = findViewById(R.id.contents);
        contentsView.setText(loadText());
    }

    /**
     * Default title. Subclasses override this, and onCreate uses the override when it fills the
     * title view.
     */
    public String getPageTitle() {
        return getString(R.string.user_agreement);
    }

    /**
     * Reads the asset named by getFilename as UTF-8 line by line and appends a newline after each
     * line, so a two-line file with no final newline comes back ending in one. If the file fails
     * to open, the result is an empty string. If reading fails partway, the result holds the lines
     * read before the failure.
     */
    String loadText() {
        StringBuffer buff = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open(getFilename()), "UTF-8"));

            // read until end of file
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                buff.append(mLine);
                buff.append("\n");
            }
        } catch (IOException e) {
            // return what has been read so far
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return buff.toString();
    }

    String getFilename() {
        return "user_agreement.txt";
    }
}
