/*
 * Shows today's orders as a vertical card list and lets the user cancel an order or confirm that
 * it was received. The adapter reads the mOrders array from the superclass. Each row's button and
 * detail lines are chosen from the order's flags and its menu. Cancel and confirm taps send a
 * request to the server through HDNetworkSession. On success, the code posts the
 * "REQUEST_SEARCH_ORDER" notification and asks HDClientService to refresh today's orders, so the
 * list is rebuilt from the new data.
 */
package com.talnolix.hyundaicar.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.ObservationCenter;
import com.talnolix.hyundaicar.data.model.DeliveryFloor;
import com.talnolix.hyundaicar.data.model.OrderInfo;
import com.talnolix.hyundaicar.data.model.ReservationTime;
import com.talnolix.hyundaicar.data.model.TimeModel;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.StringUtils;
import com.talnolix.hyundaicar.util.UiUtils;
import com.talnolix.hyundaicar.util.Utils;

import java.text.SimpleDateFormat;

import org.json.simple.JSONObject;

/**
 * 오늘의 주문 목록 페이지
 */
public class TodayOrderFragment extends OrderListResultFragment {
    //UI
    View mRootView;
    /**
     * List whose rows come from mListAdapter; it is set up in onCreateView.
     */
    RecyclerView mOrderListView;

    /**
     * Single adapter instance; it binds rows straight from mOrders, so rows reflect whatever array
     * the superclass currently holds.
     */
    OrderListAdapter mListAdapter;

    public TodayOrderFragment() {

    }

    /**
     * Factory with no arguments; the fragment keeps no bundle state.
     */
    public static TodayOrderFragment create() {
        return new TodayOrderFragment();
    }

    /**
     * Builds the list view each time the fragment's view is created and installs a fresh adapter.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated without a parent, so the root's XML layout params are dropped;
        // the next line sets match-parent in both directions to replace them.
        mRootView = inflater.inflate(R.layout.recycler_view, null);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mOrderListView = mRootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mOrderListView.setLayoutManager(manager);

        mListAdapter = new OrderListAdapter();
        mOrderListView.setAdapter(mListAdapter);

        // Stores a new TimeModel in the shared DataManager every time this view is created.
        DataManager.getInstance().setCurrentTime(new TimeModel());

        return mRootView;
    }

    /**
     * Sends a cancel request for one order; it is reached only through the confirm dialog in a
     * cancelable row.
     */
    void cancelOrder(final OrderInfo info) {
        JSONObject param = new JSONObject();

        param.put("coner_dsply_uniq_no", info.getConerDispUniqNo());
        param.put("seq", info.getSeq());
        param.put("wkly_mnu_coner_uniq_no", info.getWklyMnuConerUniqNo());
        param.put("wkly_mnu_meald_uniq_no", info.getWklyMnuMealdUniqNo());

        // Delivery is tested first, then reservation, then a plain order, so an order flagged as
        // both delivery and reservation is sent as "3". If no flag is set, "order_type" is put
        // with a null value.
        String orderType = null;

        if (info.isDelivery())
            orderType = "3";
        else if (info.isResevation())
            orderType = "2";
        else if (info.isOrdered())
            orderType = "1";

        param.put("order_type", orderType);
        // "order_can_yn" is always "2" for this request.
        param.put("order_can_yn", "2");
        param.put("qty", info.getOrderCount());
        param.put("amt", info.getOrderAmt());
        param.put("rese_seq", info.getReseSeq());

        HDNetworkSession session = new HDNetworkSession();
        session.request("/smartfood/order/order_remove.do", param, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject json) {
                //성공처리
                DefaultDialog.showAlert(getContext(), R.string.alert, R.string.success_cancel_order, R.string.ok, null);
                //Notify status of ordered has changed
                ObservationCenter.sharedInstance().postNotification("REQUEST_SEARCH_ORDER", null);

                // The refresh runs after the alert is shown, so the list may rebuild behind the
                // dialog.
                HDClientService service = new HDClientService();
                service.updateTodayOrders(getActivity());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        }, getContext(), true);
    }

    /**
     * Marks one order as received on the server and then triggers the same notification and
     * refresh as a cancel.
     */
    void confirmReceive(final OrderInfo info) {
        JSONObject param = new JSONObject();

        param.put("coner_dsply_uniq_no", info.getConerDispUniqNo());
        param.put("seq", info.getSeq());
        param.put("wkly_mnu_coner_uniq_no", info.getWklyMnuConerUniqNo());
        param.put("wkly_mnu_meald_uniq_no", info.getWklyMnuMealdUniqNo());

        // The server receives the order date as an eight-digit year-month-day string with no
        // separators, built from the order's getOrderDt.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        param.put("order_dt", dateFormat.format(info.getOrderDt()));

        HDNetworkSession session = new HDNetworkSession();
        // Unlike cancelOrder, this passes the activity rather than the context as the session's
        // context argument.
        session.request("/smartfood/order/myOrder_list_upd.do", param, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject json) {
                //성공처리
                //Notify status of ordered has changed
                ObservationCenter.sharedInstance().postNotification("REQUEST_SEARCH_ORDER", null);

                HDClientService service = new HDClientService();
                service.updateTodayOrders(getActivity());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        }, getActivity(), true);
    }

    /**
     * Casts the host activity; this throws ClassCastException if the fragment is attached to any
     * other activity type.
     */
    OrderListActivity getOrderListActivity() {
        return (OrderListActivity) getActivity();
    }

    /**
     * Binds mOrders to card rows. When the array is empty, it still reports one row so that a
     * placeholder image is shown.
     */
    public class OrderListAdapter extends RecyclerView.Adapter<OrderItemViewHolder>{

        /**
         * Each call inflates a new order_list_item card attached to the parent's layout params but
         * not added to it.
         */
        @Override
        public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.order_list_item,
                    parent, false);
            return new OrderItemViewHolder(view);
        }

        /**
         * Empty-array case: position 0 is the placeholder row, with the button, description and
         * info area hidden and the notingmenu image shown.
         */
        @Override
        public void onBindViewHolder(OrderItemViewHolder holder, int position) {
            if (mOrders.length == 0) {
                holder.getCancelBtn().setVisibility(View.GONE);
                holder.getDesc().setVisibility(View.GONE);
                holder.getImageView().setImageResource(R.drawable.notingmenu);
                holder.getInfoView().setVisibility(View.GONE);
            } else {
                // Holders are recycled, so every view hidden by the placeholder branch is made
                // visible again before the order is bound.
                holder.getInfoView().setVisibility(View.VISIBLE);
                holder.getDesc().setVisibility(View.VISIBLE);
                holder.getCancelBtn().setVisibility(View.GONE);
                holder.getImageView().setVisibility(View.VISIBLE);

                // The description joins the formatted order date and the display name on one line,
                // with the getRcpNm text on a second line.
                final OrderInfo order = mOrders[position];

                SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.long_date_format));
                holder.getDesc().setText(dateFormat.format(order.getOrderDt()) + " " + order.getDispNm() + "\n" + order.getRcpNm());
                // Reset the button to its layout background and clear the info background. A
                // recycled holder may still carry the orange styles from setReceiveCompleteButton.
                holder.getCancelBtn().setVisibility(View.INVISIBLE);
                holder.getCancelBtn().setBackground(holder.mCancelBackground);
                holder.getInfoView().setBackground(null);

                // Without a menu, the row keeps only the description and image; the info area is
                // hidden and the button stays invisible.
                final TodayMenuModel menu = order.getMenu();

                if (null != menu) {
                    // The image URL is the server address followed by the menu's medium image
                    // path. Until it loads, a drawable chosen by the menu index is shown.
                    Glide.with(getContext())
                            .load(AppInfo.SERVER_ADDRESS + menu.getMediumImagePath())
                            .centerCrop()
                            .fitCenter()
                            .placeholder(Utils.getImageResource(menu.getIndex()))
                            .into(holder.getImageView());

                    // Button rules are checked in order: already confirmed, chef confirmation
                    // possible, cancelable for this order type, and otherwise confirm receive.
                    // Only the first matching rule applies.
                    if (order.isCfmFgYn()) {
                        setReceiveCompleteButton(holder);
                        setOrderInfo(holder, position, true);
                    } else if (order.isCanShefConfirm()) {

                        holder.getCancelBtn().setText(
                                (getResources().getString(R.string.confirm_receive)));
                        holder.getCancelBtn().setVisibility(View.VISIBLE);
                        holder.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmReceive(order);
                            }
                        });

                        setOrderInfo(holder, position, false);
                    } else if ((order.isDelivery() && menu.canCancelDeliver()) ||
                            (order.isResevation() && menu.canCancelReserve()) ||
                            (order.isOrdered() && menu.canCancelReserve())) {
                        if (order.isDelivery()) {
                            holder.getCancelBtn().setText(
                                    (getResources().getString(R.string.cancel_delivery)));
                        } else {
                            holder.getCancelBtn().setText(
                                    (getResources().getString(R.string.cancel_reservation)));
                        }
                        holder.getCancelBtn().setVisibility(View.VISIBLE);
                        holder.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cancel request is sent only after the user answers yes in
                                // the confirmation dialog.
                                DefaultDialog.showConfirm(getContext(), R.string.alert, R.string.confirm_cancel_order, R.string.yes, R.string.no, new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelOrder(order);
                                    }
                                }, null);

                            }
                        });

                        setOrderInfo(holder, position, false);

                    } else {
                        holder.getCancelBtn().setText(
                                (getResources().getString(R.string.confirm_receive)));
                        holder.getCancelBtn().setVisibility(View.VISIBLE);
                        holder.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmReceive(order);
                            }
                        });

                        setOrderInfo(holder, position, false);
                    }
                } else {
                    holder.getInfoView().setVisibility(View.GONE);
                }
            }
        }

        /**
         * Shows the confirmed state: done text, a click listener of null so taps do nothing, and
         * orange fills on the button and info area.
         */
        void setReceiveCompleteButton(OrderItemViewHolder holder) {
            holder.getCancelBtn().setText(
                    (getResources().getString(R.string.confirm_receive_done)));
            holder.getCancelBtn().setVisibility(View.VISIBLE);
            holder.getCancelBtn().setOnClickListener(null);

            holder.getCancelBtn().setBackgroundResource(R.drawable.button_background_fill_orange);
            holder.getInfoView().setBackgroundResource(R.drawable.button_background_orange);
        }

        /**
         * Example: 0 orders gives 1 (the placeholder row); 3 orders gives 3.
         */
        @Override
        public int getItemCount() {
            if (mOrders.length == 0)
                return 1;
            return mOrders.length;
        }

        /**
         * Rebuilds the detail lines below the card. The style depends on whether the order is
         * received, a delivery or a reservation. It is called only from branches where the order's
         * menu is non-null.
         */
        void setOrderInfo(OrderItemViewHolder holder, int position, boolean isReceived) {
            UserModel user = DataManager.getInstance().getUser();
            final OrderInfo order = mOrders[position];
            LinearLayout infoView = holder.getInfoView();

            // Clears the lines left by the previous binding of this recycled holder.
            infoView.removeAllViews();
            SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.long_datetime_format));
            // Received orders use the default label color. The receive time is left blank after
            // the colon when getCfmFgDt is null.
            if (isReceived) {
                String timeInfo = getResources().getString(R.string.receive_time) + " : ";
                if (order.getCfmFgDt() != null) {
                    timeInfo += dateFormat.format(order.getCfmFgDt());
                }
                String menuInfo = getResources().getString(R.string.reserv_menu) + " : " + order.getDispNm();
                // The orderer line joins the order's user name with the logged-in user's comem
                // number from DataManager, not a number taken from the order.
                String userInfo = getResources().getString(R.string.orderer) + " : " + order.getUserNm() + "(" + user.getComemNo() + ")";

                int infoColor = UiUtils.getColor(getContext(), R.color.color_default_label);
                infoView.addView(createInfoText(timeInfo, infoColor));
                infoView.addView(createInfoText(menuInfo, infoColor));
                infoView.addView(createInfoText(userInfo, infoColor));

            } else if (order.isDelivery()) {
                String timeInfo = getResources().getString(R.string.delivery_req_time) + " : " + dateFormat.format(order.getOrderDt());
                String menuInfo = getResources().getString(R.string.delivery_req_menu) + " : " + order.getDispNm();
                String userInfo = getResources().getString(R.string.orderer) + " : " + order.getUserNm() + "(" + user.getComemNo() + ")";

                int infoColor = UiUtils.getColor(getContext(), R.color.color_app_blue);
                infoView.addView(createInfoText(timeInfo, infoColor));
                infoView.addView(createInfoText(menuInfo, infoColor));
                // The location line is added only when the floor lookup succeeds. A getDeliPlaNo
                // value that is not a long, or any other exception, skips just that line.
                try {
                    DeliveryFloor floor = DataManager.getInstance().getFloor(Long.parseLong(order.getDeliPlaNo()), order.getFloorSeq());
                    if (floor != null) {
                        String locationInfo = getResources().getString(R.string.delivery_req_location) + " : " + floor.getName();
                        infoView.addView(createInfoText(locationInfo, infoColor));
                    }
                } catch (Exception e) {

                }
                infoView.addView(createInfoText(userInfo, infoColor));
            } else if (order.isResevation()) {
                String timeInfo = getResources().getString(R.string.reserv_time) + " : " + dateFormat.format(order.getOrderDt());
                String menuInfo;
                String userInfo = getResources().getString(R.string.orderer) + " : " + order.getUserNm() + "(" + user.getComemNo() + ")";

                // getReseSeq must parse as an int, or this throws before any line is added.
                int seq = Integer.parseInt(order.getReseSeq());
                int infoColor = UiUtils.getColor(getContext(), R.color.color_app_blue);
                infoView.addView(createInfoText(timeInfo, infoColor));
                // If the menu has no ReservationTime for this sequence, the menu line is left out;
                // the time and orderer lines remain.
                String reseSeq = order.getReseSeq();
                ReservationTime time = order.getMenu().getReservationTime(reseSeq);
                if (time != null) {
                    // For corner display number "10506", the display name gets no sequence suffix.
                    // For other corners, getAlphabetSeq receives the sequence minus one, so
                    // reseSeq "2" passes 1.
                    if (order.getConerDispUniqNo().equals("10506")) {
                        menuInfo = getResources().getString(R.string.reserv_menu) + " : " + order.getDispNm() +
                                "(" + time.getColonStrTm() + "~" + time.getColonEndTm() + ")";
                    }
                    else {
                        menuInfo = getResources().getString(R.string.reserv_menu) + " : " + order.getDispNm() + StringUtils.getAlphabetSeq(--seq) +
                                "(" + time.getColonStrTm() + "~" + time.getColonEndTm() + ")";
                    }
                    infoView.addView(createInfoText(menuInfo, infoColor));
                }

                infoView.addView(createInfoText(userInfo, infoColor));

                // This test reads the button text, so it relies on onBindViewHolder setting that
                // text before calling here. The red warning appears only when the button reads
                // confirm receive.
                if (getResources().getString(R.string.confirm_receive).equals(holder.getCancelBtn().getText())) {
                    infoColor = UiUtils.getColor(getContext(), R.color.color_status_red);
                    String warnMsg = getResources().getString(R.string.confirm_receive_btn_warn);
                    infoView.addView(createInfoText(warnMsg, infoColor));
                }
            }   else if (order.isOrdered()) {

            }
        }

        /**
         * Plain TextView lines with the given color; addView gives them the LinearLayout's default
         * layout params.
         */
        TextView createInfoText(String text, int color) {
            TextView infoText = new TextView(getContext());
            infoText.setText(text);
            infoText.setTextColor(color);

            return infoText;
        }
    }

    /**
     * Caches the card's child views once per inflated item so that binding does not repeat
     * findViewById.
     */
    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {
        CardView mCardView;
        ImageView mImageView;
        TextView mDesc;
        Button mCancelBtn;
        LinearLayout mInfoView;
        Drawable mCancelBackground;

        public OrderItemViewHolder(View itemView) {
            super(itemView);

            mCardView = itemView.findViewById(R.id.card_view);
            mImageView = itemView.findViewById(R.id.image_view);
            mDesc = itemView.findViewById(R.id.desc);
            mCancelBtn = itemView.findViewById(R.id.cancel_button);
            mInfoView = itemView.findViewById(R.id.order_detail);
            // The button's original background is saved here so that onBindViewHolder can restore
            // it after setReceiveCompleteButton has replaced it with the orange fill.
            mCancelBackground = mCancelBtn.getBackground();
        }

        public ImageView getImageView() {
            return mImageView;
        }

        public Button getCancelBtn() {
            return mCancelBtn;
        }

        public CardView getCardView() {
            return mCardView;
        }

        public TextView getDesc() {
            return mDesc;
        }

        public LinearLayout getInfoView() {
            return mInfoView;
        }
    }

}
