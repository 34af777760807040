/*
 * Builds one page of the home carousel for a single today's menu, or a centred "no menu" message
 * when there are none. Its factories store the mode, the menu key and the position in the
 * arguments, and onCreate reads them back, re-finding the menu by key in DataManager's menu list
 * when the fragment was recreated without one. While its view exists it observes "menuList" and,
 * on a change, swaps in the menu with the same key and reloads its image. Tapping the image opens
 * DetailActivity with that menu key.
 */
package com.talnolix.hyundaicar.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.TodayMenuList;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.detail.DetailActivity;
import com.talnolix.hyundaicar.util.UiUtils;
import com.talnolix.hyundaicar.util.Utils;

public class HomeCategoryFragment extends Fragment implements DataObserver {
    public static final String SET_POSITION = "set_position";
    public static final String NO_MENU_MODE = "no_menu_mode";
    public static final String MENU_KEY = "menu_key";
    public static final String LOGTAG = "HomeCategoryFragment";

    /**
     * Only the mode goes into the arguments, since a no-menu page has no menu to restore.
     */
    public static HomeCategoryFragment create(boolean noMenuMode) {
        HomeCategoryFragment frag = new HomeCategoryFragment();
        frag.setNoMenuMode(noMenuMode);
        Bundle bundle = new Bundle();
        bundle.putBoolean(NO_MENU_MODE, noMenuMode);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Only the menu key is stored, so the menu itself must be non-null here; after recreation the
     * object is fetched again by that key.
     */
    public static HomeCategoryFragment create(TodayMenuModel menu, int position) {
        HomeCategoryFragment frag = new HomeCategoryFragment();
        frag.setTodayMenu(menu);
        frag.setPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString(MENU_KEY, menu.getMenuKey());
        bundle.putInt(SET_POSITION, position);
        frag.setArguments(bundle);
        return frag;
    }

    ImageView mImageView;
    TextView mCornerNameView;

    int position;

    TodayMenuModel todayMenu;

    boolean mNoMenuMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a fragment recreated by the system gets its menu, position and mode back from the arguments
        mNoMenuMode = getArguments().getBoolean(NO_MENU_MODE);
        position = getArguments().getInt(SET_POSITION);
        TodayMenuList menuList = DataManager.getInstance().getMenuList();
        // A menu set by the factory is kept. Otherwise it is looked up by key and stays null if
        // the list is missing or no longer has that key.
        if (todayMenu == null && menuList != null)
            todayMenu = menuList.getMenu(getArguments().getString(MENU_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Registered on every view creation and removed in onDestroyView, so updates arrive only
        // while mImageView is in place.
        DataManager.getInstance().addObserver("menuList", this);

        if (mNoMenuMode) {
            TextView tv = new TextView(getContext());
            view = tv;
            tv.setText(getString(R.string.no_today_menu_message));
            tv.setTextColor(UiUtils.getColor(getContext(), R.color.color_default_label));
            tv.setTextSize(18);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            }
        } else {
            view = inflater.inflate(R.layout.home_category_item, container, false);

            TextView tv = view.findViewById(R.id.category_title);

            mImageView = view.findViewById(R.id.category_image);
            mCornerNameView = view.findViewById(R.id.corner_name);

            // The tap target exists only when there is a menu; it passes only the key, and
            // DetailActivity looks the menu up from it.
            if (todayMenu != null) {
                tv.setText(todayMenu.getSmtDispNm());
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("detail_today_menu_load_data", todayMenu.getMenuKey());
                        startActivity(intent);
                    }
                });
            }

            if (todayMenu != null) {
                // The image URL is the server address followed by the menu's medium image path.
                // The placeholder is picked by the menu's index and shown until the download
                // finishes.
                Glide.with(getContext())
                        .load(AppInfo.SERVER_ADDRESS + todayMenu.getMediumImagePath())
                        .fitCenter().centerCrop()
                        .placeholder(Utils.getImageResource(todayMenu.getIndex()))
                        .into(mImageView);
                mCornerNameView.setText(todayMenu.getMealCornerDisplayName());
            } else {
                // Without a menu the page shows the index-0 image and a blank corner name.
                mImageView.setImageResource(Utils.getImageResource(0));
                mCornerNameView.setText("");
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DataManager.getInstance().removeObserver("menuList", this);
    }

    public TodayMenuModel getTodayMenu() {
        return todayMenu;
    }

    public void setTodayMenu(TodayMenuModel todayMenu) {
        this.todayMenu = todayMenu;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void didChangeDataForKey(String key, Object obj) {
        if (key.equals("menuList")) {
            if (todayMenu == null) {
                // With no current menu there is no key to look up, so the update is ignored.
                return;
            }
            String menuKey = todayMenu.getMenuKey();
            TodayMenuList newMenus = DataManager.getInstance().getMenuList();
            TodayMenuModel newMenu = newMenus.getMenu(menuKey);
            // If the refreshed list no longer holds this key, the old menu and image are kept.
            if (newMenu != null) {
                todayMenu = newMenu;

                // Only the image is refreshed here; the title and corner name set in onCreateView
                // keep their old text.
                if (todayMenu.getConerDispUniqNo().equals("10506")) {  // this corner shows a bundled image
                    Glide.with(getContext())
                            .load(R.drawable.yumyum)
                            .fitCenter().centerCrop()
                            .placeholder(Utils.getImageResource(todayMenu.getIndex()))
                            .into(mImageView);
                } else {
                    Glide.with(getContext())
                            .load(AppInfo.SERVER_ADDRESS + todayMenu.getMediumImagePath())
                            .fitCenter().centerCrop()
                            .placeholder(Utils.getImageResource(todayMenu.getIndex()))
                            .into(mImageView);
                }
            }
        }
    }

    public boolean isNoMenuMode() {
        return mNoMenuMode;
    }

    /**
     * onCreate overwrites this from the arguments, so only the value passed to create survives.
     */
    public void setNoMenuMode(boolean mNoMenuMode) {
        this.mNoMenuMode = mNoMenuMode;
    }
}
