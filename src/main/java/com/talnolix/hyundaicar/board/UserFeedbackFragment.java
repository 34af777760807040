/*
 * Lists up to 40 feedback posts from the server and leads to the detail and write screens. Data is
 * fetched in onResume rather than onCreateView, so the list reloads each time the user returns
 * from writing, editing or deleting a post. Each response replaces the whole mItems array, and the
 * inner ListAdapter reads that array by position to fill its own NoticeItemViewHolder with a title
 * and a badge. Tapping a row opens UserFeedbackDetailActivity with that row's unique number. The
 * write button opens UserFeedbackEditActivity with no extras, which puts it in create mode.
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
import com.talnolix.hyundaicar.data.model.board.UserFeedbackListItem;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.DefaultJson;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UserFeedbackFragment extends BaseFragment implements View.OnClickListener {
    View mRootView;
    RecyclerView mListView;
    ListAdapter mListAdapter;
    /**
     * Starts empty, so the adapter reports zero rows before the first response; each load replaces
     * the array instead of changing it.
     */
    UserFeedbackListItem[] mItems = new UserFeedbackListItem[0];

    public static UserFeedbackFragment create() {
        return new UserFeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // 레이아웃 지정.
        mRootView = inflater.inflate(R.layout.notice_fragment, null);

        // Find list view.
        mListView = (RecyclerView)mRootView.findViewById(R.id.notice_list);

        // Set layout at list view
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mListView.setLayoutManager(llm);

        // Set list adapter at list view.
        mListAdapter = new ListAdapter();
        mListView.setAdapter(mListAdapter);

        // Only the write button is routed to this fragment's onClick; row clicks are set per row
        // in the adapter.
        mRootView.findViewById(R.id.write_btn).setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume keeps the list current after the edit or detail screen
        // finishes.
        requestData();
    }

    @Override
    public void requestData() {
        JSONObject item = new JSONObject();
        item.put("rec_cnt", "40"); // 최대 40개.

        HDNetworkSession session = new HDNetworkSession();
        session.request("/smartfood/setting/customer_sound_list.do", item, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject jsonObject) {

                JSONArray dataArray = (JSONArray)jsonObject.get("list");
                // The array is rebuilt at the response's size, so an empty list leaves zero rows.
                mItems = new UserFeedbackListItem[dataArray.size()];

                for(int i=0; i<dataArray.size(); i++) {
                    DefaultJson dataItem = new DefaultJson((JSONObject)dataArray.get(i));
                    UserFeedbackListItem item = new UserFeedbackListItem();

                    item.setUnqueNo(dataItem.getString("cussod_uniq_no"));
                    item.setFgCd(dataItem.getString("fg_cd"));
                    item.setFgNm(dataItem.getString("fg_nm"));
                    item.setReplyCussodUniqNo(dataItem.getString("reply_cussod_uniq_no"));

                    // crt_tm is taken as epoch milliseconds; this Date feeds the yy-MM-dd badge.
                    item.setDate(new Date(dataItem.getLong("crt_tm")));

                    item.setSubject(dataItem.getString("subject"));
                    item.setRmkDesc(dataItem.getString("rmk_desc"));

                    mItems[i] = item;
                }

                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        }, getContext(), true);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.write_btn:
                startActivity(new Intent(getContext(), UserFeedbackEditActivity.class));
                break;
        }
    }

    public class ListAdapter extends RecyclerView.Adapter<NoticeItemViewHolder> {
        @Override
        public NoticeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated without a parent, so the layout root's own layout_ attributes are not
            // applied here.
            View view =getActivity().getLayoutInflater().inflate(R.layout.notice_list_item, null);

            return new NoticeItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NoticeItemViewHolder holder, final int position) {
            UserFeedbackListItem item = mItems[position];

            // With fg_nm "A" and subject "B" the title reads "[A]B", with no space, unlike the
            // detail screen's "[A] B".
            holder.getTitle().setText("[" + item.getFgNm() + "]" + item.getSubject());

            // New posts show the new-item label in the badge; other posts show their creation date
            // as a two-digit year, month and day.
            if(mItems[position].isNewItem())
                holder.getBadge().setText(getString(R.string.new_item));

            else
            {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
                holder.getBadge().setText(simpleDateFormat.format(mItems[position].getDate()));
            }

            // When tapped, the handler looks up mItems at the position passed at bind time and
            // sends that post's unique number as the DATA extra.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), UserFeedbackDetailActivity.class);
                    intent.putExtra(UserFeedbackDetailActivity.EXTRA_DATA_KEY, mItems[position].getUnqueNo());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.length;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    /**
     * A lighter holder than the security notice one: it caches only the row view, the badge and
     * the title, because this list binds nothing else.
     */
    public static class NoticeItemViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        TextView mBadge;
        TextView mTitle;

        public NoticeItemViewHolder(View itemView) {
            super(itemView);

            mBadge = (TextView)itemView.findViewById(R.id.badge);
            mTitle = (TextView)itemView.findViewById(R.id.title);

            mItemView = itemView;
        }

        public TextView getBadge() {
            return mBadge;
        }


        public TextView getTitle() {
            return mTitle;
        }


        public View getItemView() {
            return mItemView;
        }
    }
}
