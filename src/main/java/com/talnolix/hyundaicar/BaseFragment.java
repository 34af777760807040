/*
 * Fragment base that adds the shared footer and gives empty BaseViewController hooks for
 * subclasses to override.
 */
package com.talnolix.hyundaicar;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements BaseViewController {

    public View createFooter() {
        // Builds the footer from getActivity(), so the fragment must be attached when it is
        // called.
        return BaseActivity.createFooter(getActivity());
    }

    public void addFooter(ViewGroup layout) {
        View footer = createFooter();
        layout.addView(footer);
    }

    @Override
    public void requestData() {

    }

    @Override
    public void refreshView() {

    }
}
