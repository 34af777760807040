/*
 * Shows reservable menus for a chosen category and date as a two-column table, and marks the
 * category tabs sold out from per-category order counts. finalDate, a yyyyMMdd string, is the
 * shared selected date: onCreateView sets it to today, and the date picker changes it.
 * requestDetailData loads menus into mOrderMenuModel, which refreshView turns into rows.
 * requestSoldOutData fetches counts to relabel the two radio buttons. An "orderList" observation
 * also triggers refreshView.
 */
package com.talnolix.hyundaicar.order;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.BaseViewController;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.DagwaOrderMenuModel;
import com.talnolix.hyundaicar.data.model.MenuDayCntModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ReservationSalesFragment extends BaseFragment implements DataObserver, BaseViewController {

    private View mRootView;
    ScrollView mScrollView;


    ViewGroup mReservationTableView;
    DagwaOrderMenuModel[] mMenus = new DagwaOrderMenuModel[0];

    boolean mDeliveryMode = true;

    ArrayList<String> resultListCd = new ArrayList<>();
    /**
     * Replaced by the first loaded menu's max category count whenever a non-empty menu list
     * arrives.
     */
    String totalCategoryCnt = "1";

    /**
     * The arguments Bundle is empty; callers get a plain instance with arguments already attached.
     */
    public static ReservationSalesFragment create(){
        ReservationSalesFragment fragment = new ReservationSalesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static ReservationSalesFragment create(boolean deliveryMode){
        ReservationSalesFragment fragment = new ReservationSalesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a host activity no view is built and null is returned.
        if(getActivity() == null)return null;

        // Must run before any request, because getSetTime and the date dialog read finalDate.
        finalDate = getTodayTime();

        mRootView = inflater.inflate(R.layout.reservation_fragment_mod, null, false);
        mActivity = (BaseActivity) getActivity();


        mScrollView = (ScrollView)mRootView.findViewById(R.id.scroll_view);
        // The footer goes inside the scroll view's single child so it scrolls with the table.
        addFooter((ViewGroup)mScrollView.getChildAt(0));

        mReservationTableView = (ViewGroup)mRootView.findViewById(R.id.reserv_table_container);


        mRadioGroup = (RadioGroup)mRootView.findViewById(R.id.category_tabbar);
        radio1 = (RadioButton)mRootView.findViewById(R.id.radio1);
        radio2 = (RadioButton)mRootView.findViewById(R.id.radio2);

        // Each tab reloads its category code for the currently selected date.
        radio1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                requestDetailData("001",getSetTime());
            }
        });

        radio2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                requestDetailData( "002", getSetTime());

            }
        });


        mDatePickerBtn = (Button)mRootView.findViewById(R.id.reservation_date_btn);
        // The button shows today in the display format until a date is picked.
        mDatePickerBtn.setText(getTime());
        mDatePickerBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onCreateDialog(DIALOG_DATE).show();
            }
        });


        // didChangeDataForKey redraws for any key, and this registration is undone in
        // onDestroyView.
        DataManager.getInstance().addObserver("orderList",this);
        // The first load always uses category "001" for today; the sold-out counts are fetched in
        // parallel.
        requestDetailData("001",getSetTime());
        requestSoldOutData(finalDate);

        // Draws whatever mOrderMenuModel holds now, initially the empty array, so the table starts
        // blank.
        refreshView();

        return mRootView;
    }



    final int DIALOG_DATE = 1;
    final int DIALOG_TIME = 2;
    long mNow;
    Date mDate;



    BaseActivity mActivity;
    /**
     * Selected date as yyyyMMdd; both the request code and the date dialog parse this fixed
     * layout.
     */
    String finalDate ;
    Button mDatePickerBtn;
    String item_fg_lv1;
    String mRequest_date;
    RadioGroup mRadioGroup;
    RadioButton radio1, radio2;


    
    /**
     * Display format with Korean year, month and day suffixes; the request format has no
     * separators.
     */
    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy년 MM월 dd일");
    SimpleDateFormat mFormat_request = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat mYearFormat = new SimpleDateFormat("yyyy");
    SimpleDateFormat mMonthFormat = new SimpleDateFormat("MM");
    SimpleDateFormat mDayFormat = new SimpleDateFormat("dd");
    
    
    /**
     * Each time helper also overwrites mNow and mDate as a side effect.
     */
    private String getTime(){
        mNow = System.currentTimeMillis();
        mDate = new Date(mNow);
        return mFormat.format(mDate);
    }

    private String getTodayTime(){
        mNow = System.currentTimeMillis();
        mDate = new Date(mNow);
        return mFormat_request.format(mDate);
    }
    private String getSetTime(){
        return finalDate;
    }

    
    private int getYearTime(){
        mNow = System.currentTimeMillis();
        mDate = new Date(mNow);
        return Integer.parseInt(mYearFormat.format(mDate));
    }

    private int getMonthTime(){
        mNow = System.currentTimeMillis();
        mDate = new Date(mNow);
        return Integer.parseInt(mMonthFormat.format(mDate));
    }

    private int getDayTime(){
        mNow = System.currentTimeMillis();
        mDate = new Date(mNow);
        return Integer.parseInt(mDayFormat.format(mDate));
    }

    
    /**
     * The date dialog opens on the selected date, not necessarily today.
     */
    public Dialog onCreateDialog(int id){
        
        switch (id){
            case DIALOG_DATE:
                // finalDate is split by position: characters 0–3 give the year, 4–5 the month,
                // shifted down by one for the picker's zero-based month, and 6 onward the day.
                return new DatePickerDialog(getActivity(),
                        mDateSetListener,
                        Integer.parseInt(finalDate.substring(0, 4)),
                        Integer.parseInt(finalDate.substring(4, 6)) - 1,
                        Integer.parseInt(finalDate.substring(6)));
            case DIALOG_TIME:
                return new TimePickerDialog(getActivity(),mTimeSetListener,4,19, false); //마지막 파라미터는 24시간표현 유무
        }
        return onCreateDialog(id);
    }


    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener(){
        public void onDateSet(DatePicker datePicker, int year, int month, int date){
            String yearStr = String.valueOf(year);

            // The picker's month is zero-based; index 2 becomes 3.
            month += 1;

            // Zero-padding keeps the yyyyMMdd layout: month 3 becomes "03", day 5 becomes "05".
            String monthStr = (month < 10) ? "0" + String.valueOf(month) : String.valueOf(month);
            String dateStr = (date < 10) ? "0" + String.valueOf(date) : String.valueOf(date);
            String pickedDate = yearStr + monthStr + dateStr;
            String today;


            Calendar calendar = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

            calendar.add(Calendar.DATE, 0);
            today = sdf.format(calendar.getTime());

            // Fixed-width yyyyMMdd numbers compare in date order, so any earlier day is rejected
            // with an alert and finalDate is left unchanged.
            if (Integer.parseInt(pickedDate) < Integer.parseInt(today)) {
                DefaultDialog.showAlert(getContext(),
                    R.string.alert,
                    R.string.miss_dagwa_risk,
                    R.string.ok,
                    null);
            }
            else {
                // A valid pick always reloads category "001" and the sold-out counts for the new
                // date, whichever tab was showing.
                finalDate = pickedDate;
                Toast.makeText(getActivity().getApplicationContext(), "예약날짜 " + year + "년 " + month + "월 " + date + "일 을 선택했습니다", Toast.LENGTH_SHORT).show();
                mDatePickerBtn.setText(year + "년 " + (month) + "월 " + date + "일");
                requestDetailData("001",finalDate);
                requestSoldOutData(finalDate);
            }
        }
    };

    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener(){
        public void onTimeSet(TimePicker view, int hourOfDay, int minute){

            Toast.makeText(getActivity().getApplicationContext(), "" + String.valueOf(hourOfDay) + "시 "+ String.valueOf(minute)+"분 을 선택했습니다", Toast.LENGTH_SHORT).show();
        }
    };
    
    
    /**
     * Reads slsOrderCntList and relabels the tabs; if the list is missing, labels are left as they
     * were.
     */
    public void requestSoldOutData(String mSetDate){

        new HDClientService().requestSlsSoldDupOrderList(mSetDate, new HDNetworkSession.SessionResponse(){
            @Override
            public void onSucess(JSONObject jsonObject) {
                JSONArray value = (JSONArray) jsonObject.get("slsOrderCntList");
                List<MenuDayCntModel> ls = new ArrayList<>();

                if(value != null){
                    int len = value.size();
                    for(int i = 0 ; i < len; i++ ){
                        JSONObject jsonObj = (JSONObject)value.get(i);
                        ls.add(new MenuDayCntModel(jsonObj));
                    }

                    int fn_cnt = 0;
                    int ss_cnt = 0;

                    // An entry with code "001" sets the first count, and any other code sets the
                    // second; a later entry with the same role overwrites an earlier one.
                    for(int i = 0 ; i < ls.size(); i ++){
                        if(ls.get(i).getItem_fg_lv1().toString().equals("001")){
                            fn_cnt = Integer.parseInt(ls.get(i).getOrder_cnt().toString());
                        }
                        else{
                            ss_cnt = Integer.parseInt(ls.get(i).getOrder_cnt().toString());
                        }
                    }

                    // A count of 2 or more marks the tab sold out, for example 2 gives the SoldOut
                    // suffix and 1 the plain label.
                    if(fn_cnt >= 2) {
                        radio1.setText("오전(SoldOut)");
                    }
                    else {
                        radio1.setText("오전");
                    }

                    if(ss_cnt >= 2) {
                        radio2.setText("오후(SoldOut)");
                    }
                    else{
                        radio2.setText("오후");
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure only hides the progress indicator; the tab labels stay unchanged.
                mActivity.hideProgress();
            }
        }, getContext());

    }

    /**
     * Records the category and date in fields before sending, so they reflect the latest request
     * rather than the one answered.
     */
    public void requestDetailData(String item_fg_lv1, String date){
        this.item_fg_lv1 = item_fg_lv1;
        this.mRequest_date = date;


        new HDClientService().requestSlsOrderList(this.item_fg_lv1, this.mRequest_date, new HDNetworkSession.SessionResponse(){
            @Override
            public void onSucess(JSONObject jsonObject) {
                // The "value" entry is cast straight to a list of DagwaOrderMenuModel.
                List<DagwaOrderMenuModel> ls = (List<DagwaOrderMenuModel>) jsonObject.get("value");

                // An empty result clears the table directly without calling refreshView, and
                // totalCategoryCnt keeps its previous value.
                if(ls == null || ls.size() == 0){
                    mOrderMenuModel = new DagwaOrderMenuModel[0];
                    removeItem();
                }else{
                    mOrderMenuModel = ls.toArray(new DagwaOrderMenuModel[ls.size()]);
                    // Only the first menu is read for the max category count.
                    totalCategoryCnt = mOrderMenuModel[0].getMax_category_cnt();
                    // an answer that arrives after the screen was left has no view to fill
                    if (isAdded())
                        refreshView();
                }

            }

            @Override
            public void onFailure(int code, String message) {
                mActivity.hideProgress();
            }
        }, this.getContext());
    }

    public void removeItem(){
        mReservationTableView.removeAllViews();
    }


    DagwaOrderMenuModel[] mOrderMenuModel = new DagwaOrderMenuModel[0];
    DagwaReservationRowItem[] mRowItems = new DagwaReservationRowItem[0];

    /**
     * Rebuilds the whole table from mOrderMenuModel, pairing menus two per row.
     */
    @Override
    public void refreshView() {



        if (mOrderMenuModel != null) {
            // mMenus is a separate copy, so the row building below works on its own array.
            mMenus = new DagwaOrderMenuModel[mOrderMenuModel.length];

            for (int i = 0; i < mOrderMenuModel.length; i++) {
                mMenus[i] = mOrderMenuModel[i];
            }

            mReservationTableView.removeAllViews();

            // Rounds up the half count; 5 menus give 5 % 2 + 5 / 2 = 1 + 2 = 3 rows.
            int rowCount = (mMenus.length % 2 + (mMenus.length / 2));
            mRowItems = new DagwaReservationRowItem[rowCount * 2];


            for (int i = 0; i < rowCount; i++) {
                DagwaOrderMenuModel[] models = new DagwaOrderMenuModel[2];// First menu of the row
                models[0] = mMenus[(i * 2)];

                // Second menu of the row, if any
                if (((i * 2) + 1) < mMenus.length) {
                    // For an odd count the last row leaves models[1] null.
                    models[1] = mMenus[(i * 2) + 1];
                }

                // Each row is created with the currently selected date from finalDate.
                DagwaReservationRowItem item = DagwaReservationRowItem.create((BaseActivity) getActivity(), models, false, getSetTime());
                mReservationTableView.addView(item.onCreateView(getLayoutInflater(null), null, null));

            }
        } else {
            Log.d("com.talnolix.com", "판매할상품 없당!");
        }
    }


    @Override
    public void didChangeDataForKey(String key, Object content) {
        // Any observed key, not just "orderList", redraws from the last loaded menus without a new
        // request.
        refreshView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onCreateView.
        DataManager.getInstance().removeObserver("orderList", this);
    }

}
