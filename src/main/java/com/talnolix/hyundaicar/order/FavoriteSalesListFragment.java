/*
 * Shows the signed-in user's recent orders and lets them cancel one until its cutoff. A radio tab
 * bar picks the date range, and requestSlsInfo posts that range with the user's workplace and
 * member numbers to the server. The reply's order rows are joined with their detail rows by
 * ordr_no into mItems, and ListAdapter is told to redraw. mItems is the one list shared by the
 * fragment and its inner adapter, and it is emptied before each refill. Each bound row works out
 * its cancel cutoff from the order date, a tap on a row opens its options and recipient details,
 * and a successful cancel reloads the 7-day list through refreshView.
 */
package com.talnolix.hyundaicar.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.common.ui.scroll.EndlessRecyclerViewScrollListener;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.ObservationCenter;
import com.talnolix.hyundaicar.data.model.SlsDetailModel;
import com.talnolix.hyundaicar.data.model.SlsListItem;
import com.talnolix.hyundaicar.data.model.SlsOptListItem;
import com.talnolix.hyundaicar.data.model.SlsOptionModel;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDNetwork;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.reservation.InfoSlsDetailRowItem;
import com.talnolix.hyundaicar.reservation.SlsDetailRowItem;
import com.talnolix.hyundaicar.util.DefaultJson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Implements DataObserver so that onDestroyView can remove it from ObservationCenter;
 * didChangeDataForKey does nothing with incoming changes.
 */
public class FavoriteSalesListFragment extends BaseFragment implements DataObserver {
    RecyclerView mReservationTableView;
    ListAdapter mListAdapter;
    View mRootView;
    /**
     * Backing list for ListAdapter; rows are added to it only in the network success callback, so
     * it stays empty until a reply arrives.
     */
    ArrayList<SlsListItem> mItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        // Inflated without a parent, so no layout params come from a container; the next line sets
        // MATCH_PARENT on both axes explicitly.
        mRootView = inflater.inflate(R.layout.favorite_sales_list_fragment,null);

        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // List section
        mReservationTableView = (RecyclerView)mRootView.findViewById(R.id.result_section);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);

        mReservationTableView.setLayoutManager(manager);

        // ListAdapter is a non-static inner class that reads the fragment's mItems directly, so no
        // list is handed to it here.
        mListAdapter = new ListAdapter();

        // ListAdapter 생성
        mReservationTableView.setAdapter(mListAdapter);

        mResult_section_layout = mRootView.findViewById(R.id.result_section_layout);

        mTabbar = mRootView.findViewById(R.id.sales_tabbar);
        // Each tab switch empties the list and redraws before it requests, so rows from the
        // previous range are not shown while the new request is running; radio1 asks for "D" (7
        // days) and radio2 for "M" (31 days).
        mTabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // 일주일
                    case R.id.radio1:
                        mItems.removeAll(mItems);
                        mListAdapter.notifyDataSetChanged();
                        requestSlsInfo("D");
                        break;
                    // 한달
                    case R.id.radio2:
                        mItems.removeAll(mItems);
                        mListAdapter.notifyDataSetChanged();
                        requestSlsInfo("M");
                        break;
                }
            }
        });

        mScrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        };

        mReservationTableView.addOnScrollListener(mScrollListener);

        // Loads the 7-day range as soon as the view is built; mListAdapter must already exist here
        // because refreshView notifies it.
        refreshView();

        return mRootView;
    }

    /**
     * Clears and redraws, then reloads the 7-day range; the cancel success dialog in cancelUtItem
     * also calls it to reload after an order is cancelled.
     */
    @Override
    public void refreshView() {
        mItems.removeAll(mItems);
        mListAdapter.notifyDataSetChanged();
        // 일주일 내 주문 조회 기본
        requestSlsInfo("D");
    }

    /**
     * Reloads the 7-day range without clearing first; the success handler in requestSlsInfo
     * empties mItems before refilling it, so rows are not doubled.
     */
    @Override
    public void requestData() {
        requestSlsInfo("D");
    }

    /**
     * Any period other than "D" is treated as the 31-day range. Both dates are sent as yyyyMMdd
     * strings: to_date is today and from_date is today minus 7 or 31 days, and Calendar.add rolls
     * across month and year ends. For example, on the 3rd of a month that follows a 30-day month,
     * "D" gives a from_date on the 26th of the previous month.
     */
    void requestSlsInfo(String period){
        JSONObject param = new JSONObject();

        // Both values come from DataManager's current user and are sent as bizplc_cd and
        // member_uniq_no to limit the query to that user.
        String mBizNo = DataManager.getInstance().getUser().getBizNo();
        String mMemberNo = DataManager.getInstance().getUser().getMemberNo();

        String to_date;
        String from_date;

        // 일주일 내 주문
        if(period.equals("D")){
            Calendar date1 = Calendar.getInstance();
            DateFormat df1 = new SimpleDateFormat("yyyyMMdd");
            date1.add(date1.DATE, -7);
            from_date = df1.format(date1.getTime());

            Calendar date2 = Calendar.getInstance();
            DateFormat df2 = new SimpleDateFormat("yyyyMMdd");
            // Adding zero days leaves the calendar at the current moment, so to_date is today's
            // date.
            date2.add(date2.DATE, 0);
            to_date = df2.format(date2.getTime());

            param.put("from_date", from_date);
            param.put("to_date" , to_date);
        }
        // 한달내 주문
        else{
            Calendar date1 = Calendar.getInstance();
            DateFormat df1 = new SimpleDateFormat("yyyyMMdd");
            // A fixed 31 days rather than one calendar month, so the window has the same length
            // whatever the month.
            date1.add(date1.DATE, -31);
            from_date = df1.format(date1.getTime());

            Calendar date2 = Calendar.getInstance();
            DateFormat df2 = new SimpleDateFormat("yyyyMMdd");
            date2.add(date2.DATE, 0);
            to_date = df2.format(date2.getTime());

            param.put("from_date", from_date);
            param.put("to_date" , to_date);
        }

        param.put("bizplc_cd" , mBizNo);
        param.put("member_uniq_no" , mMemberNo);

        HDNetworkSession session = new HDNetworkSession();
        // The callback runs later: onSucess rebuilds mItems from the reply, while onFailure only
        // shows an alert and leaves the current rows in place.
        session.request("/smartfood/orderGf/slsAppOrderSel.do",param, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject response) {
                // The reply holds two arrays: slsList has one entry per order with its dates and
                // ordr_no, and slsDetailList has the product, option and recipient data; the loop
                // below matches them by ordr_no.
                JSONArray slsList = (JSONArray) response.get("slsList");
                final JSONArray slsDetailList = (JSONArray) response.get("slsDetailList");

                JSONArray detailList = (JSONArray) response.get("slsDetailList");
                ArrayList<SlsDetailModel> modelListRes = new ArrayList<>();
                ArrayList<SlsDetailModel> modelListRes2 = new ArrayList<>();
                for(int i = 0; i < detailList.size(); i++){
                    JSONObject reserObj = (JSONObject) detailList.get(i);
                    SlsDetailModel sd = new SlsDetailModel(reserObj);
                    modelListRes.add(sd);
                }

                // Emptied here as well, because requestData does not clear before asking; position
                // is therefore 0 and the inserted range starts at the top.
                mItems.removeAll(mItems);
                int position = mItems.size();


                // For each order every detail row is scanned, so 3 orders and 5 details cost 15
                // comparisons. A later detail with the same ordr_no overwrites fields set by an
                // earlier one, and an order with no match is still added with only its two dates.
                for(int j=0; j<slsList.size(); j++){
                    JSONObject sls = (JSONObject) slsList.get(j);
                    DefaultJson sl = new DefaultJson(sls);

                    SlsListItem snd = new SlsListItem();
                    snd.setSls_order_date(sl.getString("sls_order_date"));
                    snd.setSls_save_date(sl.getString("sls_save_date"));
                    for(int k=0; k < slsDetailList.size(); k++) {

                        DefaultJson dl = new DefaultJson((JSONObject) slsDetailList.get(k));

                        JSONArray ja = (JSONArray) dl.get("optList");


                        if (sl.getString("ordr_no").equals(dl.getString("ordr_no"))) {

                            // optList is stored as the raw json-simple array; toggleOpenItem later
                            // casts it back to JSONArray and parses it again.
                            snd.setOptList(ja);                                            // 옵션 목록
                            snd.setSave_file_nm(dl.getString("save_file_nm"));        // 상품이미지 파일명
                            snd.setFile_path(dl.getString("file_path"));              // 상품이미지 패스
                            snd.setUt_item_nm(dl.getString("ut_item_nm"));            // 상품명
                            snd.setOrdr_no(dl.getString("ordr_no"));                  // 주문번호
                            snd.setUt_item_nm(dl.getString("ut_item_nm"));            // 상품명
                            snd.setEvt_cd(dl.getString("evt_cd"));                    // 이벤트코드
                            snd.setEvt_reg_cd(dl.getString("evt_reg_cd"));            // 이벤트 코드등록코드
                            snd.setBizplc_cd(dl.getString("bizplc_cd"));              // 사업장코드
                            snd.setMember_uniq_no(dl.getString("member_uniq_no"));    //member uniq no
                            snd.setSls_reg_cd(dl.getString("sls_reg_cd"));            // 등록코드
                            snd.setSuryung_yn(dl.getString("suryung_yn"));            // 수령여부
                            snd.setSls_amt(dl.getString("sls_amt"));                  // 금액
                            snd.setSls_qty(dl.getString("sls_qty"));                  // 수량
                            snd.setRes_name(dl.getString("res_name"));                // 수령인명
                            snd.setRes_conct(dl.getString("res_conct"));              // 수령인 전화번호
                            snd.setRes_loca(dl.getString("res_loca"));                // 수령인 위치
                            snd.setRes_dept(dl.getString("res_dept"));                // 수령인 부서

                        }

                    }
                    mItems.add(snd);
                }

                // RecyclerView takes its row count from mItems.size(), so the adapter has to be
                // notified after every change to mItems.
                mListAdapter.notifyItemRangeInserted(position, slsList.size());
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {

                // The failure code and message are not shown; the user gets the generic
                // connection-error alert in every failure case.
                DefaultDialog.showAlert(getContext(), R.string.alert, R.string.error_connection_message, R.string.ok, null);

            }
        }, getContext(), true);
    }




    /**
     * Caches one row's views. setItem stores the whole shared list on each bind, not the row's own
     * item.
     */
    public static class SlsItemViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        ArrayList<SlsListItem> mItem;
        LinearLayout mContentsLayout;
        ImageView mImageView;
        TextView mFavorite_desc0;
        TextView mFavorite_desc;
        TextView mFavorite_desc2;
        TextView mFavorite_desc3;
        TextView mFavorite_desc4;
        TextView mFavorite_desc6;

        /**
         * mDetail_contents receives one row per option and mDetail_contents2 the recipient block;
         * toggleOpenItem fills and shows both, and every bind hides them again.
         */
        ViewGroup mDetail_contents;
        ViewGroup mDetail_contents2;
        Button mFavorite_btn;

        public SlsItemViewHolder(@NonNull View itemView) {
            super(itemView);

            mContentsLayout = (LinearLayout)itemView.findViewById(R.id.contents);
            mImageView = (ImageView)itemView.findViewById(R.id.imageView);
            mFavorite_desc0 = (TextView)itemView.findViewById(R.id.favorite_desc0); // 주문번호
            mFavorite_desc = (TextView)itemView.findViewById(R.id.favorite_desc);
            mFavorite_desc2 = (TextView)itemView.findViewById(R.id.favorite_desc2); // 상품명, 수량
            mFavorite_desc3 = (TextView)itemView.findViewById(R.id.favorite_desc3); // 예약날짜
            mFavorite_desc4 = (TextView)itemView.findViewById(R.id.favorite_desc4); // 취소가능날짜
            mFavorite_desc6 = (TextView)itemView.findViewById(R.id.favorite_desc6); // 주문날짜


            mFavorite_btn = (Button)itemView.findViewById(R.id.favorite_btn);

            mDetail_contents = (ViewGroup)itemView.findViewById(R.id.detail_contents);
            mDetail_contents2 = (ViewGroup)itemView.findViewById(R.id.detail_contents2);

            this.mItemView = itemView;

        }

        public ViewGroup getmDetail_contents() {return mDetail_contents;}
        public ViewGroup getmDetail_contents2() {return mDetail_contents2;}

        public View getItemView() { return mItemView; }

        public ImageView getmImageView() {
            return mImageView;
        }
        public LinearLayout getmContentsLayout() {
            return mContentsLayout;
        }

        public ArrayList<SlsListItem> getItem() {
            return mItem;
        }
        public void setItem(ArrayList<SlsListItem> item) {
            mItem = item;
        }

    }

    /**
     * mSelectedHolder remembers the one holder whose detail panels are open, so opening another
     * row first closes that one.
     */
    public class ListAdapter extends RecyclerView.Adapter<SlsItemViewHolder>{
        SlsItemViewHolder mSelectedHolder;

        @NonNull
        @Override
        public SlsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so width MATCH_PARENT and height WRAP_CONTENT are set
            // explicitly on the next line.
            View view = getActivity().getLayoutInflater().inflate(R.layout.favorite_sales_list_item,null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            SlsItemViewHolder itemViewHolder = new SlsItemViewHolder(view);
            return itemViewHolder;
        }

        /**
         * Binds the image, texts, expand handler and cancel button for one order; each value is
         * read from mItems at position, and both click listeners capture that position.
         */
        @Override
        public void onBindViewHolder(@NonNull SlsItemViewHolder holder, int position) {
            ArrayList<SlsListItem> modelList  = mItems;
            holder.setItem(modelList);

            // The pieces are joined with no separator added, so file_path must carry its own
            // slashes before the file name.
            String url = AppInfo.SERVER_ADDRESS + "/attachfile" + modelList.get(position).getFile_path()+ modelList.get(position).getSave_file_nm();
            holder.getmImageView().setAdjustViewBounds(true);
            Glide.with(getContext()).load(url).centerCrop().fitCenter().into(holder.getmImageView());

            holder.mFavorite_desc.setVisibility(View.GONE);
            holder.mFavorite_desc0.setText("주문번호 : "+modelList.get(position).getOrdr_no());
            holder.mFavorite_desc2.setText(modelList.get(position).getUt_item_nm()+" "+modelList.get(position).getSls_qty()+"세트");

            //사전 예약 날짜
            String strOrderDate = modelList.get(position).getSls_order_date().toString();
            // sls_order_date must be at least eight characters in yyyyMMdd form; the substrings
            // split it into year, month and day. The month is reduced by one because Calendar
            // months start at zero.
            int yy= Integer.parseInt(strOrderDate.substring(0, 4));
            int mm= Integer.parseInt(strOrderDate.substring(4, 6));
            int dd= Integer.parseInt(strOrderDate.substring(6, 8));
            // cancelDeadline becomes the day before the order date, and Calendar.add handles month
            // starts: an order on the 1st of a month that follows a 31-day month gives a deadline
            // on the 31st. The two zero adds leave it unchanged.
            Calendar cancelDeadline = Calendar.getInstance();
            cancelDeadline.set(yy, mm-1, dd);
            cancelDeadline.add(cancelDeadline.YEAR, 0);
            cancelDeadline.add(cancelDeadline.MONTH, 0);
            cancelDeadline.add(cancelDeadline.DATE, -1);
            // "(E)" adds the short weekday name in the device's default locale; the label then
            // appends a fixed 11:00 time.
            SimpleDateFormat cancelDateFormat = new SimpleDateFormat("yyyy.MM.dd (E)");
            String cancelDateText = cancelDateFormat.format(cancelDeadline.getTime());
            holder.mFavorite_desc4.setText("취소가능날짜 : "+cancelDateText+" 11:00까지");

            //----------------------------------------------------------------
            try {
                // Shows the reservation date from sls_order_date; on a ParseException the stack
                // trace is printed and the text is not updated.
                Date dateSoDate = new SimpleDateFormat("yyyyMMdd").parse(modelList.get(position).getSls_order_date().toString());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd (E)");
                String sodate = simpleDateFormat.format(dateSoDate);
                holder.mFavorite_desc3.setText("예약날짜 : "+sodate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //----------------------------------------------------------------
            try {
                // Only the first eight characters of sls_save_date are parsed, so any time part
                // after yyyyMMdd is dropped; the result fills the order-date field.
                Date dateSoDate2 = new SimpleDateFormat("yyyyMMdd").parse(modelList.get(position).getSls_save_date().toString().substring(0, 8));
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd (E)");
                String sodate2 = simpleDateFormat2.format(dateSoDate2);
                holder.mFavorite_desc6.setText(sodate2);
            } catch (ParseException e) {
                e.printStackTrace();
                }
            //----------------------------------------------------------------

            modelList.get(position).getOptList();

            holder.getmContentsLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleOpenItem(holder,modelList.get(position).getOptList(),modelList,position);
                }
            });

            // Both panels are hidden on each bind, so a reused holder starts collapsed.
            holder.getmDetail_contents().setVisibility(View.GONE);
            holder.getmDetail_contents2().setVisibility(View.GONE);

            // 취소 가능 시간: 예약일 전날 11:00까지
            Calendar date2 = Calendar.getInstance();
            DateFormat df2 = new SimpleDateFormat("yyyyMMdd");
            date2.add(date2.DATE, 0);
            String todate = df2.format(date2.getTime());

            Calendar now = Calendar.getInstance();
            DateFormat dt = new SimpleDateFormat("yyyyMMddHHmm");
            now.add(now.DATE, 0);
            String nowText = dt.format(now.getTime());

            int reSoDate = Integer.parseInt(modelList.get(position).getSls_order_date());
            int soDate = Integer.parseInt(todate);

            // The digits 1100 are not pattern letters, so SimpleDateFormat writes them as they
            // stand. This gives a 12-digit yyyyMMdd1100 value in the same shape as nowText's
            // yyyyMMddHHmm, and comparing the two as longs orders them by time.
            SimpleDateFormat cancelDeadlineFormat = new SimpleDateFormat("yyyyMMdd1100");
            String cancelDeadlineText = cancelDeadlineFormat.format(cancelDeadline.getTime());

            long nowStamp = Long.parseLong(nowText);
            long cancelDate = Long.parseLong(cancelDeadlineText);

            // Example: on the deadline day, a now value ending in 1059 is smaller than one ending
            // in 1100, so the button reads 취소하기 (cancel). At 1101 the value is larger, so it reads
            // 마감 (closed). Exactly 11:00 is equal and still allows cancelling.
            if(nowStamp <= cancelDate){
                holder.mFavorite_btn.setText("취소하기");
                holder.mFavorite_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelUtItem(mItems.get(position));
                    }
                });
            }
            else{
                holder.mFavorite_btn.setText("마감");
                // The listener is cleared because holders are reused, so a closed row keeps no
                // cancel listener from an earlier bind.
                holder.mFavorite_btn.setOnClickListener(null);
            }
        }

        /**
         * Sends the order's event, registration and order codes with the current user's numbers to
         * the cancel endpoint. A result of 0 shows a toast and an alert whose OK runs refreshView;
         * any other result shows the server's msg text.
         */
        void cancelUtItem(SlsListItem slsListItem){
            JSONObject param = new JSONObject();

            UserModel userModel = DataManager.getInstance().getUser();
            param.put("bizplc_cd" , userModel.getBizNo());
            param.put("member_uniq_no" , userModel.getMemberNo());
            param.put("evt_cd" , slsListItem.getEvt_cd().toString());
            param.put("evt_reg_cd" , slsListItem.getEvt_reg_cd().toString());
            param.put("sls_reg_cd" , slsListItem.getSls_reg_cd().toString());
            param.put("ordr_no" , slsListItem.getOrdr_no().toString());
            HDNetwork network = new HDNetwork();
            network.requestJSON("/smartfood/orderGf/slsAppCancel.do", param, new HDNetwork.JSONResponse() {
                @Override
                public void onSuccess(JSONObject response) {
                    // result must be present as an integer value, because it is cast to Long and
                    // unboxed for the comparison with 0.
                    Long result = (Long)response.get("result");
                    if(result == 0) {
                        Toast.makeText(getContext(), "선택하신 다과예약이 취소되었습니다.", Toast.LENGTH_SHORT).show();
                        DefaultDialog.showAlert(getContext(), R.string.alert, R.string.select_cancle_dagwa, R.string.ok, new Runnable() {
                            @Override
                            public void run() {
                                refreshView();
                            }
                        });
                    }
                    else {
                        DefaultDialog.showAlert(getContext(), getString(R.string.alert), (String)response.get("msg"), getString(R.string.ok), null);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    DefaultDialog.showAlert(getContext(), R.string.alert, R.string.error_connection_message, R.string.ok, null);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows mItems directly, so each change to mItems must be followed by
            // a notify call.
            return mItems.size();
        }

        /**
         * A tap on the open row closes it. A tap on another row closes the previous holder's
         * panels, then clears and refills this holder's panels and fades them from alpha 0 to 1.
         * mIndex selects the order whose recipient fields are shown; the mItems parameter is the
         * same list that onBindViewHolder passes in.
         */
        void toggleOpenItem(SlsItemViewHolder holder, ArrayList<SlsOptListItem> optItem, ArrayList<SlsListItem> mItems,int mIndex) {
            if(mSelectedHolder == holder){
                holder.getmDetail_contents().setVisibility(View.GONE);
                holder.getmDetail_contents2().setVisibility(View.GONE);
                mSelectedHolder = null;
            }
            else {
                if(mSelectedHolder != null){
                    mSelectedHolder.getmDetail_contents().setVisibility(View.GONE);
                    mSelectedHolder.getmDetail_contents2().setVisibility(View.GONE);
                }
                holder.getmDetail_contents().removeAllViews();
                holder.getmDetail_contents2().removeAllViews();
                final ViewGroup detailContents = holder.getmDetail_contents();
                final ViewGroup detailContents2 = holder.getmDetail_contents2();
                detailContents.setVisibility(View.VISIBLE);
                detailContents.setAlpha(0);
                detailContents.animate().alpha(1).setListener(null);

                detailContents2.setVisibility(View.VISIBLE);
                detailContents2.setAlpha(0);
                detailContents2.animate().alpha(1).setListener(null);

                mSelectedHolder = holder;

                // The json-simple array is written to text and parsed with org.json so that
                // getString can be used. getString throws JSONException on a missing key, which
                // stops adding further option rows and skips the recipient block.
                JSONArray jsonArray = (JSONArray) optItem;
                String optListJson = jsonArray.toJSONString();
                try {
                    org.json.JSONArray jar = new org.json.JSONArray(optListJson);
                    // One SlsOptionModel is reused: each option's three fields are written into it
                    // before a row is created from it, and after the loop the recipient fields are
                    // set on the same object for the InfoSlsDetailRowItem.
                    SlsOptionModel sls = new SlsOptionModel();
                    for(int i = 0; i < jar.length(); i++){
                        org.json.JSONObject jsonObj = jar.getJSONObject(i);
                        sls.setOpt_item_nm(jsonObj.getString("opt_item_nm").toString());
                        sls.setOpt_item_ty_nm(jsonObj.getString("opt_item_ty_nm").toString());
                        sls.setOpt_qty(jsonObj.getString("opt_qty").toString());
                        SlsDetailRowItem itemM = SlsDetailRowItem.create((BaseActivity) getActivity(), sls, null);
                        holder.getmDetail_contents().addView(itemM.onCreateView(getLayoutInflater(null), null, null));
                    }
                    sls.setRes_name(mItems.get(mIndex).getRes_name().toString());
                    sls.setRes_conct(mItems.get(mIndex).getRes_conct().toString());
                    sls.setRes_dept(mItems.get(mIndex).getRes_dept().toString());
                    sls.setRes_loca(mItems.get(mIndex).getRes_loca().toString());
                    InfoSlsDetailRowItem itemN = InfoSlsDetailRowItem.create((BaseActivity) getActivity(), sls, null);
                    holder.getmDetail_contents2().addView(itemN.onCreateView(getLayoutInflater(null), null, null));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes this fragment from ObservationCenter under the REQUEST_SEARCH_ORDER key once its
     * view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ObservationCenter.sharedInstance().removeObserver("REQUEST_SEARCH_ORDER", this);
    }

    private EndlessRecyclerViewScrollListener mScrollListener;
    private SlsOptionModel[] mOptionModelRes;

    @Override
    public void didChangeDataForKey(String key, Object value) {
    }

    RadioGroup mTabbar;

    SlsOptListItem[] slsItem;
    LinearLayout mResult_section_layout;

}
