/*
 * Hosts an OrderListFragment as the screen's single content fragment under a toolbar titled with
 * the order-list string resource.
 */
package com.talnolix.hyundaicar.order;

import androidx.fragment.app.Fragment;

import com.talnolix.hyundaicar.DefaultActivity;
import com.talnolix.hyundaicar.R;

public class OrderListActivity extends DefaultActivity {

	
	@Override
	public String getToolbarTitle() {
		return this.getString(R.string.order_list);
	}

	@Override
	public Fragment createFragment() {
		return new OrderListFragment();
	}
	
	
}
