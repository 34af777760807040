/*
 * Shows a bottom sheet for ordering the menu item whose key and date were stored in the fragment
 * arguments. It embeds a DagwaOrderCountSelector in the sheet. When the request button is tapped,
 * it checks the option quantities and the ordering deadline, then opens a DagwaInfoCheckDialog.
 * setMenu and setmDate must run before the view is created, because onCreateView reads both values
 * back from the arguments. The static dialog field is shared with the static leftListener, which
 * closes it.
 */
package com.talnolix.hyundaicar.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.DagwaOptionMenuModel;
import com.talnolix.hyundaicar.data.model.DagwaOrderMenuModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.order.DagwaInfoCheckDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class DagwaDetailBottomSheetDialog extends BottomSheetDialogFragment
{
	boolean mVisible = false;

	ViewGroup mOrderCountSelectionContainer;
	DagwaOrderCountSelector mOrderCountSelector;
	private Button mRequestButton2, mRequestButton3;
	private static DagwaInfoCheckDialog mDagwaInfoCheckDialog;

	/**
	 * 주문선택 정보
	 */
	private DagwaOrderMenuModel mMenu;
	private String mDate;
	
	/**
	 * Attaches an empty Bundle so the setters can write into getArguments() immediately after
	 * construction.
	 */
	public static DagwaDetailBottomSheetDialog getInstance()
	{
		DagwaDetailBottomSheetDialog d = new DagwaDetailBottomSheetDialog();
		d.setArguments(new Bundle());
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dagwa_bottom_dialog, container, false);
		
		// Both values come from the arguments Bundle, so they are null here unless setMenu and
		// setmDate were called first.
		mMenu = getMenu();
		mDate = getmDate();

		mOrderCountSelectionContainer = view.findViewById(R.id.order_count_container);

		mRequestButton2 = view.findViewById(R.id.dagwa_request_button);
		mRequestButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// Uses the host activity as a BaseActivity, so the sheet must be shown from a
				// BaseActivity.
				DagwaDetailBottomSheetDialog.this.requestSaveSpb((BaseActivity) getActivity(), mOrderCountSelector);
			}
		});
		
		mRequestButton3 = view.findViewById(R.id.payment_request_button3); 
	    mRequestButton3.setVisibility(View.GONE);
	    
		// Built after mMenu is loaded because the selector builds its option rows from the menu's
		// option list.
		mOrderCountSelector = DagwaOrderCountSelector.create(
				getContext(),
				(BaseActivity) getActivity(),
				mMenu
		);

		mOrderCountSelectionContainer.addView(mOrderCountSelector.onCreateView(inflater));
	

		return view;
	}
	
	/**
	 * Sums the option quantities for each option type code and compares each sum with the total
	 * count. For example, with a total of 10, rows of 6 and 4 pass, while rows of 7 and 2 (sum 9)
	 * fail. It then checks the deadline before opening the confirmation dialog.
	 */
	void requestSaveSpb(BaseActivity activity, DagwaOrderCountSelector mOrderCountSelector){

		DagwaOptionMenuModel[] mMenuTran = mOrderCountSelector.loadQtyData();
		
		long nTotalQty = mOrderCountSelector.getCount();
		
		Set<String> setCd = new HashSet<>();
		for(int j=0; j<mMenuTran.length; j++) {
			setCd.add(mMenuTran[j].getOpt_item_ty().toString());
		}
		
		// 옵션 구분별 수량 합계가 하나라도 주문수량과 다르면 0
		int chkOptionCnt = 1;
		for(String cd: setCd)
    	{
			int optCnt = 0;
    		for(int i = 0; i<mMenuTran.length; i++)
    		{
    			if(cd.equals(mMenuTran[i].getOpt_item_ty()))
    			{
    				optCnt += Integer.parseInt(mMenuTran[i].getOpt_qty());
    			}
    		}
    		if(nTotalQty != optCnt)
			{
				chkOptionCnt = 0;
    		}
    	}
		

		// The amount is the menu's unit sales amount string, not a product of amount and quantity.
		String totalAmt = mOrderCountSelector.loadTotalAmtData();
		
		
		String totalQty = mOrderCountSelector.loadTotalQtyData();
		
		String dagwaFgCd = mOrderCountSelector.loadDagwaFgCd();
	
		String curTime = DataManager.getInstance().getCurrentTime().toFormat("yyyyMMddHHmm");

		// mDate must be at least 8 characters in yyyyMMdd form; shorter or non-numeric values
		// throw here.
		int nYear = Integer.parseInt(mDate.substring(0, 4));
		int nMonth = Integer.parseInt(mDate.substring(4, 6));
		int nDay = Integer.parseInt(mDate.substring(6, 8));

		Calendar fixedTime = Calendar.getInstance();
		// Calendar months are 0-based, hence nMonth - 1. The time is fixed at 11:00 on the order
		// date.
		fixedTime.set(nYear, nMonth - 1, nDay, 11, 0);

		fixedTime.add(Calendar.YEAR, 0);
		fixedTime.add(Calendar.MONTH, 0);
		// Of these adds, only the one-day step changes anything, moving the deadline to 11:00 on
		// the day before the order date.
		fixedTime.add(Calendar.DAY_OF_MONTH, -1);
		fixedTime.add(Calendar.HOUR, 0);
		fixedTime.add(Calendar.MINUTE, 0);
		
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");

		// Both strings use the same yyyyMMddHHmm layout, so comparing them as longs orders them by
		// time.
		String formatted = format.format(fixedTime.getTime());

		//현재 날자가 d-1 도래하면 저장 불가
		if (Long.parseLong(formatted) >= Long.parseLong(curTime)) {	//d-1일 11시 이전
			if(chkOptionCnt == 1){

				// Kept in a static field so the static leftListener can reach the dialog and
				// dismiss it.
				mDagwaInfoCheckDialog = new DagwaInfoCheckDialog(activity,leftListener, mMenu, mDate, mMenuTran, totalAmt, totalQty, dagwaFgCd);
				mDagwaInfoCheckDialog.show();
	
			}else{
				DefaultDialog.showAlert(getContext(),"알림","주문수량과 옵션수량은 동일해야합니다.\n수량을 수정해주시기 바랍니다.","확인",null);
			}
		}else{
			DefaultDialog.showAlert(getContext(),"알림","다과예약은 D-1일 11시까지만 주문가능합니다.","확인",null);
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

	}

	/***
	 * 확인 다이얼로그 닫기 리스너
	 */
	static View.OnClickListener leftListener  = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Closes whichever confirmation dialog was created most recently.
			mDagwaInfoCheckDialog.dismiss();
		}
	};


	// ================================================================================
	// Getter / Setter
	// ================================================================================
	public DagwaOrderMenuModel getMenu()
	{
		// Resolves the model from DataManager's order menu list on each call, using the stored
		// key.
		return DataManager.getInstance().getOrderMenuList().getMenu(getArguments().getString("menuKey"));
	}

	public void setMenu(DagwaOrderMenuModel menu)
	{
		// Only the key is stored; the model itself is looked up again in getMenu.
		getArguments().putString("menuKey", menu.getMenuKey());
	}

	public String getmDate()
	{
		return getArguments().getString("mDate");
	}

	public void setmDate(String mDate)
	{
		getArguments().putString("mDate", mDate);
	}
}
