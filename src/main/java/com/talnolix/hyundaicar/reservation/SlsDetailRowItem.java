/*
 * Shows one option line of a sales detail as a fragment. create hands the new instance its
 * activity, option model and owning list fragment, and onCreateView inflates the row and fills its
 * three text views from that model. The model must therefore be set through create before the view
 * is built, because showDetailView reads it without a null check. The class implements
 * DataObserver, but its change callback is empty.
 */
package com.talnolix.hyundaicar.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class SlsDetailRowItem extends Fragment implements DataObserver {

	View mView;
	SlsOptionModel mOpModel;
	FavoriteSalesListFragment mFragment;
	BaseActivity mActivity;
	static InfoSelector selector;


	static final int DELETE_ITEM_REQUEST_CODE = 101;


	private static ViewGroup mDagwa_detail_list_layout;

	boolean mFullSize;


	/**
	 * The fields are assigned directly on the new instance. getVisibleFragment needs mActivity,
	 * and onCreateView needs mOpModel.
	 */
	public static SlsDetailRowItem create(BaseActivity activity, SlsOptionModel OpModel, FavoriteSalesListFragment fragment) {
		SlsDetailRowItem frag = new SlsDetailRowItem();
		frag.mActivity = activity;
		frag.mOpModel = OpModel;
		frag.mFragment = fragment;
		return frag;
	}

	private	TextView		mTextVires_list_desc1;
	private	TextView		mTextVires_list_desc2;
	private	TextView		mTextVires_list_desc3;

	private LinearLayout mMenuLayout;

	private  TextView  mOpdetail_desc1;
	private  TextView  mOpdetail_desc2;
	private  TextView  mOpdetail_desc3;




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The row is inflated without a parent, so the root's XML layout params are not applied.
		// The next line sets full width and content height explicitly.
		mView = inflater.inflate(R.layout.sls_detail_list_item, null, false);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));



		mMenuLayout				= (LinearLayout) mView.findViewById(R.id.favorite_menu1);

		mOpdetail_desc1			= (TextView) mView.findViewById(R.id.opdetail_desc1);
		mOpdetail_desc2			= (TextView) mView.findViewById(R.id.opdetail_desc2);
		mOpdetail_desc3			= (TextView) mView.findViewById(R.id.opdetail_desc3);

		showDetailView(mOpModel);

		return mView;
	}

	/**
	 * Walks the activity's fragments in the manager's list order and returns the first one whose
	 * isVisible is true, cast to BaseFragment. It returns null when the list is empty or no
	 * fragment is visible. The cast assumes the visible fragment is a BaseFragment.
	 */
	public BaseFragment getVisibleFragment(){
		FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();

		for(Fragment fragment : fragments){
			if(fragment.isVisible())
				return (BaseFragment)fragment;
		}
		return null;
	}

	@Override
	public void didChangeDataForKey(String key, Object value) {

	}


	void showDetailView(SlsOptionModel model) {

		mOpdetail_desc1.setText(model.getOpt_item_ty_nm());		// 구분
		mOpdetail_desc2.setText(model.getOpt_item_nm());		// 상세
		// The quantity is joined to the unit suffix, so a quantity of 3 displays as "3개".
		mOpdetail_desc3.setText(model.getOpt_qty() + "개");

		}


	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {

		// A result for request 101 is consumed here and nothing is done with it. Every other
		// request code is passed on to the Fragment implementation.
		switch (requestCode) {
			case DELETE_ITEM_REQUEST_CODE:
				break;
			default:
				super.onActivityResult(requestCode, responseCode, data);
		}
	}

}
