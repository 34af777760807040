/*
 * Template activity whose subclasses pick a layout, title, back button and content fragment by
 * overriding hooks. onCreate fixes the orientation, sets the layout and, only for activity_base,
 * sets up the toolbar, title and fragment. The home button closes the screen when the back button
 * is enabled.
 */
package com.talnolix.hyundaicar;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class DefaultActivity extends BaseActivity {

    RelativeLayout mContentsArea;
    TextView mTitleView;
    Fragment mContentsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Orientation is requested before super.onCreate; portrait is locked only above API level
        // O, while level O and below leave it unspecified.
        if (currentapiVersion > android.os.Build.VERSION_CODES.O){
            super.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        } else {
            super.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);
        }

        // A subclass that returns another layout gets none of the toolbar, title or fragment setup
        // below, so the getters return null.
        int id = getLayout();
        setContentView(id);
        if(id ==  R.layout.activity_base) {

            boolean bBackButton = isUsingBackButton();

            Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(myToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(bBackButton);
            getSupportActionBar().setDisplayShowHomeEnabled(bBackButton);


            mTitleView = (TextView)findViewById(R.id.title);
            mTitleView.setText(getToolbarTitle());

            mContentsArea = (RelativeLayout)findViewById(R.id.contents);
            mContentsFragment = createFragment();
            // When createFragment returns null, as it does by default, the contents area stays
            // empty.
            if (mContentsFragment != null) {
                getSupportFragmentManager().beginTransaction().add(
                        R.id.contents,
                        mContentsFragment).commit();
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // When the back button is off, home does not finish, and the item still goes to the
            // superclass.
            if (isUsingBackButton()) {
                this.finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hook used both for showing the toolbar's up arrow and for letting home close the screen.
     */
    boolean isUsingBackButton() {
        return true;
    }


    int getLayout() {
        return R.layout.activity_base;
    }

    public RelativeLayout getContentsArea() {
        return mContentsArea;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * Called once in onCreate; the result is added to R.id.contents.
     */
    public  Fragment createFragment() {
        return null;
    }

    public String getToolbarTitle() {
        return "";
    }

}
