/*
 * Loads the signed-in member's profile and lets the user change it, inside a fragment.
 * onCreateView binds the views, fills the birthday from the user cached in DataManager, and then
 * calls requestData, which fetches the member record by login id. The success callback fills the
 * id, name and comem_no labels and stores the department, building and floor values.
 * setFloorSelection then embeds a FloorSelectionFragment built from those values. submit sends
 * that embedded fragment to HDClientService once its inputs validate. A failed fetch, a failed
 * update, or confirming the success alert all finish the host activity.
 */
package com.talnolix.hyundaicar.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataManager;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.Utils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ModUserInfoFragment extends BaseFragment {

    TextView mNameField, mBirthField, mMemNoField, mIdField;
    LinearLayout mFloorSection;
    /**
     * Assigned only in setFloorSelection, so it stays null until the member response has arrived.
     */
    FloorSelectionFragment mFloorFragment;
    View mSubmitBtn, mRootView;
    ScrollView mScrollView;
    /**
     * Set from buseo_nm in the member response and passed on to FloorSelectionFragment; null until
     * requestData succeeds.
     */
    String mDepartment;
    /**
     * Hold deli_pla_no and seq from the member response; both stay 0 until requestData succeeds,
     * and setFloorSelection reads them.
     */
    long mBuildingCode, mFloorCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        // The birthday comes from the locally cached user, not from the member response that fills
        // the other fields.
        String birthDay = DataManager.getInstance().getUser().getBirthDay();

        // Inflated with no parent, so the layout root loses its own layout parameters; the next
        // line sets match-parent on both axes explicitly.
        mRootView = inflater.inflate(R.layout.mod_user_info_fragment, null);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mNameField = mRootView.findViewById(R.id.name_field);
        mBirthField = mRootView.findViewById(R.id.birth_field);
        mBirthField.setText(birthDay);
        mMemNoField = mRootView.findViewById(R.id.mem_no_field);
        mIdField = mRootView.findViewById(R.id.id_field);
        mFloorSection = mRootView.findViewById(R.id.floor_section);
        mSubmitBtn = mRootView.findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        mScrollView = mRootView.findViewById(R.id.scroll_view);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.dismissKeyboard(getActivity(), mScrollView);
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the keyboard is dismissed.
                return false;
            }
        });

        // Called last, after every view is bound, because the response callback writes into those
        // views.
        requestData();

        return mRootView;
    }

    void setFloorSelection() {
        // Built from the codes and department stored by the response callback, so this must run
        // after they are set.
        mFloorFragment = FloorSelectionFragment.create(mFloorCode, mBuildingCode, mDepartment);
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.add(R.id.floor_section, mFloorFragment);
        trans.commit();
    }

    @Override
    public void requestData() {
        JSONObject params = new JSONObject();
        // The lookup key is the login id of the user cached in DataManager.
        params.put("id", DataManager.getInstance().getUser().getLoginId());
        new HDNetworkSession().request("/smartfood/auth/member_modinfo.do", params, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject jsonData) {
                JSONArray jsonList = (JSONArray) jsonData.get("memberModifyList");
                // Only the first entry of memberModifyList is read.
                JSONObject memberJson = (JSONObject) jsonList.get(0);
                DefaultJson member = new DefaultJson(memberJson);

                mIdField.setText(member.getString("id"));
                mNameField.setText(member.getString("user_nm"));
                mMemNoField.setText(member.getString("comem_no"));
                mDepartment = member.getString("buseo_nm");
                mBuildingCode = member.getLong("deli_pla_no");
                mFloorCode = member.getLong("seq");

                // Runs after the three stored values above are set, since the floor fragment is
                // created from them.
                setFloorSelection();
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                // A failed fetch closes the host activity instead of leaving an unfilled form.
                getActivity().finish();
            }
        }, getContext(), true);
    }

    public void submit() {
        // Nothing is sent unless the floor fragment reports valid inputs; the fragment itself is
        // what requestModifyUserInfo receives.
        if (mFloorFragment.validateInputs()) {
            new HDClientService().requestModifyUserInfo(mFloorFragment, new HDNetworkSession.SessionResponse() {
                @Override
                public void onSucess(JSONObject jsonData) {
                    // Refreshes the cached user info with no callback, then shows the alert; the
                    // host activity closes only when the user confirms it.
                    new HDClientService().requestUserInfo(getActivity(), null);
                    DefaultDialog.showAlert(getContext(), R.string.alert, R.string.success_user_modify_msg, R.string.ok, new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    });
                }

                @Override
                public void onFailure(int errCode, String errMessage) {
                    getActivity().finish();
                }
            });
        }
    }

}
