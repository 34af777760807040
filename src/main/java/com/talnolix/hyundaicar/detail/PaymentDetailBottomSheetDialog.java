/*
 * Bottom sheet that shows a menu item's unit price in an OrderCountSelector. The second request
 * button sends the chosen quantity and total to the cart-order endpoint. The menu and remaining
 * stock must be set through setMenu and setRemainQty before the view is built. Both are saved in
 * onSaveInstanceState and restored in onCreateView, so a recreated fragment can rebuild the
 * selector. On a success result it opens the favorite order list and finishes the hosting
 * activity.
 */
package com.talnolix.hyundaicar.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.OrderMenuModel;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.dialog.SelectionItem_mod;
import com.talnolix.hyundaicar.network.HDNetwork;
import com.talnolix.hyundaicar.order.FavoriteOrderListActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.json.simple.JSONObject;

import java.util.Map;

public class PaymentDetailBottomSheetDialog extends BottomSheetDialogFragment {
    View mFloorSelectionContainer;
    ViewGroup mOrderCountSelectionContainer;
    private Button mRequestButton;
    private Button mRequestButton2;
    private String remainQty;

    private OrderMenuModel mMenu;
    private UserModel mUser;

    /**
     * Created anew in each onCreateView; requestSaveSpb reads the quantity and total from it.
     */
    OrderCountSelector mOrderCountSelector;
    SelectionItem_mod mSelectedOption;
    private Spinner mSpinner;

    public UserModel getmUser() {
        return mUser;
    }

    public void setmUser(UserModel mUser) {
        this.mUser = mUser;
    }

    public String getRemainQty() {
        return remainQty;
    }

    public void setRemainQty(String remainQty) {
        this.remainQty = remainQty;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.payment_bottom_dialog, container, false);
        // Restoring replaces any menu set earlier with one built only from the five fields that
        // onSaveInstanceState stores.
        if (savedInstanceState != null) {
            mMenu = new OrderMenuModel(new JSONObject((Map) savedInstanceState.getSerializable("menu")));
            remainQty = savedInstanceState.getString("remainQty");
        }

        mOrderCountSelectionContainer = (ViewGroup)view.findViewById(R.id.order_count_container);

        mRequestButton = (Button)view.findViewById(R.id.payment_request_button);
        mRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mRequestButton2 = (Button)view.findViewById(R.id.payment_request_button2);
        mRequestButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSaveSpb(getContext(), mOrderCountSelector);
            }
        });


        // mMenu must be non-null here, either set beforehand or restored above. The selector
        // starts at count 1, with the menu's sales amount as unit price and remainQty as the
        // limit.
        mOrderCountSelector = OrderCountSelector.create(mMenu.getSls_amt(), 1, remainQty,getContext());
        mOrderCountSelectionContainer.addView(mOrderCountSelector.onCreateView(inflater));

        return view;
    }

    /**
     * Sends flag "2", the user's login id and business number from DataManager, the menu's event,
     * category and item codes, and the selector's quantity and total. The quantity goes as a long
     * parsed from the label text. The total is the selector's cached amount, so 3 units at 1500
     * send ut_qty 3 and ut_amt 4500.
     */
    void requestSaveSpb(final Context context, OrderCountSelector orderCountSelector){
        String userId = DataManager.getInstance().getUser().getLoginId();
        String bizplc_cd = DataManager.getInstance().getUser().getBizNo();
        String evt_cd = mMenu.getEvt_cd();
        String evt_reg_cd = mMenu.getEvt_reg_cd();
        String item_fg_lv1 = mMenu.getEvt_category();
        String ut_qty = orderCountSelector.getQty();
        long ut_amt = orderCountSelector.getAmt();
        String ut_item_cd = mMenu.getUt_item_cd();

        JSONObject params = new JSONObject();

        params.put("flag", "2");
        params.put("id", userId);
        params.put("bizplc_cd", bizplc_cd);
        params.put("evt_cd", evt_cd);
        params.put("evt_reg_cd", evt_reg_cd);
        params.put("item_fg_lv1", item_fg_lv1);
        params.put("ut_qty", Long.parseLong(ut_qty));
        params.put("ut_amt", ut_amt);
        params.put("ut_item_cd", ut_item_cd);

        HDNetwork reqMgr = new HDNetwork();
        reqMgr.requestJSON("/smartfood/orderGf/cartOrderSel.do", params, new HDNetwork.JSONResponse() {
            @Override
            public void onSuccess(JSONObject responseData) {
                // The result must be stored as a Long, or the cast throws. 0 means success; any
                // other value shows the server's msg text.
                long result = (long) responseData.get("result");

                if(result == 0){
                    DefaultDialog.showAlert(context, R.string.alert, R.string.save_success, R.string.ok, new Runnable() {
                        @Override
                        public void run() {
                            // The context is cast to Activity so it can be finished, so this
                            // requires an Activity context.
                            Intent intent = new Intent(context, FavoriteOrderListActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    });

                } else {
                    DefaultDialog.showAlert(context, context.getString(R.string.alert), (String) responseData.get("msg"), context.getString(R.string.ok), null);
                }

            }

            @Override
            public void onFailure(Exception e) {
                // 통신에러..
                DefaultDialog.showAlert(context, R.string.alert, R.string.error_connection_message, R.string.ok, null);

            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A json-simple JSONObject is a HashMap, so it goes into the Bundle as Serializable and
        // comes back as a Map in onCreateView.
        JSONObject menu = new JSONObject();
        menu.put("evt_cd", mMenu.getEvt_cd());
        menu.put("evt_reg_cd", mMenu.getEvt_reg_cd());
        menu.put("item_fg_lv1", mMenu.getEvt_category());
        menu.put("ut_item_cd", mMenu.getUt_item_cd());
        menu.put("sls_amt", mMenu.getSls_amt());
        outState.putSerializable("menu", menu);
        outState.putString("remainQty", remainQty);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public OrderMenuModel getMenu() {
        return mMenu;
    }

    public void setMenu(OrderMenuModel mMenu) {
        this.mMenu = mMenu;
    }
}
