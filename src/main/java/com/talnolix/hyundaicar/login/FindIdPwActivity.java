/*
 * Hosts the find-ID and find-password screens in one container and switches between them with a
 * radio-group tab bar. The cancel image goes back as the back key would. The screen opens on the
 * find-ID tab.
 */
package com.talnolix.hyundaicar.login;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;

public class FindIdPwActivity extends BaseActivity {

    RadioGroup mTabbar;
    View mCancelImage;
    ViewGroup mFragmentContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_activity);

		mCancelImage = (ImageView) findViewById(R.id.cancel_image);
		mCancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                onBackPressed();
			}
		});

        mTabbar = (RadioGroup) findViewById(R.id.tabbar);
        mFragmentContainer = (ViewGroup) findViewById(R.id.id_pass_fragment);
        mTabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                selectTab(id);
            }
        });
        // Called directly because a button checked in the XML would not fire the change listener,
        // and without this call no fragment would be shown at start.
        selectTab(R.id.radio1);
    }

    /**
     * Any id other than radio1 selects the password fragment. Each switch creates a fresh
     * fragment, so values typed on a tab are lost when leaving it.
     */
    void selectTab(int id){

        // Clears any views still in the container before the transaction replaces its fragment.
        mFragmentContainer.removeAllViews();

        Fragment fragment = null;
        if (id == R.id.radio1){
            fragment = new FindIdFragment();

        } else {
            fragment = new FindPwFragment();
        }

        getFragmentManager().beginTransaction().replace(R.id.id_pass_fragment, fragment).commit();
    }
}
