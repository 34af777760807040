/*
 * Cart screen whose toolbar shows the cart string and which exposes the "PAY_END" key as a
 * constant.
 */
package com.talnolix.hyundaicar.order;

import com.talnolix.hyundaicar.DefaultActivity;
import com.talnolix.hyundaicar.R;

public class FavoriteOrderListActivity extends DefaultActivity {
    public static final String PAY_END_NOTIFICATION = "PAY_END";

    @Override
    public String getToolbarTitle() {
        return getString(R.string.cart);
    }

    @Override
    public void onResume(){
        super.onResume();
    }
}
