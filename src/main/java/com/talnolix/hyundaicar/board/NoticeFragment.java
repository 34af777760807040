/*
 * Shows the notice list as expandable rows loaded in pages from the notice list endpoint.
 * onCreateView wires the RecyclerView and an endless-scroll listener, then requests the first
 * page. Each later page is requested with the id of the last loaded notice and appended to mItems,
 * which the adapter reads. At most one row is open at a time, tracked by holder in
 * mSelectedHolder. An id passed in the launching intent opens that notice when it is bound, until
 * the user first touches the list.
 */
package com.talnolix.hyundaicar.board;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnolix.hyundaicar.AppInfo;
import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.common.ui.scroll.EndlessRecyclerViewScrollListener;
import com.talnolix.hyundaicar.data.model.board.NoticeListItem;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.DefaultJson;
import com.talnolix.hyundaicar.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class NoticeFragment extends BaseFragment {
    View mRootView;
    RecyclerView mListView;
    ArrayList<NoticeListItem> mItems = new ArrayList<>();
    ListAdapter mListAdapter;
    private EndlessRecyclerViewScrollListener mScrollListener;
    /**
     * Id of the notice to show expanded when bound. It comes from the launching intent and is
     * cleared on the first touch of the list.
     */
    String mSelectedItemSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mSelectedItemSeq = getActivity().getIntent().getStringExtra(NoticeActivity.EXTRA_ITEM_SEQ);
        mRootView = inflater.inflate(R.layout.notice_fragment, null);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mListView = mRootView.findViewById(R.id.notice_list);
        // Clearing the preselected id on any touch stops later rebinds from reopening that notice.
        // Returning false lets the RecyclerView still scroll and click as usual.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSelectedItemSeq = null;
                return false;
            }
        });

        mRootView.findViewById(R.id.button_area).setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(manager);
        mListAdapter = new ListAdapter();
        mListView.setAdapter(mListAdapter);


        // When the listener asks for more rows, the next page starts from the id of the last
        // loaded notice, so pages chain by id rather than by page number.
        mScrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                requestFromSeq(mItems.get(mItems.size()-1).getUnqueNo());
            }
        };
        mListView.addOnScrollListener(mScrollListener);
        // The first page is requested at once with a null id, which requestFromSeq turns into
        // last_list_seq "0".
        requestData();
        return mRootView;
    }

    /**
     * Requests LIST_ITEM_SIZE notices after the given id and appends them to mItems. A null or
     * empty id sends "0" for the first page. Rows are only added here, never removed.
     */
    void requestFromSeq(String seq) {
        JSONObject reqJson = new JSONObject();
        reqJson.put("rec_cnt", "" + AppInfo.LIST_ITEM_SIZE);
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
                // posStart is the count before appending. For example, with 10 rows loaded and 10
                // returned, the inserted range is positions 10 to 19.
                int posStart = mItems.size();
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
                mListAdapter.notifyItemRangeInserted(posStart, array.size());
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


    /**
     * Adapter over mItems. mSelectedHolder is the holder whose contents area is open, or null.
     */
    public class ListAdapter extends RecyclerView.Adapter<NoticeItemViewHolder> {
        NoticeItemViewHolder mSelectedHolder;

        @Override
        public NoticeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.notice_list_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new NoticeItemViewHolder(view);
        }

        /**
         * setItem must run before setDetailImageView, which reads the holder's item to build the
         * image address. The click listener is replaced on every bind so a recycled holder toggles
         * its new item.
         */
        @Override
        public void onBindViewHolder(NoticeItemViewHolder holder, int position) {
            NoticeListItem item = mItems.get(position);
            holder.setItem(item);
            holder.getTitle().setText(item.getSubject());
            holder.getDescView().setText(item.getDesc());
            // New notices show the new-item label in the badge, and older ones show the date as
            // two-digit year, month and day.
            if (mItems.get(position).isNewItem()) {
                holder.getBadge().setText(getString(R.string.new_item));
            } else {
                SimpleDateFormat dateformat = new SimpleDateFormat("yy-MM-dd");
                holder.getBadge().setText(dateformat.format(item.getDate()));
            }
            holder.getDescView().setText(item.getDesc());

            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleOpenItem(holder);
                }
            });


            holder.setDetailImageView(getContext());


            // Openness on bind depends only on mSelectedItemSeq, so a row opened by tapping is
            // collapsed again if its holder is rebound. A holder rebound to another item also
            // drops the open-holder reference, so toggleOpenItem never acts on a holder showing
            // another notice.
            if (item.getUnqueNo().equals(mSelectedItemSeq)) {
                mSelectedHolder = holder;
                holder.getContentsLayout().setVisibility(View.VISIBLE);
            } else {
                holder.getContentsLayout().setVisibility(View.GONE);
                if (mSelectedHolder == holder) mSelectedHolder = null;
            }
        }

        /**
         * Tapping the open row closes it. Tapping another row closes the previous one, fades the
         * new contents from transparent to opaque, and records that row as open.
         */
        void toggleOpenItem(NoticeItemViewHolder item) {
            if (mSelectedHolder == item) {
                item.getContentsLayout().setVisibility(View.GONE);
                mSelectedHolder = null;
            } else {
                if (mSelectedHolder != null) {
                    mSelectedHolder.getContentsLayout().setVisibility(View.GONE);
                }

                View contentArea = item.getContentsLayout();
                contentArea.setVisibility(View.VISIBLE);
                contentArea.setAlpha(0f);
                contentArea.animate().alpha(1f)
                        .setListener(null);
                mSelectedHolder = item;
            }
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
     * Looks up the row's views once when the holder is created. mContentsLayout is the part shown
     * or hidden when a row is toggled.
     */
    public static class NoticeItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mBadge;
        TextView mDescView;
        LinearLayout mImagesView;
        View mItemView;
        LinearLayout mContentsLayout;
        NoticeListItem mItem;


        public NoticeItemViewHolder(View itemView) {
            super(itemView);
            mContentsLayout = itemView.findViewById(R.id.contents);
            mDescView = itemView.findViewById(R.id.desc);
            mImagesView = itemView.findViewById(R.id.images);
            mBadge = itemView.findViewById(R.id.badge);
            mTitle = itemView.findViewById(R.id.title);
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

        public TextView getDescView() {
            return mDescView;
        }

        public LinearLayout getImagesView() {
            return mImagesView;
        }

        public LinearLayout getContentsLayout() {
            return mContentsLayout;
        }

        /**
         * Clears earlier images so a recycled holder does not show the previous notice's picture.
         * It then adds one full-width ImageView and loads, with Glide, the address made from the
         * server address, file path and stored name. setItem must be called first.
         */
        public void setDetailImageView(Context context) {
            mImagesView.removeAllViews();
            String filepath = mItem.getFilePath();
            mItem.getFileUniqNo();
            String savefilename = mItem.getSaveFileNm();
            String path = AppInfo.SERVER_ADDRESS + filepath + savefilename;
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(20, 20, 20, 20);
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(true);
            Glide.with(context)
                    .load(path)
                    .centerCrop()
                    .fitCenter()
                    .into(imageView);
            mImagesView.addView(imageView);
        }

        public NoticeListItem getItem() {
            return mItem;
        }

        public void setItem(NoticeListItem item) {
            this.mItem = item;
        }
    }

}
