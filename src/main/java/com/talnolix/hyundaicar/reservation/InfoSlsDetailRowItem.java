/*
 * Fragment row that shows one reservation's booker name, extension, department, and time and
 * place, all taken from a SlsOptionModel. create stores the activity, the model and the owning
 * list fragment directly in fields, so it must be used before the view is built. onCreateView then
 * inflates the row and fills three text views from that model. The data-observer callback does
 * nothing, and results for DELETE_ITEM_REQUEST_CODE are consumed without action.
 */
package com.talnolix.hyundaicar.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.SlsOptionModel;
import com.talnolix.hyundaicar.detail.InfoSelector;
import com.talnolix.hyundaicar.order.FavoriteSalesListFragment;

import java.util.List;

public class InfoSlsDetailRowItem extends Fragment implements DataObserver {

    BaseActivity mActivity;
    FavoriteSalesListFragment mFragment;
    View mView;
    boolean mFullSize;
    private LinearLayout mMenuLayout;
    private TextView mOpdetail_desc1;
    private TextView mOpdetail_desc2;
    private TextView mOpdetail_desc3;
    private TextView mTextVires_list_desc1;
    private TextView mTextVires_list_desc2;
    private TextView mTextVires_list_desc3;
    private static ViewGroup mDagwa_detail_list_layout;
    final static int DELETE_ITEM_REQUEST_CODE = 101;
    static InfoSelector selector = null;

    SlsOptionModel mOpModel;

    /**
     * Factory that sets fields directly instead of using an arguments Bundle. opModel must be
     * non-null because onCreateView reads it.
     */
    public static InfoSlsDetailRowItem create(BaseActivity activity, SlsOptionModel opModel, FavoriteSalesListFragment fragment)
    {
        InfoSlsDetailRowItem dagwa_detail_rowitem = new InfoSlsDetailRowItem();
        dagwa_detail_rowitem.mActivity = activity;
        dagwa_detail_rowitem.mOpModel = opModel;
        dagwa_detail_rowitem.mFragment = fragment;

        return dagwa_detail_rowitem;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The row is inflated without a parent, so explicit MATCH_PARENT width and WRAP_CONTENT
        // height params are set on the next line.
        mView = inflater.inflate(R.layout.sls_detail_list_detail_item, null, false);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMenuLayout = (LinearLayout) mView.findViewById(R.id.dagwa_detail_list_layout);

        mTextVires_list_desc1 = (TextView) mView.findViewById(R.id.textVires_list_desc1);
        mTextVires_list_desc2 = (TextView) mView.findViewById(R.id.textVires_list_desc2);
        mTextVires_list_desc3 = (TextView) mView.findViewById(R.id.textVires_list_desc3);

        // All four model values must be non-null, since each one is dereferenced with toString
        // before being concatenated into a label.
        mTextVires_list_desc1.setText("예약자 : " + mOpModel.getRes_name().toString()  + "       내선번호 : "+ mOpModel.getRes_conct().toString());
        mTextVires_list_desc2.setText("예약자 부서 : " + mOpModel.getRes_dept().toString());
        mTextVires_list_desc3.setText("시간 및 장소 : " + mOpModel.getRes_loca().toString());


        return mView;
    }
    public void didChangeDataForKey(String name, Object data) {

    }

    /**
     * Walks the activity's support fragment list in order and returns the first fragment reporting
     * isVisible, cast to BaseFragment, or null if none is visible. It needs mActivity set by
     * create.
     */
    public BaseFragment getVisibleFragment(){
        FragmentManager fragmentManager;

        fragmentManager = mActivity.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible())
                return (BaseFragment) fragment;
        }
        return null;
    }


    /**
     * DELETE_ITEM_REQUEST_CODE is swallowed here; every other request code falls through to the
     * default Fragment handling.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case DELETE_ITEM_REQUEST_CODE:
                // Results for this request are ignored.
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

}
