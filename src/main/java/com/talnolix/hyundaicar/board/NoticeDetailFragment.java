/*
 * Shows one notice. The fragment is built with a notice id, and every onResume asks the notice
 * list endpoint for a single record placed just past that id. The success callback copies the
 * matching row into mDetail and calls refreshView, which fills the title, date, description and
 * one server image. A failed request leaves the screen as it was.
 */
package com.talnolix.hyundaicar.board;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.board.NoticeDetail;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.DefaultJson;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class NoticeDetailFragment extends BaseFragment {
    static final String LOGTAG = "NoticeDetailFragment";
    TextView mTitleView;
    TextView mDateView;
    TextView mDescView;
    LinearLayout mImagesView;

    View mRootView;
    NoticeDetail mDetail;
    String mUniqueNo;

    /**
     * The id is set directly on the new instance. It must be a non-null numeric string by the time
     * requestData runs, because that method parses it as a long.
     */
    public static NoticeDetailFragment create(String uniqueNo) {
        NoticeDetailFragment fragment = new NoticeDetailFragment();
        fragment.setUniqueNo(uniqueNo);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.notice_detail, null);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTitleView = mRootView.findViewById(R.id.title);
        mDateView = mRootView.findViewById(R.id.date);
        mDescView = mRootView.findViewById(R.id.detail);
        mImagesView = mRootView.findViewById(R.id.images);

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the fetch runs in onResume, coming back to this screen reloads the notice each
        // time.
        requestData();
    }

    @Override
    public void requestData() {
        // The page after the next higher number starts with this notice.
        JSONObject reqJson = new JSONObject();
        reqJson.put("rec_cnt", "1");
        // Example: for id "42" the request sends last_list_seq "43" with rec_cnt "1", so the
        // single row returned is expected to be notice 42.
        reqJson.put("last_list_seq", "" + (Long.parseLong(mUniqueNo) + 1));
        new HDNetworkSession().request("/smartfood/notice/notice_list.do", reqJson, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject jsonObject) {
                // Rows whose annce_uniq_no differs from the requested id are skipped, so if the
                // server returns another notice nothing is shown.
                for (Object row : (JSONArray) jsonObject.get("list")) {
                    DefaultJson json = new DefaultJson((JSONObject) row);
                    if (!mUniqueNo.equals(json.getString("annce_uniq_no"))) {
                        continue;
                    }
                    mDetail = new NoticeDetail();
                    mDetail.setSubject(json.getString("subject"));
                    // crt_tm is read as milliseconds since the epoch, which is what Date(long)
                    // expects.
                    mDetail.setDate(new Date(json.getLong("crt_tm")));
                    mDetail.setDesc(json.getString("rmk_desc"));
                    mDetail.setFilePath(json.getString("file_path"));
                    mDetail.setFileUniqNo(json.getString("file_uniq_no"));
                    mDetail.setSaveFileNm(json.getString("save_file_nm"));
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
        super.refreshView();

        // mDetail stays null until a matching row arrives, so a refresh before then leaves the
        // views untouched.
        if(mDetail != null) {
            mTitleView.setText(mDetail.getSubject());

            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd (E)");
            mDateView.setText(sdf.format(mDetail.getDate()));
            mDescView.setText(mDetail.getDesc());

            // Clearing first stops repeated refreshes, one per onResume, from stacking duplicate
            // images.
            mImagesView.removeAllViews();
            addDetailImageView(new String[]{mDetail.getFilePath()}, new String[]{mDetail.getFileUniqNo()}, new String[]{mDetail.getSaveFileNm()});
        }
    }

    /**
     * Treats the three arrays as parallel. The length of filepaths drives the loop, and each index
     * picks one image's path and stored name, so savefilenames must be at least as long. Each
     * entry adds a full-width ImageView with 20-pixel margins and adjustViewBounds, so its height
     * follows the image, and Glide loads the picture asynchronously.
     */
    void addDetailImageView(String[] filepaths, String[] fileuniqnos, String[] savefilenames) {
        for(int i = 0; i< filepaths.length; i++) {
            String filepath = filepaths[i];
            String fileUniqueNo = fileuniqnos[i];
            String savefileName = savefilenames[i];
            // Server address, directory and stored name are joined with no separator added, so any
            // slash must already be in the values.
            String path = AppInfo.SERVER_ADDRESS+filepath+savefileName;


            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(20, 20, 20, 20);
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(true);
            Glide.with(this.getContext())
                    .load(path)
                    .centerCrop()
                    .fitCenter()
                    .into(imageView);
            mImagesView.addView(imageView);
        }

    }

    public NoticeDetail getDetail() {
        return mDetail;
    }

    public void setDetail(NoticeDetail detail) {
        this.mDetail = detail;
    }

    public String getUniqueNo() {
        return mUniqueNo;
    }

    public void setUniqueNo(String mUniqueNo) {
        this.mUniqueNo = mUniqueNo;
    }
}
