/*
 * Shows a list of inquiry posts. onCreate starts GuestTalkListAsyncTask, which posts a request
 * with fixed parameters through RequestHttpConnection off the main thread and parses the "list"
 * array into GuestTalkInfo objects. onPostExecute appends these to mInfoList, which
 * GuestTalkRecyclerAdapter reads directly, then refreshes the adapter and toggles the empty-state
 * text. Each row, held by GuestTalkViewHolder, expands or collapses its description when its title
 * is tapped.
 */
package com.talnolix.hyundaicar.mypage;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.util.RequestHttpConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the click listener for both the cancel image and the inquire button, but only
 * the cancel image has a case in onClick.
 */
public class GuestTalkActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mCancelImage = null;
    private Button mButton = null;
    private RecyclerView mGuestTalkRecyclerView = null;
    private GuestTalkRecyclerAdapter mGuestTalkRecyclerAdapter = null;
    private ArrayList<GuestTalkInfo> mInfoList = null;
    private TextView mNoneTalkText = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Same orientation rule as the other screens: portrait is locked only above API level O,
        // and the request comes before super.onCreate.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
        } else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onCreate(savedInstanceState);

        }
        setContentView(R.layout.guest_talk_activity);

        mCancelImage = (ImageView) findViewById(R.id.cancel_image);
        mCancelImage.setOnClickListener(this);

        mButton = (Button) findViewById(R.id.inquire_button);
        mButton.setOnClickListener(this);

        mNoneTalkText = (TextView) findViewById(R.id.none_talk_text);

        // The list must exist before the task starts, because onPostExecute appends to it. That
        // callback runs on the main thread after onCreate returns, so the adapter set below is
        // ready by then.
        mInfoList = new ArrayList<>();
        new GuestTalkListAsyncTask().execute();


        mGuestTalkRecyclerView = (RecyclerView) findViewById(R.id.guest_talk_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mGuestTalkRecyclerView.setLayoutManager(linearLayoutManager);
        mGuestTalkRecyclerAdapter = new GuestTalkRecyclerAdapter();
        mGuestTalkRecyclerView.setAdapter(mGuestTalkRecyclerAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.cancel_image:
                onBackPressed();
                break;
        }
    }


    /**
     * The holder handles title taps itself. The modify and cancel buttons report to the listener
     * passed in, which is the adapter.
     */
    public class GuestTalkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout mTitleLayout = null;
        public TextView mCategoryText = null;
        public TextView mTitleText = null;
        public LinearLayout mDescriptionLayout = null;
        public TextView mDescriptionText = null;
        public Button mModifyButton = null;
        public Button mCancelButton = null;

        public GuestTalkViewHolder(View view, View.OnClickListener listener) {
            super(view);
            mTitleLayout = (LinearLayout) view.findViewById(R.id.guest_title_layout);
            mTitleLayout.setOnClickListener(this);

            mCategoryText = (TextView) view.findViewById(R.id.guest_category_text);
            mTitleText = (TextView) view.findViewById(R.id.guest_title_text);
            mDescriptionLayout = (LinearLayout) view.findViewById(R.id.guest_description_layout);

            mDescriptionText = (TextView) view.findViewById(R.id.guest_description_text);
            mModifyButton = (Button) view.findViewById(R.id.modify_button);
            mCancelButton = (Button) view.findViewById(R.id.cancel_button);

            mModifyButton.setOnClickListener(listener);
            mCancelButton.setOnClickListener(listener);
        }

        @Override
        public void onClick(View view) {
            switch(view.getId()) {
                case R.id.guest_title_layout:
                    // Toggles between VISIBLE and GONE. Any other state, such as INVISIBLE,
                    // becomes VISIBLE.
                    if (mDescriptionLayout.getVisibility() == View.VISIBLE) {
                        mDescriptionLayout.setVisibility(View.GONE);
                    } else {
                        mDescriptionLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }


    /**
     * A holder for one post's server fields, kept as strings. The "" defaults are always replaced
     * by the constructor arguments.
     */
    public class GuestTalkInfo {
        public String mCustomSoundUniqNo = "";
        public String mFgcdNo = "";
        public String mFgcdName = "";
        public String mSubject = "";
        public String mDescription = "";
        public String mCreaterId = "";
        public String mCreateTime = "";


        public GuestTalkInfo(String customSoundUniqNo, String fgcdNo, String fgcdName,
                             String subject, String description, String createrId, String createTime) {
            this.mCustomSoundUniqNo = customSoundUniqNo;
            this.mFgcdNo = fgcdNo;
            this.mFgcdName = fgcdName;
            this.mSubject = subject;
            this.mDescription = description;
            this.mCreaterId = createrId;
            this.mCreateTime = createTime;
        }
    }


    public class GuestTalkRecyclerAdapter extends RecyclerView.Adapter<GuestTalkViewHolder> implements View.OnClickListener {
        @NonNull
        @Override
        public GuestTalkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The row is inflated against the parent for its layout params but not attached, since
            // RecyclerView attaches it itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.guest_talk_recycler_item, viewGroup, false);
            GuestTalkViewHolder guestTalkViewHolder = new GuestTalkViewHolder(view, this);
            guestTalkViewHolder.itemView.setTag(guestTalkViewHolder);
            return guestTalkViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull GuestTalkViewHolder guestTalkViewHolder, int position) {
            final GuestTalkInfo info = mInfoList.get(position);

            guestTalkViewHolder.mCategoryText.setText(info.mFgcdName);
            guestTalkViewHolder.mTitleText.setText(info.mSubject);
            guestTalkViewHolder.mDescriptionText.setText(info.mDescription);

            // Both buttons carry the bound entry as their tag, so a click handler can tell which
            // post the tap belongs to.
            guestTalkViewHolder.mModifyButton.setTag(info);
            guestTalkViewHolder.mCancelButton.setTag(info);

        }

        @Override
        public int getItemCount() {
            return mInfoList.size();
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Runs the list request on a background thread and delivers the parsed list, or null on any
     * error, to onPostExecute on the main thread.
     */
    public class GuestTalkListAsyncTask extends AsyncTask<Void, Void, ArrayList<GuestTalkInfo>> {
        @Override
        protected ArrayList<GuestTalkInfo> doInBackground(Void... voids) {
            ArrayList<GuestTalkInfo> infoList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("member_uniq_no", "123");
                jsonObject.put("rec_cnt", "10");
                jsonObject.put("cussod_uniq_no", "1");
                jsonObject.put("last_list_seq", "");

                // The raw response text is logged before parsing.
                String responseText = new RequestHttpConnection().request("/smartfood/setting/customer_sound_list.do", jsonObject);
                Log.e("aaa-string", responseText);

                // getJSONArray and getString throw when a key is missing. The catch below then
                // drops the whole list, including entries parsed before the error.
                JSONObject responseJson = new JSONObject(responseText);
                JSONArray jArray = responseJson.getJSONArray("list");

                // The seven keys are passed in the constructor's parameter order.
                for (int i = 0; i < jArray.length(); i++) {
                    infoList.add(new GuestTalkInfo(jArray.getJSONObject(i).getString("cussod_uniq_no"),
                            jArray.getJSONObject(i).getString("fg_cd"),
                            jArray.getJSONObject(i).getString("fg_nm"),
                            jArray.getJSONObject(i).getString("subject"),
                            jArray.getJSONObject(i).getString("rmk_desc"),
                            jArray.getJSONObject(i).getString("crter_id"),
                            jArray.getJSONObject(i).getString("crt_tm")));
                }

            } catch (Exception e) {
                // Any failure, whether network or parsing, returns null, which onPostExecute
                // reports as a connection error.
                Log.e("aaa-error :: ", String.valueOf(e.getMessage()));
                return null;
            }
            return infoList;
        }

        @Override
        protected void onPostExecute(ArrayList<GuestTalkInfo> infoList) {
            super.onPostExecute(infoList);
            // On null, mInfoList stays unchanged and the empty-state text keeps its layout
            // visibility.
            if (infoList == null) {
                DefaultDialog.showAlert(GuestTalkActivity.this, R.string.alert, R.string.error_connection_message, R.string.ok, null);
                return;
            }
            // New entries are appended, not replacing what is already there.
            mInfoList.addAll(infoList);
            mGuestTalkRecyclerAdapter.notifyDataSetChanged();

            // The empty-state text shows only when no entries were loaded.
            if (mInfoList.size() > 0)
                mNoneTalkText.setVisibility(View.GONE);
            else
                mNoneTalkText.setVisibility(View.VISIBLE);
        }
    }


}
