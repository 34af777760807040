/*
 * Lists orders placed from a chosen number of days back up to the current time, switchable through
 * a radio tab bar. A tab change or an observed "REQUEST_SEARCH_ORDER" notification calls
 * searchData, which clears mOrders and asks HDClientService to fill it for the date range. On
 * success, refreshSearchResult updates the count label and swaps in a fresh result fragment.
 * mUpdating keeps one request in flight at a time. The observer is registered in onCreateView and
 * removed in onDestroyView.
 */
package com.talnolix.hyundaicar.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.ObservationCenter;
import com.talnolix.hyundaicar.data.model.OrderInfo;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;

import java.util.ArrayList;
import java.util.Date;

import org.json.simple.JSONObject;

public class OrderListFragment extends BaseFragment implements DataObserver{

	View mRootView;
	
	
	RadioGroup mTabbar;
	
	TextView mOrderCountLabel; 
	/**
	 * Look-back span in days; the default 0 means the range starts at the current time.
	 */
	int mSearchDays;
	
	/**
	 * True while a request is in flight; searchData returns at once while it is set.
	 */
	boolean mUpdating;
	
	/**
	 * Shared with HDClientService, which fills it while the request runs.
	 */
	ArrayList<OrderInfo> mOrders = new ArrayList<>();
	OrderListResultFragment mResultFragment; 

	
	public OrderListFragment(){

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mRootView = inflater.inflate(R.layout.order_list_fragment, null);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		mOrderCountLabel = (TextView)mRootView.findViewById(R.id.order_count_label);
		
		mTabbar = (RadioGroup)mRootView.findViewById(R.id.days_tabbar);
		mTabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// An unmatched id keeps 0, the current-time-only range.
				int searchDays = 0; 
				switch(checkedId){
					case R.id.radio1 : searchDays = 0; break;
					case R.id.radio2 : searchDays = 14; break;
					case R.id.radio3 : searchDays = 89; break;
				}

				searchData(searchDays);

			}
		});
		
		requestData();

		// Paired with removeObserver in onDestroyView so a destroyed view gets no notifications.
		ObservationCenter.sharedInstance().addObserver("REQUEST_SEARCH_ORDER", this);
		
		return mRootView;
	}

	
	@Override
	public void refreshView() {

	}
	
	
	@Override
	public void requestData() {
		searchData(mSearchDays);
	}


	public void searchData(int days){
		// A call made during a running request is dropped, including a tab change, so the old
		// range's result is shown.
		if(mUpdating)return;
		mSearchDays = days;
		mUpdating = true;

		// Cleared first because the service adds into this same list rather than returning a new
		// one.
		mOrders.clear();
		
		Date today = DataManager.getInstance().getCurrentTime().getTime();
		
		// The L literals force long arithmetic; for days = 14 the start is 14 × 86,400,000 =
		// 1,209,600,000 ms before now.
		Date startDate = new Date(today.getTime() - days * 1000L * 60L * 60L * 24L);
		
		new HDClientService().requestOrderList(
				startDate ,today,"", mOrders, new HDNetworkSession.SessionResponse() {
					@Override
					public void onSucess(JSONObject jsonObject) {

						// The view is refreshed before the flag is cleared, so no new search can
						// clear mOrders mid-refresh.
						refreshSearchResult();
						mUpdating = false;
					}

					@Override
					public void onFailure(int code, String message) {
						// On failure mOrders stays cleared, but the label and result fragment keep
						// their previous content.
						mUpdating = false;
					}
				}, getContext());


	}


	/**
	 * The old result fragment is removed and the new one added in the same transaction, so at most
	 * one occupies result_section.
	 */
	void  refreshSearchResult(){

		String text = String.format(getString(R.string.order_list_count), "" + mOrders.size());
		mOrderCountLabel.setText(text);
		
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if(mResultFragment != null) transaction.remove(mResultFragment);

		// The today-range search and an empty result both use the today layout; only a non-empty
		// past-range result gets OldOrderFragment.
		if(mSearchDays == 0 || mOrders.size() == 0){
			mResultFragment = new TodayOrderFragment();
		}
		else {
			mResultFragment = new OldOrderFragment();
		}

		// toArray hands over a separate array, so the next search's clear() does not empty a
		// fragment already shown.
		mResultFragment.setOrders(mOrders.toArray(new OrderInfo[mOrders.size()]));
		transaction.add(R.id.result_section, mResultFragment);
		transaction.commit();
		
	}
	
	@Override
	public void didChangeDataForKey(String key, Object content) {
		// Repeats the search with the range currently selected.
		if(key.equals("REQUEST_SEARCH_ORDER")) {
			searchData(mSearchDays);
		}
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		ObservationCenter.sharedInstance().removeObserver("REQUEST_SEARCH_ORDER", this);
	}
}
