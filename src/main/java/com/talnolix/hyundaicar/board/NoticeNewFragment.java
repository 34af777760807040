/*
 * Inflates the recycler_view layout and returns it as it is, with no list or adapter bound. create
 * stores the requested count in mSize, readable through getSize. requestData makes no request, so
 * the view stays as the layout defines it.
 */
package com.talnolix.hyundaicar.board;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.board.NoticeListItem;

import java.util.ArrayList;

public class NoticeNewFragment extends BaseFragment {
    View mRootView;
    RecyclerView mListView;
    ArrayList<NoticeListItem> mItems = new ArrayList<>();
    int mSize;

    /**
     * The count is set on the instance before any lifecycle call, so it is already there when the
     * fragment is attached.
     */
    public static NoticeNewFragment create(int size) {
        NoticeNewFragment fragment = new NoticeNewFragment();
        fragment.setSize(size);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.recycler_view, null);

        return mRootView;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int mSize) {
        this.mSize = mSize;
    }

    @Override
    public void requestData() {
    }
}
