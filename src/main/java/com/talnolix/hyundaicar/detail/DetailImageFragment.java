/*
 * Shows one menu's large photo, loaded with Glide from the server path with a placeholder chosen
 * by the menu's index. It keeps the photo current by observing DataManager's "menuList" key from
 * onCreateView until onDestroyView. When that key changes, it looks its menu up again by menu key
 * and reloads the image. The menu is set by create() as a field, not through the arguments Bundle.
 */
package com.talnolix.hyundaicar.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.photo.UploadPhotoActivity;
import com.talnolix.hyundaicar.util.Utils;

public class DetailImageFragment extends Fragment implements DataObserver {
    TodayMenuModel mMenu;
    ImageView mImageView;
    ImageView mPhotoBtn;

    static final int PHOTO_UPLOAD_REQUEST_CODE = 101;

    public static DetailImageFragment create(TodayMenuModel menu) {
        DetailImageFragment instance = new DetailImageFragment();

        instance.mMenu =  menu;
        instance.setArguments(new Bundle());
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_pager_item, container, false);

        mImageView = (ImageView) view.findViewById(R.id.detail_image);
        mPhotoBtn = (ImageView) view.findViewById(R.id.photo_btn);

        // Hidden but still taking its space in the layout.
        mPhotoBtn.setVisibility(View.INVISIBLE);

        loadImageView();

        // Paired with the removal in onDestroyView, so updates arrive only while the views exist.
        DataManager.getInstance().addObserver("menuList", this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DataManager.getInstance().removeObserver("menuList", this);
    }

    void loadImageView() {
        // Skips loading when the fragment has no context, such as after it is detached.
        if (getContext() != null) {
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(AppInfo.SERVER_ADDRESS + mMenu.getBigImagePath()).fitCenter().centerCrop().placeholder(Utils.getImageResource(mMenu.getIndex())).into(mImageView);
        }
    }

    /**
     * Opens the photo upload screen for this menu's key, with the result coming back under request
     * code 101.
     */
    void goEditPhoto() {
        Intent intent = new Intent(getActivity(), UploadPhotoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("detail_today_menu_load_data", mMenu.getMenuKey());

        startActivityForResult(intent, PHOTO_UPLOAD_REQUEST_CODE);
    }

    @Override
    public void didChangeDataForKey(String key, Object data) {
        if (key.equals("menuList")) {
            TodayMenuModel menu = DataManager.getInstance().getMenuList().getMenu(mMenu.getMenuKey());
            // If the new list lacks this menu, the current image stays.
            if (menu != null) {
                mMenu = menu;
                loadImageView();
            }
        }
    }
}
