/*
 * Shows today's menus in a vertical list where each row holds two menus side by side, followed by
 * a footer row. refreshView copies the menu array from DataManager and redraws. Because the
 * fragment observes the "menuList" key, every change to that data calls refreshView again. When
 * the fragment becomes visible, the list scrolls to the row holding the current meal time. Tapping
 * a menu image opens its detail screen, or, for manager and super users, first asks whether to
 * upload a photo instead.
 */
package com.talnolix.hyundaicar.today;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.BaseViewController;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.TodayMenuList;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.detail.DetailActivity;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.photo.UploadPhotoActivity;
import com.talnolix.hyundaicar.util.SquareImageView;
import com.talnolix.hyundaicar.util.StringUtils;
import com.talnolix.hyundaicar.util.Utils;

import org.json.simple.JSONObject;

public class TodayFragment extends BaseFragment implements DataObserver, BaseViewController {
	static final int PERMISSION_REQUEST_CODE = 100;

	private View		mRootView;
	ScrollView    		mScrollView;
	private RecyclerView mTodayMenuRecyclerView;
	private LinearLayoutManager mLinearLayoutManager;
	private TodayMenuRecyclerAdapter mTodayMenuRecyclerAdapter;
	/**
	 * Starts empty, so the adapter reports zero rows and scrollToCurrentTime does nothing until
	 * the first refresh fills the array.
	 */
	private TodayMenuModel[] mMenus = {};
	int mNextAction;

	public static TodayFragment create() {
		TodayFragment frag = new TodayFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		if( getActivity() == null ) {
			return null;
		}
		setUserVisibleHint(false);

		mRootView = inflater.inflate(R.layout.today_fragment, null, false);
		mScrollView = (ScrollView) mRootView.findViewById(R.id.scroll_view);
		mTodayMenuRecyclerView = (RecyclerView) mRootView.findViewById(R.id.today_menu_list);
		mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		mTodayMenuRecyclerView.setLayoutManager(mLinearLayoutManager);
		mTodayMenuRecyclerAdapter = new TodayMenuRecyclerAdapter();
		mTodayMenuRecyclerView.setAdapter(mTodayMenuRecyclerAdapter);
		// Registered before the first refresh, so any later menuList change rebuilds the rows
		// through didChangeDataForKey.
		DataManager.getInstance().addObserver("menuList", this);
		refreshView();
		return mRootView;
	}

	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		if (visible) {
			scrollToCurrentTime();
		}
	}

	/**
	 * Finds the first menu whose meal time equals the current one and scrolls its row to the top.
	 * Two menus share a row, so the row is index / 2. For example, index 5 lands on row 2, which
	 * holds menus 4 and 5. While mMenus is empty, the loop finds nothing and the method returns
	 * before the recycler view is touched.
	 */
	public void scrollToCurrentTime() {
		int current = DataManager.getInstance().getCurrentTime().getMealTime();
		int index = 0;
		for (index = 0; index < mMenus.length; index++) {
			if (mMenus[index].getMealTime() == current) {
				break;
			}
		}
		// No menu for the current meal time: keep the scroll position
		if (index >= mMenus.length) {
			return;
		}
		((LinearLayoutManager)mTodayMenuRecyclerView.getLayoutManager()).scrollToPositionWithOffset(index / 2, 0);
	}

	@Override
	public void requestData() {
		// Both response callbacks are empty, so nothing here changes the screen. The list is
		// redrawn only when refreshView runs.
		HDClientService service = new HDClientService();
		service.requestMenuList(new HDNetworkSession.SessionResponse() {
			@Override
			public void onSucess(JSONObject jsonObject) {
			}

			@Override
			public void onFailure(int errorCode, String errorDesc) {

			}
		}, getActivity(), true);
	}

	@Override
	public void refreshView() {
		TodayMenuList menuList = DataManager.getInstance().getMenuList();
		// When no menu list is loaded, the previous array is kept, but the adapter is still told
		// to rebind.
		if (menuList != null) {
			mMenus = menuList.getColumnMenus(2);
		}
		mTodayMenuRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void didChangeDataForKey(String key, Object value) {
		refreshView();
	}

	void onMenuClick(final TodayMenuModel menu) {
		UserModel user = DataManager.getInstance().getUser();
		// Manager and super users get a confirm dialog: "yes" goes to photo upload and "no" goes
		// to the detail screen. This assumes DataManager always has a user.
		if (user.isManager() || user.isSuper()) {
			DefaultDialog.showConfirm(getContext(), R.string.alert, R.string.confirm_photo_upload_msg, R.string.yes, R.string.no,
					() -> { goPhotoUpload(menu); },
					() -> { goMenuDetail(menu); });
		} else {
			goMenuDetail(menu);
		}
	}

	void goMenuDetail(TodayMenuModel menu) {
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Both target screens receive the menu key under the same extra name.
		intent.putExtra("detail_today_menu_load_data", menu.getMenuKey());
		startActivity(intent);
	}

	void goPhotoUpload(TodayMenuModel menu) {
		Intent intent = new Intent(getActivity(), UploadPhotoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("detail_today_menu_load_data", menu.getMenuKey());
		startActivity(intent);
	}

	public class TodayMenuViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Index 0 is the left column and index 1 is the right.
		 */
		public TextView[] mTitle = new TextView[2];
		public TextView[] mSubTitle = new TextView[2];
		public SquareImageView[] mMenuImage = new SquareImageView[2];
		LinearLayout[] mMenuLayout = new LinearLayout[2];

		public TodayMenuViewHolder(View view) {
			super(view);
			mTitle[0] = (TextView) view.findViewById(R.id.corner_title_text_1);
			mSubTitle[0] = (TextView) view.findViewById(R.id.corner_sub_text_1);
			mMenuImage[0] = (SquareImageView) view.findViewById(R.id.corner_image_1);
			// Only the right half's layout is looked up, because only that half is ever hidden,
			// for an odd last menu. mMenuLayout[0] stays null.
			mMenuLayout[1] = (LinearLayout) view.findViewById(R.id.menu_item_right_layout);

			mTitle[1] = (TextView) view.findViewById(R.id.corner_title_text_2);
			mSubTitle[1] = (TextView) view.findViewById(R.id.corner_sub_text_2);
			mMenuImage[1] = (SquareImageView) view.findViewById(R.id.corner_image_2);
		}
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		public FooterViewHolder(View view) {
			super(view);
		}
	}

	public class TodayMenuRecyclerAdapter extends RecyclerView.Adapter {
        /**
         * The default type from super is 0, so the footer's type 1 cannot clash with menu rows.
         */
        static final int FOOTER_TYPE = 1;

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder;
            if (viewType == FOOTER_TYPE) {
                View view = createFooter();
                holder = new FooterViewHolder(view);
            } else {
				View view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.today_menu_recycler_item, parent, false);
				holder = new TodayMenuViewHolder(view);
			}
			return holder;
		}

		/**
		 * Here position is the column, 0 or 1, and not the adapter position.
		 */
		void setItem(TodayMenuViewHolder holder, final TodayMenuModel menu, int position) {
			holder.mTitle[position].setText(menu.getMealCornerDisplayName());

			if (!StringUtils.isEmpty(menu.getSmtDispNm())) {
				holder.mSubTitle[position].setText(menu.getSmtDispNm());
				holder.mSubTitle[position].setVisibility(View.VISIBLE);
			} else {
				holder.mSubTitle[position].setVisibility(View.GONE);
			}

            // Holders are recycled. A placeholder therefore clears the click listener, or it would
            // keep opening the menu last bound to that view.
            if (menu.isPlaceHolder()) {
                holder.mMenuImage[position].setImageResource(R.drawable.daily_blank);
                holder.mMenuImage[position].setOnClickListener(null);
            } else {
				try {
					// The image URL is the server address plus the menu's path. The placeholder
					// drawable depends on the menu's index, and any exception thrown while
					// starting the load is ignored.
					Glide.with(getContext()).load(AppInfo.SERVER_ADDRESS + menu.getMediumImagePath())
							.fitCenter()
							.centerCrop()
							.placeholder(Utils.getImageResource(menu.getIndex()))
							.into(holder.mMenuImage[position]);
				} catch (Exception e) {
				}
				holder.mMenuImage[position].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onMenuClick(menu);
					}
				});
            }

		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() != FOOTER_TYPE) {
                TodayMenuViewHolder viewHolder = (TodayMenuViewHolder) holder;
            	// Row r binds menus 2r and 2r+1. With 5 menus, row 2 binds menu 4 on the left and
            	// hides the right half. INVISIBLE keeps the empty half's space, so the left column
            	// keeps its width. A recycled holder may have been hidden before, so the right
            	// half is made visible again before being filled.
            	setItem(viewHolder, mMenus[position * 2], 0);
				if (mMenus.length > (position * 2 + 1)) {
            		viewHolder.mMenuLayout[1].setVisibility(View.VISIBLE);
					setItem(viewHolder, mMenus[position * 2 + 1], 1);
				} else {
					viewHolder.mMenuLayout[1].setVisibility(View.INVISIBLE);
				}

            } else {
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
            }
		}

		@Override
		public int getItemCount() {
			// No rows means no items at all, so a footer is never shown alone. Otherwise the
			// footer is one extra item: 5 menus give 3 rows plus the footer, 4 items in total.
			if (getSize() == 0) {
				return 0;
			}
			return getSize() + 1;
		}

        @Override
        public int getItemViewType(int position) {
            // The footer sits at position getSize(), just after the last menu row.
            if (getSize() == position) {
                return FOOTER_TYPE;
            }
            return super.getItemViewType(position);
        }

        int getSize() {
			// Rows needed for two menus each, rounded up: 5 / 2 + 5 % 2 = 2 + 1 = 3.
			return mMenus.length / 2 + mMenus.length % 2;
		}
	}
}
