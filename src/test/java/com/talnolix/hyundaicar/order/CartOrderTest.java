/*
 * Tests the payment sheet's cart path. showSheet asks the server for a sale list three days ahead,
 * builds the sheet on its first entry and shows it on MainActivity. The tests then drive the count
 * buttons and the cart button, whose alert's OK finishes MainActivity and starts the cart list.
 * The second test recreates the host activity and dismisses the sheet before its answer is used,
 * to show the result still reaches the recreated activity.
 */
package com.talnolix.hyundaicar.order;

import static com.talnolix.hyundaicar.order.OrderScreens.holdThenCancel;
import static com.talnolix.hyundaicar.order.OrderScreens.press;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.OrderMenuModel;
import com.talnolix.hyundaicar.detail.PaymentDetailBottomSheetDialog;
import com.talnolix.hyundaicar.network.HDNetworkSession;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The cart payment sheet puts an item in the cart and opens the order list screen. */
public class CartOrderTest extends AppTestBase {

    /** The sheet on an afternoon snack item, shown on the given activity. */
    @SuppressWarnings("unchecked")
    static PaymentDetailBottomSheetDialog showSheet(MainActivity main) {
        // Holds the first listed entry for the callback; it stays null until the answer arrives,
        // and onFailure leaves it null, so a failed request ends in the wait below.
        final JSONObject[] item = new JSONObject[1];
        JSONObject params = new JSONObject();
        params.put("bizplc_cd", "10099");
        params.put("item_fg_lv1", "002");
        params.put("req_date", todayPlusDays(3));
        new HDNetworkSession().request("/smartfood/orderGf/slsOrderSel.do", params, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject json) {
                // Only the first entry of the sale list becomes the sheet's item.
                item[0] = (JSONObject) ((JSONArray) json.get("slsOrderList")).get(0);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        }, main);
        waitUntil(() -> item[0] != null);

        // Nothing in the app creates the sheet: it is started here as its setters offer.
        PaymentDetailBottomSheetDialog sheet = new PaymentDetailBottomSheetDialog();
        sheet.setMenu(new OrderMenuModel(item[0]));
        sheet.setRemainQty((String) item[0].get("sls_qty"));
        sheet.show(main.getSupportFragmentManager(), "payment");
        // show commits the fragment transaction without running it at once, so the view is waited
        // for before the sheet is returned.
        waitUntil(() -> sheet.getView() != null);
        return sheet;
    }

    @Test
    public void cartSheetSendsTheOrderAndOpensTheList() throws Exception {
        final MainActivity main = loginThroughLoginScreen("manager01@alpha.example", "manage1234!");
        View view = showSheet(main).getView();
        // From the starting count of 1, increase gives 2; after the field is cleared it gives 1,
        // so an empty count is taken as 0.
        press(view.findViewById(R.id.increase));
        assertEquals("2", ((TextView) view.findViewById(R.id.item_count)).getText().toString());
        type(view, R.id.item_count, "");
        press(view.findViewById(R.id.increase));
        assertEquals("1", ((TextView) view.findViewById(R.id.item_count)).getText().toString());
        holdThenCancel(view.findViewById(R.id.increase), view.findViewById(R.id.item_count));
        // The second payment button is the cart button; the intent it leads to is launched
        // directly, so the cart list's title can be checked.
        view.findViewById(R.id.payment_request_button2).performClick();
        Dialog saved = nextAlert(null);
        assertEquals("장바구니에 담았습니다.", messageOf(saved));
        saved.findViewById(R.id.ok_btn).performClick();
        waitUntil(() -> main.isFinishing());
        Intent next = nextStarted(main);
        assertEquals(FavoriteOrderListActivity.class.getName(), next.getComponent().getClassName());
        FavoriteOrderListActivity cart = launch(FavoriteOrderListActivity.class, next);
        assertEquals("장바구니", cart.getTitleView().getText().toString());
    }

    @Test
    public void sheetComesBackAfterRecreationAndItsAnswerOutlivesIt() {
        MainActivity main = loginThroughLoginScreen("manager01@alpha.example", "manage1234!");
        // The activity is built through a controller so it can be recreated; the first
        // MainActivity only supplies the intent.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        showSheet(host.get());
        host.recreate();
        // After recreation the sheet is found by the tag it was shown with, as the instance the
        // fragment manager restored.
        PaymentDetailBottomSheetDialog sheet = (PaymentDetailBottomSheetDialog) host.get().getSupportFragmentManager().findFragmentByTag("payment");
        waitUntil(() -> sheet.getView() != null);
        sheet.getView().findViewById(R.id.payment_request_button2).performClick();
        // Dismissing right after the click checks that the cart answer is still handled after the
        // sheet is gone.
        sheet.dismiss();
        Dialog saved = nextAlert(null);
        saved.findViewById(R.id.ok_btn).performClick();
        started(host.get(), FavoriteOrderListActivity.class);
    }
}
