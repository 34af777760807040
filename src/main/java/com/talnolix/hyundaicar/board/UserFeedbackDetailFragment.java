/*
 * Shows a single feedback post and lets the user delete it or open it for editing. The post's
 * unique number is set through create before display. requestData fetches the same list of up to
 * 40 posts that the list screen uses, copies the matching row into mDetail, and then refreshView
 * fills the inherited title, date and description views. The delete button asks for confirmation,
 * calls the delete endpoint and closes the activity on success. The modify button passes the
 * unique number and a Gson copy of mDetail to UserFeedbackEditActivity.
 */
package com.talnolix.hyundaicar.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.board.UserFeedbackDetail;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.DefaultJson;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UserFeedbackDetailFragment extends NoticeDetailFragment implements View.OnClickListener {
    View mDeleteBtn;
    View mModifyBtn;
    UserFeedbackDetail mDetail;

    /**
     * Factory that stores the unique number on the fragment; requestData compares it with each
     * row's cussod_uniq_no, so it must be non-null before data is requested.
     */
    public static UserFeedbackDetailFragment create(String uniqueNo) {
        UserFeedbackDetailFragment fragment = new UserFeedbackDetailFragment();
        fragment.setUniqueNo(uniqueNo);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call has to come first, because the delete and modify buttons are looked up
        // inside mRootView, which must be set once it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mDeleteBtn = mRootView.findViewById(R.id.delete);
        mDeleteBtn.setOnClickListener(this);
        mDeleteBtn.setVisibility(View.VISIBLE);

        mModifyBtn = mRootView.findViewById(R.id.modify);
        mModifyBtn.setOnClickListener(this);
        mModifyBtn.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void requestData() {
        // The post is looked up in the same list the list screen shows.
        JSONObject item = new JSONObject();
        item.put("rec_cnt", "40");
        new HDNetworkSession().request("/smartfood/setting/customer_sound_list.do", item, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject jsonObject) {
                // Scans every row and copies only rows whose cussod_uniq_no equals mUniqueNo. If
                // no row matches, mDetail stays as it was and the view is not refreshed; if
                // several match, the last one wins.
                for (Object row : (JSONArray) jsonObject.get("list")) {
                    DefaultJson dataItem = new DefaultJson((JSONObject) row);
                    if (!mUniqueNo.equals(dataItem.getString("cussod_uniq_no"))) {
                        continue;
                    }
                    mDetail = new UserFeedbackDetail();
                    mDetail.setFgCd(dataItem.getString("fg_cd"));
                    mDetail.setFgNm(dataItem.getString("fg_nm"));
                    // crt_tm is read as a long and taken by the Date constructor as milliseconds
                    // since the epoch.
                    mDetail.setDate(new Date(dataItem.getLong("crt_tm")));
                    mDetail.setSubject(dataItem.getString("subject"));
                    mDetail.setRmkDesc(dataItem.getString("rmk_desc"));
                    refreshView();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        }, getContext(), true);
    }

    @Override
    public void refreshView() {
        if(mDetail != null) {
            // With fg_nm "A" and subject "B" the title reads "[A] B"; nothing is drawn until a
            // matching row has set mDetail.
            mTitleView.setText("[" + mDetail.getFgNm() + "] " + mDetail.getSubject());
            // The pattern gives a two-digit year, month and day, followed by the abbreviated
            // weekday in parentheses in the default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd (E)");
            mDateView.setText(dateFormat.format(mDetail.getDate()));
            mDescView.setText(mDetail.getRmkDesc());

            // Images
            mImagesView.removeAllViews();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.delete:
                // Deletion runs only from the confirm dialog's yes action; no action is passed for
                // the no button.
                DefaultDialog.showConfirm(getContext(),
                        R.string.alert,
                        R.string.confirm_delete,
                        R.string.yes,
                        R.string.no,
                        new Runnable() {
                            public void run() {
                                requestDelete();
                            }
                        },
                        null);

                break;
            case R.id.modify:
                Intent intent = new Intent(getContext(), UserFeedbackEditActivity.class);
                intent.putExtra(UserFeedbackEditActivity.EXTRA_DATA_KEY, mUniqueNo);
                // mDetail travels as a Gson JSON string and
                // UserFeedbackEditActivity.createFragment parses it back into UserFeedbackDetail,
                // so its fields must survive Gson on both sides.
                intent.putExtra(UserFeedbackEditActivity.EXTRA_DETAIL_KEY, HDClientService.getDefaultGson().toJson(mDetail));
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends only the unique number to the delete endpoint. On success an alert is shown, and its
     * OK action finishes the host activity, which returns to the list; the list reloads in its
     * onResume.
     */
    void requestDelete() {
        JSONObject item = new JSONObject();
        item.put("cussod_uniq_no", mUniqueNo);

        HDNetworkSession session = new HDNetworkSession();
        session.request("/smartfood/setting/delete_customer_sound.do", item, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject object) {
                DefaultDialog.showAlert(getContext(), R.string.alert, R.string.delete_success, R.string.ok, new Runnable() {
                    @Override
                    public void run() {
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onFailure(int resultCode, String errMsg) {

            }
        }, getContext(), true);
    }
}
