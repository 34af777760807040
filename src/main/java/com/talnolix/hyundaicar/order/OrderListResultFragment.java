/*
 * Base fragment for the order result panels; holds the order array set by OrderListFragment before
 * the fragment is added.
 */
package com.talnolix.hyundaicar.order;

import androidx.fragment.app.Fragment;

import com.talnolix.hyundaicar.data.model.OrderInfo;

public class OrderListResultFragment extends Fragment {

    /**
     * Starts empty rather than null, so reading it before setOrders is called is harmless.
     */
    OrderInfo[] mOrders = new OrderInfo[0];

    public OrderListResultFragment(){}


    public OrderInfo[] getOrders() {
        return mOrders;
    }

    public void setOrders(OrderInfo[] orders) {
        mOrders = orders;
    }





}
