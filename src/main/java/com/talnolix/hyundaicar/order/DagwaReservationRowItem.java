/*
 * Renders a row of up to two menu cards as a fragment, with only the first slot when fullSize is
 * set. create stores the activity, the menu array, the flag and the date. onCreateView binds the
 * views for slot 0, and for slot 1 too unless fullSize, then calls reload. reload fills each
 * non-null menu with its name and category, image, comma-formatted price and remaining quantity,
 * and hides empty slots. Tapping a card opens DetailActivity_mod with that menu's key. Data-change
 * notifications for "sls" run reload again.
 */
package com.talnolix.hyundaicar.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.DagwaOrderMenuModel;
import com.talnolix.hyundaicar.detail.DetailActivity_mod;
import com.talnolix.hyundaicar.util.StringUtils;
import com.talnolix.hyundaicar.util.Utils;

import java.text.DecimalFormat;

public class DagwaReservationRowItem extends Fragment implements DataObserver {
	View mView;
	BaseActivity mActivity;
	boolean mFullSize;
	/**
	 * create replaces these default two-element arrays, and reload reads indexes 0 and 1, so the
	 * supplied array needs at least two entries.
	 */
	DagwaOrderMenuModel mMenus[] = new DagwaOrderMenuModel [2];
	DagwaOrderMenuModel mMenusTemp[] = new DagwaOrderMenuModel [2];
	LinearLayout mMenuLayout []= new LinearLayout[2];
	private RelativeLayout []mReLoadButton = new RelativeLayout[2];
	private TextView mRemainCountView [] = new TextView[2];
	private ImageView mMenuImage[] = new ImageView[2];
	private ImageView mRemain_image[] = new ImageView[2];
	private TextView mMenuNameLabel []= new TextView[2];
	private TextView mCornerLabels []= new TextView[2];
	String mDate;
	
	public static DagwaReservationRowItem create(BaseActivity activity, DagwaOrderMenuModel[] menus, boolean fullSize, String date){
		DagwaReservationRowItem item = new DagwaReservationRowItem();
		
		item.mActivity = activity;
		item.mMenus = menus;
		item.mFullSize = fullSize;
		item.mDate = date;
		
		return item;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.reservation_row_item_fragment2_mod, null, false);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		mMenuLayout[0] = (LinearLayout) mView.findViewById(R.id.menu_item1);
		mReLoadButton[0] = (RelativeLayout) mView.findViewById(R.id.reservation_reload_layout1);
		mRemain_image[0] = (ImageView) mView.findViewById(R.id.remain_image);
		mRemainCountView[0] = (TextView) mView.findViewById(R.id.remain_count1);
		mMenuImage[0] = (ImageView) mView.findViewById(R.id.menu_image1);
		mMenuNameLabel[0] = (TextView) mView.findViewById(R.id.menu_name1);
		mCornerLabels[0] = (TextView) mView.findViewById(R.id.corner_label1);

		// In full-size mode the slot 1 views stay null, so mMenus[1] must be null then; reload
		// touches slot 1 views only for a non-null menu.
		if(!mFullSize) {
			mMenuLayout[1] = (LinearLayout) mView.findViewById(R.id.menu_item2);
			mReLoadButton[1] = (RelativeLayout) mView.findViewById(R.id.reservation_reload_layout2);
			mRemainCountView[1] = (TextView) mView.findViewById(R.id.remain_count2);
			mMenuImage[1] = (ImageView) mView.findViewById(R.id.menu_image2);
			mMenuNameLabel[1] = (TextView) mView.findViewById(R.id.menu_name2);
			mCornerLabels[1] = (TextView) mView.findViewById(R.id.corner_label2);
			mRemain_image[1] = (ImageView) mView.findViewById(R.id.remain_image2);
		}
		
		reload();
		
		return mView;
	}
	
	void reload(){
		// This copies the reference, not the array, so both fields point to the same menus.
		mMenusTemp = mMenus;
		for(int i = 0; i < 2; i++) {
            if(mMenusTemp[i] != null) {
            	mCornerLabels[i].setText(mMenusTemp[i].getUt_item_nm() + "(" + mMenusTemp[i].getCategory_nm() + ")");
            	
    			// The image URL is SERVER_ADDRESS plus "/attachfile" plus the medium image path;
    			// the placeholder resource is chosen from the menu's index.
    			Glide.with(mActivity)
                        .load(AppInfo.SERVER_ADDRESS + "/attachfile" + mMenusTemp[i].getMediumImagePath())
                        .fitCenter()
                        .placeholder(
                                Utils.getImageResource(mMenusTemp[i].getIndex())
                        )
                        .into(mMenuImage[i]);

                // 가격에 천 단위 쉼표 추가 처리
                double price = Double.parseDouble(mMenusTemp[i].getSls_amt().toString());
                // With the default rounding of "#,###", a value of 12000 shows as "12,000원", and
                // any fraction is rounded away.
                DecimalFormat df = new DecimalFormat("#,###");
                String str = df.format(price);

    			mMenuNameLabel[i].setText(str + "원");
    			// The line break puts the remaining count on a second line under the label.
    			mRemainCountView[i].setText("잔여수량\n" + StringUtils.nvl(mMenusTemp[i].getSls_qty(), "0") );

    			mMenuLayout[i].setVisibility(View.VISIBLE);

                // A final copy of the loop index is needed so the anonymous listener can capture
                // it.
                final int column = i;
    			mMenuLayout[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The remaining quantity is read when the card is clicked, not when the
					// listener is set up.
					showMenuDetail(column, mMenusTemp[column].getSls_qty());
				}
			});   		
            } else {
            	// INVISIBLE keeps the empty slot's space, so a lone card does not stretch; the
            	// null check covers slot 1 in full-size mode.
            	if( mMenuLayout[i] !=null ) mMenuLayout[i].setVisibility(View.INVISIBLE);
            }
		}
	}
	
	void showMenuDetail(int position, String remainqty){
		Intent intent = new Intent(mActivity, DetailActivity_mod.class);
		// The detail screen receives the date, the menu key and the remaining quantity as extras,
		// not the model object.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mDate", mDate);
		intent.putExtra("detail_order_menu_load_data", mMenus[position].getMenuKey());
		intent.putExtra("remainQty", remainqty);
		mActivity.startActivity(intent);
	}
	
	@Override
	public void didChangeDataForKey(String key, Object value) {
		if(key.equals("sls")) {
            reload();
        } 
	}
	
	public DagwaOrderMenuModel[] getMenus() {
		return mMenus;
	}

	/**
	 * Only swaps the array; nothing is redrawn until the next reload, for example on an "sls"
	 * notification.
	 */
	public void setMenus(DagwaOrderMenuModel[] menus) {
		this.mMenus = menus;
	}
}
