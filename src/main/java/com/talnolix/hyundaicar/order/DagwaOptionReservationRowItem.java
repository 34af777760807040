/*
 * Shows one option row as a fragment: a sequence number, an option type name and a count, with
 * increase and decrease buttons. create stores the context, the two listeners and the row index on
 * a new instance; onCreateView inflates the layout and wires the buttons. reload fills the texts
 * from mOptionMenu whenever an "sls" data change arrives, so mOptionMenu has to be set before such
 * a notification.
 */
package com.talnolix.hyundaicar.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.DagwaOptionMenuModel;
import com.talnolix.hyundaicar.detail.KnowIndexOnClickListener;

public class DagwaOptionReservationRowItem extends Fragment implements DataObserver {
	Context mContext;
	BaseActivity mActivity;
	View mView;
	boolean mFullSize;
	int mCur;
	String mQty;
	String mOpt_item_nm;
	String mOpt_item_ty;
	String mOpt_item_ty_nm;
	String mOpt_item_cd;
	ViewGroup mGroup_test;
	DagwaOptionMenuModel opMenu [];
	DagwaOptionMenuModel mOptionMenu;
	
	TextView mDagwa_list_seq;
	TextView mDagwa_list_desc;
	TextView mOp_item_count;
	
	ImageView mIncrease, mDecrease;
	
	View.OnClickListener mPlusLeftListener;
	View.OnClickListener mMinusLeftListener;
	
	/**
	 * Static, so one value is shared by every row instance; onCreateView sizes opMenu from it.
	 */
	static int mSize;
	
	/**
	 * Values are assigned straight onto the new instance's fields rather than through an arguments
	 * Bundle.
	 */
	public static DagwaOptionReservationRowItem create(Context context, View.OnClickListener leftListener, View.OnClickListener mimusLeftListener, int cur){  
    	DagwaOptionReservationRowItem item = new DagwaOptionReservationRowItem();
    	item.mContext = context;
    	item.mPlusLeftListener = leftListener;
    	item.mMinusLeftListener = mimusLeftListener;
    	item.mCur = cur;
 
    	return item;
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params are set by hand on the next line.
		mView = inflater.inflate(R.layout.dagwa_option_list, null, false);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mGroup_test = (ViewGroup) mView.findViewById(R.id.group_test);
		
		mDagwa_list_desc = (TextView) mView.findViewById(R.id.dagwa_list_desc);
		mOp_item_count = (TextView) mView.findViewById(R.id.op_item_count);
		mDagwa_list_seq = (TextView) mView.findViewById(R.id.dagwa_list_seq);
		
		mIncrease = (ImageView) mView.findViewById(R.id.op_increase);
		mDecrease = (ImageView) mView.findViewById(R.id.op_decrease);
		
		// The listener is built with mCur, so each row's button carries its own index.
		mIncrease.setOnClickListener(new KnowIndexOnClickListener(mCur){
			@Override
			public void onClick(View view) {
				Toast.makeText(DagwaOptionReservationRowItem.this.mContext, "---" + index, Toast.LENGTH_SHORT).show();
			}
		});
		// Decrease clicks go straight to the listener supplied by the caller.
		mDecrease.setOnClickListener(mMinusLeftListener);
		
		opMenu = new DagwaOptionMenuModel[mSize];
		
		return mView;
	}
	
	public void reload(){
		mDagwa_list_desc.setText(mOptionMenu.getOpt_item_ty_nm().toString());
		mDagwa_list_seq.setText(mCur + "");
		// The count text is reset to "1" every time reload runs.
		mOp_item_count.setText("1");
	}

	@Override
	public void didChangeDataForKey(String key, Object value) {
		// Any key other than "sls" is ignored.
		if(key.equals("sls")) {
			reload();
        }
	}
}
