package com.talnolix.hyundaicar.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.board.UserFeedbackDetail;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDNetworkSession;

import java.text.SimpleDateFormat;

import org.json.simple.JSONObject;

public class UserFeedbackDetailFragment extends NoticeDetailFragment implements View.OnClickListener {
    View mDeleteBtn;
    View mModifyBtn;
    UserFeedbackDetail mDetail;

    public static UserFeedbackDetailFragment create(String uniqueNo) {
        UserFeedbackDetailFragment fragment = new UserFeedbackDetailFragment();
        fragment.setUniqueNo(uniqueNo);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
    public void refreshView() {
        if(mDetail != null) {
            mTitleView.setText("[" + mDetail.getFgNm() + "] " + mDetail.getSubject());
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
                startActivity(intent);
                break;
        }
    }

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
