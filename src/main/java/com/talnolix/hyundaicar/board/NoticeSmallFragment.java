/*
 * Shows a short list of notice titles, sized by the count given to create, and opens the full
 * notice list at a tapped notice. onCreateView sets up the RecyclerView and requests the first
 * mSize notices. The response replaces mItems and refreshes the adapter. Tapping a row starts
 * NoticeActivity with that notice's id as EXTRA_ITEM_SEQ, and the full list reads that extra to
 * open the row.
 */
package com.talnolix.hyundaicar.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.board.NoticeListItem;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class NoticeSmallFragment extends BaseFragment {
    View mRootView;
    RecyclerView mListView;
    ArrayList<NoticeListItem> mItems = new ArrayList<>();
    NoticeSmallFragment.ListAdapter mListAdapter;
    /**
     * Number of notices to request, set through create or setSize before onCreateView triggers the
     * request. A fragment made without either sends rec_cnt "0".
     */
    int mSize;

    /**
     * Stores the count before the fragment is added, since onCreateView uses it right away for the
     * first request.
     */
    public static NoticeSmallFragment create(int size) {
        NoticeSmallFragment fragment = new NoticeSmallFragment();
        fragment.setSize(size);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.recycler_view, null);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mListView = mRootView.findViewById(R.id.recycler_view);

        // Vertical, non-reversed layout. No scroll listener is attached, so only the first request
        // is made from this view.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(manager);
        mListAdapter = new NoticeSmallFragment.ListAdapter();
        mListView.setAdapter(mListAdapter);

        requestData();
        return mRootView;
    }

    /**
     * Builds the same request as the full list but with mSize as the count, and sends "0" for a
     * null or empty id.
     */
    void requestFromSeq(String seq) {
        JSONObject reqJson = new JSONObject();
        reqJson.put("rec_cnt", "" + mSize);
        if (StringUtils.isEmpty(seq)) {
            reqJson.put("last_list_seq", "0");
        } else {
            reqJson.put("last_list_seq", seq);
        }

        HDNetworkSession session = new HDNetworkSession();
        session.request("/smartfood/notice/notice_list.do", reqJson, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject jsonObject) {
                JSONArray array = (JSONArray) jsonObject.get("list");
                // A request from the start, with no id, replaces the list so a repeated
                // requestData does not duplicate rows. A request with an id appends.
                if (StringUtils.isEmpty(seq)) mItems.clear();
                for (int i = 0; i < array.size(); i++) {
                    DefaultJson json = new DefaultJson((JSONObject) array.get(i));
                    NoticeListItem item = new NoticeListItem();

                    item.setUnqueNo(json.getString("annce_uniq_no"));
                    item.setDate(new Date(json.getLong("crt_tm")));
                    item.setDesc(json.getString("rmk_desc"));
                    item.setFilePath(json.getString("file_path"));
                    item.setSaveFileNm(json.getString("save_file_nm"));
                    item.setFileUniqNo(json.getString("file_uniq_no"));
                    item.setSubject(json.getString("subject"));

                    mItems.add(item);
                }
                // A single full refresh covers both the replacing and the appending case.
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        }, getContext(), true);
    }

    @Override
    public void requestData() {
        requestFromSeq(null);
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int mSize) {
        this.mSize = mSize;
    }


    public class ListAdapter extends RecyclerView.Adapter<NoticeItemViewHolder> {
        @Override
        public NoticeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.notice_small_board_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new NoticeItemViewHolder(view);
        }

        /**
         * Binds only the title. The click listener captures this item, so each bind replaces it
         * with one for the current row.
         */
        @Override
        public void onBindViewHolder(NoticeItemViewHolder holder, int position) {
            NoticeListItem item = mItems.get(position);
            holder.setItem(item);
            holder.getTitle().setText(item.getSubject());

            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NoticeFragment compares this id against each annce_uniq_no when binding, so
                    // the tapped notice appears expanded there.
                    Intent intent = new Intent(getContext(), NoticeActivity.class);
                    intent.putExtra(NoticeActivity.EXTRA_ITEM_SEQ, item.getUnqueNo());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /**
     * A lighter holder than the full list's: it keeps only the title view and the row itself.
     */
    public static class NoticeItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        View mItemView;
        NoticeListItem mItem;

        public NoticeItemViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mItemView = itemView;
        }

        public TextView getTitle() {
            return mTitle;
        }

        public View getItemView() {
            return mItemView;
        }

        public NoticeListItem getItem() {
            return mItem;
        }

        public void setItem(NoticeListItem item) {
            this.mItem = item;
        }
    }
}
