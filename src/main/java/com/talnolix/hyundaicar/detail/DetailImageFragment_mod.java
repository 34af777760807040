/*
 * Shows one menu's image as a pager page and, for some users, a button that opens the photo upload
 * screen for that menu. The menu must be given through create, because onCreateView loads the
 * image from it straight away. onCreateView registers the fragment with the shared DataManager
 * under "menuList", and onDestroy removes it. In between, each change to that list looks the menu
 * up again by its key and reloads the image.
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
import com.talnolix.hyundaicar.data.model.DagwaOrderMenuModel;
import com.talnolix.hyundaicar.data.model.UserModel;
import com.talnolix.hyundaicar.photo.UploadPhotoActivity;
import com.talnolix.hyundaicar.util.Utils;

public class DetailImageFragment_mod extends Fragment implements DataObserver {

    /**
     * Request code passed with the upload activity that goEditPhoto starts.
     */
    static final int PHOTO_UPLOAD_REQUEST_CODE = 101;

    ImageView mImageView;
    ImageView mPhotoBtn;
    /**
     * Menu whose image is shown. It is set by create and replaced in didChangeDataForKey when a
     * newer copy with the same key arrives.
     */
    DagwaOrderMenuModel mMenu;

    /**
     * The menu is stored in the instance field, not in the arguments bundle, which is left empty.
     */
    public static DetailImageFragment_mod create(DagwaOrderMenuModel menu) {
        DetailImageFragment_mod detailImageFragment = new DetailImageFragment_mod();
        detailImageFragment.mMenu = menu;
        detailImageFragment.setArguments(new Bundle());
        return detailImageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_pager_item, container, false);

        mImageView = (ImageView) view.findViewById(R.id.detail_image);
        mPhotoBtn = (ImageView) view.findViewById(R.id.photo_btn);

        // There are three outcomes. With the feature flag off, the button is removed from layout
        // (GONE). With the flag on and a user who is neither manager nor super, the button keeps
        // its space but is hidden (INVISIBLE). Otherwise it stays visible and opens the upload
        // screen.
        if (AppInfo.PHOTO_UPLOAD_BY_DETAIL_VIEW) {
            UserModel user = DataManager.getInstance().getUser();
            if (user.isManager() || user.isSuper()) {
                mPhotoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goEditPhoto();
                    }
                });
            }
            else {
                mPhotoBtn.setVisibility(View.INVISIBLE);
            }
        }
        else {
            mPhotoBtn.setVisibility(View.GONE);
        }

        loadImageView();

        // Registered after the first load so that later menu list changes refresh this page.
        DataManager.getInstance().addObserver("menuList", this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataManager.getInstance().removeObserver("menuList", this);
    }

    /**
     * The URL is the server address, then "/attachfile", then the menu's medium image path. While
     * it loads, a local drawable chosen from the menu's index is shown.
     */
    void loadImageView() {
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(AppInfo.SERVER_ADDRESS  + "/attachfile" + mMenu.getMediumImagePath())
                .fitCenter()
                .centerCrop()
                .placeholder(Utils.getImageResource(mMenu.getIndex()))
                .into(mImageView);
    }

    void   goEditPhoto() {
        Intent intent = new Intent(getActivity(), UploadPhotoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The menu key is the only extra the upload screen receives.
        intent.putExtra("detail_today_menu_load_data", mMenu.getMenuKey());
        startActivityForResult(intent, PHOTO_UPLOAD_REQUEST_CODE);
    }

    // DataObserver
    @Override
    public void didChangeDataForKey(String key, Object data) {
        // Only the menu list key is handled. A null lookup, when the key is no longer in the list,
        // keeps the current menu and image.
        if (key.equals("menuList")) {
            DagwaOrderMenuModel newMenu = DataManager.getInstance().getOrderMenuList().getMenu(mMenu.getMenuKey());
            if (newMenu != null) {
                mMenu = newMenu;
                loadImageView();
            }
        }
    }
}
