/*
 * One row of the reservation grid, holding two menu cells, or one cell in the full-size layout.
 * create stores the activity, a two-element menu array and the layout choice. onCreateView
 * inflates the matching layout, binds each cell's views into parallel arrays indexed 0 and 1, and
 * calls reload. reload fills each cell from its model or hides it when the model is null. A model
 * whose corner display name equals the lounge label becomes a banner that launches the external
 * app. Every other cell loads its image with Glide, shows the remaining reservation count and
 * opens DetailActivity on tap. Either reload button asks the server for fresh counts and redraws.
 */
package com.talnolix.hyundaicar.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.detail.DetailActivity;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.Utils;

import org.json.simple.JSONObject;

public class ReservationRowItem extends Fragment implements DataObserver {

    BaseActivity mActivity;
    View mView;
    boolean mFullSize;
    /**
     * Index 0 is the left cell and 1 the right. create replaces this array with the caller's,
     * which must have at least two elements because reload reads both indexes.
     */
    TodayMenuModel mMenus [] = new TodayMenuModel[2];

    public static ReservationRowItem create(BaseActivity activity, TodayMenuModel [] menus, boolean fullsize){
        ReservationRowItem menu_rowitem = new ReservationRowItem();
        menu_rowitem.mActivity = activity;
        menu_rowitem.mMenus = menus;
        menu_rowitem.mFullSize = fullsize;

        return menu_rowitem;
    }

    /**
     * Parallel per-cell arrays; slot 1 stays null in the full-size layout, which has only one
     * cell.
     */
    private LinearLayout mMenuLayout[] = new LinearLayout[2];
    private RelativeLayout mReLoadButton[] = new RelativeLayout[2];
    private TextView mRemainCountView[] = new TextView[2];
    private ImageView mMenuImage [] = new ImageView[2];
    private TextView mMenuNameLabel [] = new TextView[2];
    private TextView mCornerLabels [] = new TextView[2];
    private TextView mHloungeText [] = new TextView[2];


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Full size inflates the single-cell layout, otherwise the two-cell layout.
        if(mFullSize){
            mView = inflater.inflate(R.layout.reservation_row_item_fragment, null, false);
        }else{
            mView = inflater.inflate(R.layout.reservation_row_item_fragment2, null, false);
        }
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMenuLayout[0] = (LinearLayout) mView.findViewById(R.id.menu_item1);
        mReLoadButton[0] = (RelativeLayout) mView.findViewById(R.id.reservation_reload_layout1);
        // Either cell's reload button refreshes both cells of the row.
        mReLoadButton[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRemainCount();
            }
        });
        mRemainCountView[0] = (TextView) mView.findViewById(R.id.remain_count1);
        mMenuImage[0] = (ImageView) mView.findViewById(R.id.menu_image1);
        mMenuNameLabel[0] = (TextView) mView.findViewById(R.id.menu_name1);
        mCornerLabels[0]= (TextView) mView.findViewById(R.id.corner_label1);

        // Second-cell views exist only in the two-cell layout.
        if (!mFullSize){
            mMenuLayout[1] = (LinearLayout) mView.findViewById(R.id.menu_item2);
            mReLoadButton[1] = (RelativeLayout) mView.findViewById(R.id.reservation_reload_layout2);
            mReLoadButton[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestRemainCount();
                }
            });
            mRemainCountView[1] = (TextView) mView.findViewById(R.id.remain_count2);
            mMenuImage[1] = (ImageView) mView.findViewById(R.id.menu_image2);
            mMenuNameLabel[1] = (TextView) mView.findViewById(R.id.menu_name2);
            mCornerLabels[1] = (TextView) mView.findViewById(R.id.corner_label2);
        }

        reload();
        return mView;
    }

    void reload(){
        for (int i = 0; i < 2; i++) {
            if (mMenus[i] != null) {




                String str;

                // The lounge entry gets only its name after a blank line. Other corners get their
                // display name plus a suffix from the flags: not deliverable means reservation
                // only (one specific corner number gets a different suffix); deliverable and
                // reservable means both; deliverable alone means delivery only.
                if("H.LOUNGE".equals(mMenus[i].getConerDsplyNm())) {
                    str = "\n" + mMenus[i].getConerDsplyNm();
                }else {
                    str = mMenus[i].getMealCornerDisplayName();

                    if (! mMenus[i].isDeliYn()){


                        if ( mMenus[i].getConerDispUniqNo().equals("10506")) {
                            str += "\n(H-Terrace Only)";
                        } else {
                            str += "\n(예약Only)";
                        }
                    } else if (mMenus[i].isReseYn()){
                        str += "\n(예약/Delivery)";
                    } else {
                        // Deli only
                        str += "\n(Delivery Only)";
                    }
                }
                mCornerLabels[i].setText(str);





                // The inner check picks the lounge layout: alone in cell 0, or as the right-hand
                // cell next to a menu.
                if ("H.LOUNGE".equals(mMenus[i].getConerDsplyNm())){

                    // The lounge lands in cell 0 whenever the fragment has an even number of
                    // reservable menus, zero included. Example: 2 menus plus the lounge give rows
                    // [m0, m1] and [lounge, null]. The second cell is then hidden and cell 0 is
                    // stretched to show the long banner.
                    if ("H.LOUNGE".equals(mMenus[0].getConerDsplyNm())){
                        if (mMenuLayout[1] != null)
                            mMenuLayout[1].setVisibility(View.GONE);

                        mMenuLayout[i].setOrientation(LinearLayout.VERTICAL);
                        mMenuLayout[i].setGravity(Gravity.TOP);
                        mMenuLayout[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        mCornerLabels[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        mCornerLabels[i].setText("\nH.LOUNGE");
                        mMenuImage[i].setImageResource(R.drawable.hlounge_banner_long);
                        mMenuImage[i].setScaleType(ImageView.ScaleType.FIT_START);
                    } else {
                        // Here the lounge sits in cell 1, which needs the two-cell layout because
                        // mMenuLayout[1] is used directly.
                        mMenuLayout[1].setVisibility(View.VISIBLE);

                        mMenuImage[i].setImageResource(R.drawable.hlounge_s);
                        mMenuImage[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }


                    // The lounge cell shows no menu name, and its remaining-count view is left as
                    // inflated.
                    mMenuNameLabel[i].setText("");

                    mMenuLayout[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ReservationFragment.launchRoungeApp(mActivity);
                        }
                    });

                } else {

                    // The image URL is the server address followed by the model's medium image
                    // path, and the placeholder is picked from the model's index.
                    Glide.with(mActivity)
                            .load(AppInfo.SERVER_ADDRESS + mMenus[i].getMediumImagePath())
                            .centerCrop()
                            .fitCenter()
                            .placeholder(Utils.getImageResource(mMenus[i].getIndex()))
                            .into(mMenuImage[i]);


                    mMenuNameLabel[i].setText(mMenus[i].getSmtDispNm());
                    // Concatenated with an empty string to turn the count into text.
                    mRemainCountView[i].setText("" + mMenus[i].getRemainedReservationsCount());

                    // Shown again in case an earlier reload hid this cell.
                    mMenuLayout[i].setVisibility(View.VISIBLE);

                    // Copied into a final local so that each listener opens the detail view for
                    // its own cell.
                    final int col = i;
                    mMenuLayout[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMenuDetail(col);

                        }
                    });
                }
            }else {
                // A null model hides the cell with INVISIBLE, so it keeps its space in the layout;
                // slot 1 in the full-size layout is null and is skipped.
                if (mMenuLayout[i] != null){
                    mMenuLayout[i].setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Opens DetailActivity in a new task, passing the cell's menu key under
     * "detail_today_menu_load_data".
     */
    void showMenuDetail(int col){
        Intent intent = new Intent(mActivity, DetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("detail_today_menu_load_data", mMenus[col].getMenuKey());
        mActivity.startActivity(intent);
    }

    /**
     * Sends one updateReservationInfo request per non-null cell, and each success redraws the
     * whole row through reload. With two cells, the row is redrawn twice; failures are ignored.
     */
    void requestRemainCount(){

        for (int i = 0; i < 2; i++) {
            if (mMenus[i] == null)
                continue;

            HDClientService client = new HDClientService();
            client.updateReservationInfo(mMenus[i], new HDNetworkSession.SessionResponse() {
                @Override
                public void onSucess(JSONObject result) {
                    reload();
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            }, mActivity);
        }



    }

    @Override
    public void didChangeDataForKey(String name, Object data) {
        // Only the "image" key triggers a redraw; every other key is ignored.
        if (name.equals("image")){
            reload();
        }
    }

    public TodayMenuModel[] getMenus() {
        return mMenus;
    }

    /**
     * Replaces the array without redrawing; reload must run before the view reflects the new
     * menus.
     */
    public void setMenus(TodayMenuModel[] menus) {
        this.mMenus = menus;
    }
}
