/*
 * Shows a bottom sheet for ordering a menu item either as a delivery to a building floor or as an
 * eat-in reservation time slot, and mMenu.canDeliver() picks the mode once in onCreateView. In
 * delivery mode, requestFloors fetches the buildings, setFloorInfo fills the building tab bar and
 * the floor ListView through mFloors, and a floor tap sets selectedFloor. In reservation mode,
 * resetOptions fills the spinner, and each pick lands in mSelectedOption. The request button calls
 * requestReservation, which checks those choices and sends one order through HDClientService, with
 * mSubmitting blocking repeated taps.
 */
package com.talnolix.hyundaicar.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.DeliveryBuilding;
import com.talnolix.hyundaicar.data.model.DeliveryFloor;
import com.talnolix.hyundaicar.data.model.ReservationTime;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.dialog.DefaultDialog2;
import com.talnolix.hyundaicar.dialog.SelectionItem;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.ui.TabbarGroup;
import com.talnolix.hyundaicar.util.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * Keeps its state in fields that the view listeners and the network callbacks both read and write.
 */
public class DetailBottomSheetDialog extends BottomSheetDialogFragment {
    private TodayMenuModel mMenu;

    TextView mSelectionLabel;
    TabbarGroup mBuildingTabbar;
    /**
     * Display strings backing the floor ListView; entry i must stay the i-th floor of
     * mSelectedBuilding, because the click handler indexes getFloors() by list position.
     */
    ArrayList<String> mFloors = new ArrayList<>();
    View mFloorSelectionContainer;
    View mQuantityContainer;
    View mFloorSelectionContainer2;
    ListView mFloorSelectionView;
    private Spinner mSpinner;
    private Button mRequestButton;

    /**
     * Spinner rows in the same order as the strings handed to FloorAdapter, so a spinner position
     * indexes this list directly in onOptionSelected and getDropDownView.
     */
    ArrayList<SelectionItem> mSelectionItems = new ArrayList<>();
    SelectionItem mSelectedOption;
    private FloorAdapter mAdapter;

    ArrayAdapter<String> adapter;
    /**
     * Set while an order is pending; the early returns and the response callbacks clear it again
     * so the button works afterwards.
     */
    boolean mSubmitting;

    /**
     * Starts empty so setFloorInfo returns at once until requestFloors has filled it.
     */
    DeliveryBuilding[] mBuildings = new DeliveryBuilding[0];
    DeliveryFloor selectedFloor;
    /**
     * List position of selectedFloor, or -1 before any floor is picked; used to uncheck that row
     * when the building changes.
     */
    int selectedPosition = -1;
    DeliveryBuilding mSelectedBuilding;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle){
        View view = layoutInflater.inflate(R.layout.detail_bottom_dialog, viewGroup, false);

        // The behavior is looked up in the show listener, when the dialog's content is in place;
        // it opens the sheet fully and stops it from being dragged away to hidden.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setHideable(false);
            }
        });
        mFloorSelectionContainer = view.findViewById(R.id.floor_selection_container);
        mFloorSelectionContainer2 = view.findViewById(R.id.floor_selection_container2);
        mQuantityContainer = view.findViewById(R.id.quantity_container);
        // All three containers start hidden, and the canDeliver branch below shows the ones for
        // its mode.
        mFloorSelectionContainer.setVisibility(View.GONE);
        mFloorSelectionContainer2.setVisibility(View.GONE);
        mQuantityContainer.setVisibility(View.GONE);
        mSelectionLabel = (TextView) view.findViewById(R.id.selection_label);

        mBuildingTabbar = (TabbarGroup) view.findViewById(R.id.building_selection);

        mSpinner = (Spinner) view.findViewById(R.id.floor_spinner);

        // The adapter wraps mFloors itself, so later edits to that list appear after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice , mFloors);
        mFloorSelectionView = (ListView) view.findViewById(R.id.floor_selection_view);
        mFloorSelectionView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mFloorSelectionView.setAdapter(adapter);
        mFloorSelectionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rejects a floor with no capacity left: with a max of 20 and 20 already ordered
                // the difference is 0, so an alert shows and confirming it closes the whole sheet,
                // with selectedFloor left unchanged.
                if(mSelectedBuilding.getFloors()[position].getMaxDeilQty()-mSelectedBuilding.getFloors()[position].getDeliQty()<=0){
                    DefaultDialog.showAlert(getContext(), R.string.alert, R.string.alert_delivery_fail_message, R.string.ok, new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                } else {
                    selectedPosition = position;
                    selectedFloor = mSelectedBuilding.getFloors()[selectedPosition];
            }
        }
        });
        // Spinner picks only record the row; validation waits until the request button is tapped.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                onOptionSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mRequestButton = (Button) view.findViewById(R.id.delivery_request_button);
        mRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestReservation();
            }
        });

        if (mMenu.canDeliver()) {
            mRequestButton.setText(getResources().getString(R.string.request_delivery_and_reservation));
            mSelectionLabel.setText(getResources().getString(R.string.delivery_option));

            mQuantityContainer.setVisibility(View.VISIBLE);
            mFloorSelectionContainer2.setVisibility(View.VISIBLE);
            mFloorSelectionContainer.setVisibility(View.GONE);
        } else {
            mRequestButton.setText(getResources().getString(R.string.reservation_button));
            mSelectionLabel.setText(getResources().getString(R.string.reservation_time));
            mFloorSelectionContainer.setVisibility(View.VISIBLE);
        }

        // Delivery mode builds the spinner rows only after the building list arrives, through
        // setFloorInfo; reservation mode builds them at once from the menu's reservation times.
        if (mMenu.canDeliver()) {
            requestFloors();
        } else {
            resetOptions();
        }

        return view;
    }

    /**
     * Can receive a heading or divider row, for example position 0, which a Spinner reports after
     * a new adapter is set; requestReservation rejects those through isSelectable.
     */
    void onOptionSelected(int position) {
        mSelectedOption = mSelectionItems.get(position);

    }

    void requestReservation() {
        // Ignores taps while an earlier order is still pending.
        if (mSubmitting == true) return;

        mSubmitting = true;

        // && binds tighter than ||, so delivery menus pass this check whatever mSelectedOption
        // holds; only reservation menus need a selectable option, that is, a reservation time
        // whose remaining count is above zero.
        if (mSelectedOption != null && mSelectedOption.isSelectable() || mMenu.canDeliver()) {

        } else {
            DefaultDialog.showAlert(getActivity(), R.string.alert, R.string.missing_eat_time_msg, R.string.ok, null);
            mSubmitting = false;
            return;
        }

        // Delivery also needs a floor picked in the list.
        if (selectedFloor == null && mMenu.canDeliver()) {
            DefaultDialog.showAlert(getActivity(), R.string.alert, R.string.missing_delivery_floor_msg, R.string.ok, null);
            mSubmitting = false;
            return;
        }

        if (mMenu.canDeliver()) {
            // The place number comes from the floor's own building and goes to the server as a
            // string.
            long deliPlaNo = selectedFloor.getBuilding().getDeliPlaNo();
            long floorSeq = selectedFloor.getFloorSeq();

            // Disabled while the order is pending and enabled again in both callbacks.
            mRequestButton.setEnabled(false);

            // The delivery order sends 3, the place number, the floor sequence and a time index of
            // "0"; the reservation branch below sends 2 with a time sequence and no place.
            new HDClientService().requestOrder(mMenu, 3, deliPlaNo + "", floorSeq, "0"/*timeIndex*/, 1, 0, new HDNetworkSession.SessionResponse() {
                @Override
                public void onSucess(JSONObject data) {
                    HDClientService service = new HDClientService();
                    service.updateTodayOrders(getContext());

                    // Also passes the lengths of the trimmed floor name and of the formatted end
                    // time, the same two values formatted into the message.
                    DefaultDialog2.showAlert2(getContext(), getText(R.string.delivery_success_title).toString(), getReservSuccessMsg(true), "확인", new Runnable() {
                        @Override
                        public void run() {
                            DetailBottomSheetDialog.this.dismiss();
                        }
                    },selectedFloor.getName().trim().length(),StringUtils.addColonHHmm(mMenu.getDeliReseCancelEndTm()).length());

                    mRequestButton.setEnabled(true);
                    mSubmitting = false;
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    // A failed delivery order closes the sheet, whereas a failed reservation below
                    // leaves it open for another try.
                    mRequestButton.setEnabled(true);
                    mSubmitting = false;
                    dismiss();
                }
            },getContext());
        } else if (mSelectedOption.getRepresentedObject() instanceof ReservationTime) {
            // The reservation's getReseSeq value is sent as the time index.
            String timeIndex = ((ReservationTime)mSelectedOption.getRepresentedObject()).getReseSeq();

            mRequestButton.setEnabled(false);

            new HDClientService().requestOrder(mMenu, 2, "", 0, timeIndex, 1, 0, new HDNetworkSession.SessionResponse() {

                @Override
                public void onSucess(JSONObject data) {
                    mRequestButton.setEnabled(true);
                    HDClientService service = new HDClientService();
                    service.updateTodayOrders(getContext());

                    DefaultDialog.showAlert(getContext(), "알림", getReservSuccessMsg(false), "확인", new Runnable() {
                        @Override
                        public void run() {
                            DetailBottomSheetDialog.this.dismiss();
                        }
                    });
                    mSubmitting = false;
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    mRequestButton.setEnabled(true);
                    mSubmitting = false;
                }
            },getContext());
        }
    }

    /**
     * Builds the success text from a string resource: delivery inserts the trimmed floor name and
     * the delivery cancel deadline, reservation only the reservation cancel deadline, both passed
     * through StringUtils.addColonHHmm; delivery needs selectedFloor set.
     */
    String getReservSuccessMsg(boolean isDelivery) {
        if (isDelivery) {
            String endTime = StringUtils.addColonHHmm(mMenu.getDeliReseCancelEndTm());
            return String.format(getString(R.string.alert_delivery_success_message), selectedFloor.getName().trim(), endTime);
        } else {
            String endTime = StringUtils.addColonHHmm(mMenu.getReseCancelEndTm());
            return String.format(getString(R.string.alert_reserv_success_message), endTime);
        }

    }

    /**
     * Greys out a spinner row; the no-op click listener makes the view clickable, and a disabled
     * clickable view still consumes touches, so tapping it does not select that dropdown position.
     */
    void disableView(View v) {
        v.setEnabled(false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // v may be the text view itself or a container; findViewById checks v and its children, so
        // the label turns inactive in either case when present.
        TextView tv = (TextView)v.findViewById(R.id.spinnerText);
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_default_inactive_label));
        }
    }

    void setFloorInfo() {
        // Does nothing until buildings have arrived.
        if (mBuildings.length == 0) {
            return;
        }

        String[] buildingList = new String[mBuildings.length];
        for (int i=0; i<mBuildings.length; ++i) {
            buildingList[i] = mBuildings[i].getDeliPlaNm();
        }

        mBuildingTabbar.setItems(buildingList);
        // With a single building there is nothing to switch between, so the tab bar is hidden.
        if (mBuildings.length <= 1) {
            mBuildingTabbar.setVisibility(View.GONE);
        }

        for (int i=0; i<mBuildings.length; ++i) {
            final DeliveryBuilding building = mBuildings[i];

            // Relies on child i of the tab bar being the RadioButton made for buildingList[i].
            RadioButton radioButton = (RadioButton) mBuildingTabbar.getChildAt(i);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Switching building rebuilds the floor strings and clears any floor choice,
                    // since its position belongs to the old list, then rebuilds the spinner rows
                    // for the new building.
                    if (isChecked) {
                        mSelectedBuilding = building;
                        mSelectedBuilding.getFloors();
                        mFloors.clear();
                        for (int i = 0; i < mSelectedBuilding.getFloors().length; i++) {
                            mFloors.add("•  " + mSelectedBuilding.getFloors()[i].getName());
                        }
                        if (selectedFloor != null) {
                            mFloorSelectionView.setItemChecked(selectedPosition, false);
                            selectedFloor = null;
                        }
                        adapter.notifyDataSetChanged();
                        resetOptions();
                    }
                }
            });
        }

        // The first building becomes the default selection and its floors are listed directly,
        // without going through a checked-change listener.
        mSelectedBuilding = mBuildings[0];

        for (int i = 0; i < mSelectedBuilding.getFloors().length; i++) {
            mFloors.add("•  " + mSelectedBuilding.getFloors()[i].getName());
        }
        adapter.notifyDataSetChanged();

        resetOptions();
    }

    /**
     * Rebuilds every spinner row from mMenu and mSelectedBuilding and installs a new FloorAdapter;
     * mSelectionItems and the adapter's strings must be rebuilt together because spinner positions
     * index both.
     */
    void resetOptions() {

        mSelectionItems.clear();

        ReservationTime[] reservations = mMenu.getReservationTimes();
        boolean canDeliver = mMenu.canDeliver();
        boolean canReserve = mMenu.canReserve();
        // The combined eat-in and delivery heading is left out for corner 10506.
        if (canDeliver && canReserve && !getMenu().getConerDispUniqNo().equals("10506")) {
            String title = getResources().getString(R.string.eat_in_food_court) + " / " + getResources().getString(R.string.eat_delivery);
            SelectionItem item = new SelectionItem(title, false, null);

            mSelectionItems.add(item);
        }

        // Heading rows are never selectable; corner 10506 gets its own heading text whether or not
        // delivery is possible.
        SelectionItem item;
        if (reservations.length > 0) {

            if (canDeliver) {
                if (getMenu().getConerDispUniqNo().equals("10506")){
                    item = new SelectionItem("◼ " + getResources().getString(R.string.hbox_in_food_court), false, null);
                } else {
                    item = new SelectionItem("◼ " + getResources().getString(R.string.eat_in_food_court), false, null);
                }
            } else {
                if (getMenu().getConerDispUniqNo().equals("10506")){
                    item = new SelectionItem("◼ " + getResources().getString(R.string.hbox_in_food_court), false, null);
                } else {
                    item = new SelectionItem("◼ " + getResources().getString(R.string.eat_in_food_court), false, null);
                }
            }
            mSelectionItems.add(item);

            for (int i = 0; i < reservations.length; i++) {
                final ReservationTime time = reservations[i];
                final String timeValue;
                // Corners other than 10506 prefix each time with a letter that getAlphabetSeq
                // derives from the row index.
                final char seqValue = StringUtils.getAlphabetSeq(i);

                if (getMenu().getConerDispUniqNo().equals("10506")){
                    timeValue = "       " + time.getColonStrTm() + "~" + time.getColonEndTm() + " (잔여 " + time.getRestCnt() + ")";
                } else {
                    timeValue = "      " + seqValue + " " + time.getColonStrTm() + "~" + time.getColonEndTm() + " (잔여 " + time.getRestCnt() + ")";
                }
                // Full slots stay listed but disabled: two times with counts 3 and 0, no delivery
                // and another corner give a heading, an enabled time, a disabled time and the
                // divider, four rows.
                boolean enabled = time.getRestCnt() > 0;
                item = new SelectionItem(timeValue, enabled, time);
                mSelectionItems.add(item);
            }
        } else {
            if (canDeliver) {
                item = new SelectionItem("◼ " + getResources().getString(R.string.eat_only_delivery), false, null);
                mSelectionItems.add(item);
            }
        }
        // A divider always closes the reservation section, even when that section is empty.
        item = new SelectionItem();
        item.setDivider(true);
        mSelectionItems.add(item);

        // Only delivery mode has a building, which adds a second divider, a delivery heading and
        // one selectable row for each floor, carrying its DeliveryFloor.
        if (mSelectedBuilding != null) {
            item = new SelectionItem();
            item.setDivider(true);
            mSelectionItems.add(item);

            String deliveryTitle = "◼ " + getResources().getString(R.string.eat_delivery);
            mSelectionItems.add(new SelectionItem(deliveryTitle, false, null));

            DeliveryFloor[] floors = mSelectedBuilding.getFloors();
            for (int i = 0; i < floors.length; ++i) {
                String name = "      " + floors[i].getName();
                item = new SelectionItem(name, true, floors[i]);
                mSelectionItems.add(item);
            }
        }

        String[] items = new String[mSelectionItems.size()];
        for (int i = 0; i < items.length; ++i) {
            items[i] = mSelectionItems.get(i).getDisplayName();
        }

        mAdapter = new FloorAdapter(getActivity(), R.layout.detail_spinner_item, items);

        mSpinner.setAdapter(mAdapter);
    }

    public void requestFloors() {
        HDClientService service = new HDClientService();
        service.requestFloors(mMenu.getConerDispUniqNo(), new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject data) {
                // Expects the response to carry the buildings as a List<DeliveryBuilding> under
                // "value".
                List<DeliveryBuilding> buildingList = (List<DeliveryBuilding>) data.get("value");
                mBuildings = buildingList.toArray(new DeliveryBuilding[buildingList.size()]);

                setFloorInfo();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        },getContext());
    }

    // Adapter
    private class FloorAdapter extends ArrayAdapter<String> {
        public FloorAdapter(Context context, int resource, String[] data) {
            super(context, resource, data);
        }

        /**
         * Dividers become a 2-pixel grey line with 50-pixel side margins inside a disabled
         * container, and other rows become a text row that is disabled when not selectable;
         * convertView is never reused, so each row is inflated anew.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            String data = getItem(position);
            // Looks up the row by the same position as the adapter's strings.
            SelectionItem item = mSelectionItems.get(position);

            LayoutInflater inflater = getActivity().getLayoutInflater();
            if (item.isDivider()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        2);
                params.setMargins(50, 0, 50, 0);

                View devider = new LinearLayout(getContext());
                devider.setLayoutParams(params);
                devider.setBackgroundResource(R.color.color_app_gray);

                LinearLayout container = new LinearLayout(getContext());
                container.addView(devider);
                disableView(container);

                return container;
            }

            View view = inflater.inflate(R.layout.detail_spinner_item, parent, false);

            TextView textView = (TextView) view.findViewById(R.id.spinnerText);
            textView.setText(data);
            if (item.isSelectable() == false) {
                disableView(textView);
            }

            return view;
        }

        /**
         * The closed spinner shows the picked string left-aligned at 14 sp, with no disabled
         * styling.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String data = getItem(position);

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.detail_spinner_item, parent, false);

            TextView textView = (TextView) view.findViewById(R.id.spinnerText);
            // setTextAlignment exists only from API 17, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
            textView.setText(data);
            textView.setTextSize(14);

            return view;
        }
    }

    public TodayMenuModel getMenu() {
        return mMenu;
    }

    /**
     * Must be called before the view is created, because onCreateView and resetOptions read mMenu
     * without a null check.
     */
    public void setMenu(TodayMenuModel menu) {
        mMenu = menu;
    }
}
