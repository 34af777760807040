/*
 * Hosts the screen that either creates a new feedback post or edits an existing one.
 * createFragment reads the DATA extra as the post's unique number and the DETAIL extra as a
 * Gson-encoded UserFeedbackDetail. When the screen is opened from the list's write button, neither
 * extra is present, so both stay null and the fragment works in create mode. The fragment first
 * loads category codes and names; refreshView then builds the spinner and, if a detail was given,
 * fills the fields and selects its category. submit validates the title and description and posts
 * either an update or a registration, finishing the activity on success.
 */
package com.talnolix.hyundaicar.board;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.DefaultActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.data.model.board.UserFeedbackDetail;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.ui.PlainSpinnerAdapter;
import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;
import com.talnolix.hyundaicar.util.Utils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UserFeedbackEditActivity extends DefaultActivity {
    /**
     * DATA carries the post's unique number and DETAIL the post as JSON;
     * UserFeedbackDetailFragment sets both, and the list's write button sets neither.
     */
    public static String EXTRA_DATA_KEY = "DATA";
    public static String EXTRA_DETAIL_KEY = "DETAIL";

    @Override
    public String getToolbarTitle() {
        return getString(R.string.guest_talk);
    }

    @Override
    public Fragment createFragment() {
        UserFeedbackEditFragment fragment = UserFeedbackEditFragment.create(getIntent().getStringExtra(EXTRA_DATA_KEY));
        // Gson returns null for a null JSON string, so a missing DETAIL extra leaves the
        // fragment's detail null and the form starts empty.
        fragment.setDetail(HDClientService.getDefaultGson().fromJson(getIntent().getStringExtra(EXTRA_DETAIL_KEY), UserFeedbackDetail.class));
        return fragment;
    }

    public static class UserFeedbackEditFragment extends BaseFragment {
        View mRootView;
        ScrollView mScrollView;
        EditText mTitleView;
        EditText mDescView;
        Spinner mFgSpinner;
        String mUniqueNo;
        /**
         * Parallel arrays filled by requestData: mFgCd[i] is the code sent to the server and
         * mFgNm[i] is the label shown at spinner position i. Both stay null until the category
         * list arrives.
         */
        String[] mFgCd;
        String[] mFgNm;
        UserFeedbackDetail mDetail;

        public static UserFeedbackEditFragment create(String uniqueNo) {
            UserFeedbackEditFragment fragment = new UserFeedbackEditFragment();
            fragment.setUniqueNo(uniqueNo);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);

            mRootView = inflater.inflate(R.layout.user_feedback_edit, null);
            mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mTitleView = (EditText)mRootView.findViewById(R.id.title);
            mDescView = (EditText)mRootView.findViewById(R.id.detail);
            mFgSpinner = (Spinner)mRootView.findViewById(R.id.fg_selection);

            mScrollView = (ScrollView)mRootView.findViewById(R.id.scroll_view);

            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                // Setting on Touch Listener for handling the touch inside ScrollView
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Hide the keyboard when the scroll view is touched
                    Utils.dismissKeyboard(getActivity(), mScrollView);
                    // Returning false lets the scroll view still handle the touch after the
                    // keyboard is hidden.
                    return false;
                }
            });

            mRootView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submit();
                }
            });

            mRootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });

            // Categories are requested each time the view is created, and the form is filled only
            // when that response arrives, because refreshView needs mFgNm.
            requestData();
            return mRootView;
        }

        @Override
        public void refreshView() {
            super.refreshView();

            PlainSpinnerAdapter plainSpinnerAdapter = new PlainSpinnerAdapter(getActivity(), R.layout.detail_spinner_item, mFgNm);
            mFgSpinner.setAdapter(plainSpinnerAdapter);

            if(mDetail != null) {
                mTitleView.setText(mDetail.getSubject());
                mDescView.setText(mDetail.getRmkDesc());

                // Set Selection.
                for(int i=0; i<mFgCd.length; i++) {
                    if(mFgCd[i].equals(mDetail.getFgCd())) {
                        mFgSpinner.setSelection(i);
                        break;
                    }
                }
            }
        }

        /**
         * A non-null unique number means an existing post is being edited; submit uses this to
         * choose between the update and register endpoints.
         */
        public boolean isModifyMode() {
            return mUniqueNo != null;
        }

        @Override
        public void requestData() {
            JSONObject item = new JSONObject();

            HDNetworkSession session = new HDNetworkSession();
            session.request("/smartfood/setting/customer_sound_fgcd.do", item, new HDNetworkSession.SessionResponse() {
                @Override
                public void onSucess(JSONObject jsonObject) {

                    JSONArray array = (JSONArray)jsonObject.get("list");

                    // Both arrays are sized from the same response so their indices line up, and
                    // each response replaces them entirely.
                    mFgCd = new String[array.size()];
                    mFgNm = new String[array.size()];

                    for(int i=0; i<array.size(); i++) {
                        DefaultJson dj = new DefaultJson((JSONObject)array.get(i));

                        mFgCd[i] = dj.getString("fg_cd");
                        mFgNm[i] = dj.getString("fg_nm");
                    }

                    refreshView();
                }

                @Override
                public void onFailure(int resultCode, String errMsg) {

                }
            }, getContext(), false);
        }

        void submit() {
            // Does nothing until the categories have loaded, since the selected position indexes
            // mFgCd.
            if (mFgCd == null) return;
            // The spinner position maps directly to a code because the adapter was built from
            // mFgNm, whose order matches mFgCd.
            String fgCd = mFgCd[mFgSpinner.getSelectedItemPosition()];
            String title = mTitleView.getText().toString();
            String desc = mDescView.getText().toString();

            // The title is checked before the description, so only the first empty field is
            // reported, and the alert's OK action moves focus to that field.
            if(StringUtils.isEmpty(title)) {
                DefaultDialog.showAlert(getContext(), R.string.alert, R.string.missing_title_msg, R.string.ok, new Runnable() {
                    @Override
                    public void run() {
                        mTitleView.requestFocus();
                    }
                });

                return;
            }

            if(StringUtils.isEmpty(desc)) {
                DefaultDialog.showAlert(getContext(), R.string.alert, R.string.missing_contents_msg, R.string.ok, new Runnable() {
                    @Override
                    public void run() {
                        mDescView.requestFocus();
                    }
                });

                return;
            }

            JSONObject item = new JSONObject();
            // The current user's login id is recorded as chger_id on every submit, and also as
            // crter_id for new posts.
            String loginId = DataManager.getInstance().getUser().getLoginId();

            // Set parameter.
            item.put("fg_cd", fgCd);
            item.put("subject", title);
            item.put("rmk_desc", desc);
            item.put("chger_id", loginId);

            // Edit mode adds the unique number and calls the update endpoint; create mode adds
            // crter_id and calls the register endpoint. Both show the same success message and
            // finish the activity when OK is pressed.
            if(isModifyMode() == true) {
                item.put("cussod_uniq_no", mUniqueNo);
                HDNetworkSession session = new HDNetworkSession();
                session.request("/smartfood/setting/update_customer_sound.do", item, new HDNetworkSession.SessionResponse() {
                    @Override
                    public void onSucess(JSONObject jsonObject) {
                        DefaultDialog.showAlert(getContext(), R.string.alert, R.string.register_success, R.string.ok, new Runnable() {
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
            else {
                item.put("crter_id", loginId);
                HDNetworkSession session = new HDNetworkSession();
                session.request("/smartfood/setting/regist_customer_sound.do", item, new HDNetworkSession.SessionResponse() {
                    @Override
                    public void onSucess(JSONObject jsonObject) {
                        DefaultDialog.showAlert(getContext(), R.string.alert, R.string.register_success, R.string.ok, new Runnable() {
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

        public String getUniqueNo() {
            return mUniqueNo;
        }

        public void setUniqueNo(String uniqueNo) {
            mUniqueNo = uniqueNo;
        }

        public UserFeedbackDetail getDetail() {
            return mDetail;
        }

        /**
         * Set by createFragment right after the fragment is created, so that refreshView can
         * prefill the form once categories load.
         */
        public void setDetail(UserFeedbackDetail detail) {
            mDetail = detail;
        }
    }
}
