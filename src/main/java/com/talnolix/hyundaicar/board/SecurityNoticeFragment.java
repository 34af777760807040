/*
 * Shows a fixed two-entry list of agreement notices and opens a matching agreement screen when one
 * is tapped. onCreateView inflates the layout, wires a vertical RecyclerView to the inner
 * ListAdapter and then calls requestData, which fills the shared mItems list with hard-coded
 * entries instead of calling the network. The adapter binds each NoticeListItem into a
 * NoticeItemViewHolder and stores the item on the holder, so the click handler can read its unique
 * number back and choose between the two agreement activities. The adapter reads mItems directly,
 * so the list must be filled before the notify calls in requestFromSeq.
 */
package com.talnolix.hyundaicar.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.BaseFragment;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.agreements.PersonInfoAgreementActivity_Three;
import com.talnolix.hyundaicar.agreements.PersonInfoAgreementActivity_Two;
import com.talnolix.hyundaicar.data.model.board.NoticeListItem;

import java.util.ArrayList;

public class SecurityNoticeFragment extends BaseFragment {
    View mRootView;
    RecyclerView mListView;
    String mSelectedItemSeq;
    ListAdapter mListAdapter;
    /**
     * Backing list that ListAdapter reads by index; the shown code only appends to it and never
     * removes entries.
     */
    ArrayList<NoticeListItem> mItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // 루트 레이아웃을 XML로 설정
        mRootView = inflater.inflate(R.layout.notice_fragment, null);

        // 레이아웃 사이즈 설정
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 리스트뷰를 XML에서 찾기
        mListView = (RecyclerView)mRootView.findViewById(R.id.notice_list);

        // Returning false lets the RecyclerView still scroll and deliver row clicks after the
        // touch clears mSelectedItemSeq.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            // Clear the selected item on any touch of the list
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSelectedItemSeq = null;
                return false;
            }
        });

        // 리스트뷰 레이아웃 설정
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mListView.setLayoutManager(llm);

        // 리스트뷰 어댑터 설정
        mListAdapter = new ListAdapter();
        // The adapter has to be set before requestData runs below, because requestFromSeq notifies
        // mListAdapter through this field.
        mListView.setAdapter(mListAdapter);

        // 데이터 요청
        requestData();

        return mRootView;
    }

    /**
     * Ignores seq and appends two entries, with unique numbers "1" and "2", each holding a short
     * badge string in the file-path field and a subject for the title. Each call adds two more
     * entries, so calling it twice leaves four rows.
     */
    void requestFromSeq(String seq) {
        for(int i=0; i<2; i++) {
            if(i == 0)
            {
                NoticeListItem item = new NoticeListItem();
                item.setUnqueNo("1");
                item.setFilePath("17-11-20");
                item.setSubject("개인정보처리방침 v1.0");
                mItems.add(item);
            }

            else
            {
                NoticeListItem item = new NoticeListItem();
                item.setUnqueNo("2");
                item.setFilePath("18-06-15");
                item.setSubject("개인정보처리방침 v1.1");
                mItems.add(item);
            }
        }

        // Both notifications come after the appends: the range call reports two rows inserted at
        // position 0, and the full refresh then rebinds every row.
        mListAdapter.notifyItemRangeInserted(0, 2);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestData() {
        requestFromSeq(null);
    }

    /**
     * Picks the screen by the holder's stored item: unique number "1" opens
     * PersonInfoAgreementActivity_Three and any other value opens PersonInfoAgreementActivity_Two.
     * The holder must already be bound, since getItem returns null until setItem runs.
     */
    void toggleOpenItem(NoticeItemViewHolder holder) {
        if(holder.getItem().getUnqueNo().equals("1"))
            startActivity(new Intent(getContext(), PersonInfoAgreementActivity_Three.class));

        else
            startActivity(new Intent(getContext(), PersonInfoAgreementActivity_Two.class));
    }

    public class ListAdapter extends RecyclerView.Adapter<NoticeItemViewHolder> {
        NoticeItemViewHolder mSelectedHolder;

        @Override
        public NoticeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating without a parent drops the layout root's own layout_ attributes, so the
            // next line sets full width and wrapped height explicitly.
            View view =getActivity().getLayoutInflater().inflate(R.layout.notice_list_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new NoticeItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NoticeItemViewHolder holder, int position) {
            NoticeListItem item = mItems.get(position);
            // Stores the item on the holder so toggleOpenItem can read its unique number when the
            // row is tapped; a recycled holder gets its new item here.
            holder.setItem(item);
            holder.getTitle().setText(item.getSubject());
            holder.getBadge().setText(item.getFilePath());
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleOpenItem(holder);
                }
            });

            // 컨텐츠 레이아웃 숨기기
            holder.getContentsLayout().setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    /**
     * Caches each row's subviews once per inflated view, so binding does not repeat findViewById;
     * mItem is the model last bound to this row.
     */
    public static class NoticeItemViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        TextView mBadge;
        TextView mTitle;
        TextView mDescView;
        LinearLayout mContentsLayout;
        NoticeListItem mItem;

        public NoticeItemViewHolder(View itemView) {
            super(itemView);

            mContentsLayout = (LinearLayout)itemView.findViewById(R.id.contents);
            mDescView = (TextView)itemView.findViewById(R.id.desc);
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


        public TextView getDescView() {
            return mDescView;
        }

        public LinearLayout getContentsLayout() {
            return mContentsLayout;
        }

        public NoticeListItem getItem() {
            return mItem;
        }

        public void setItem(NoticeListItem item) {
            mItem = item;
        }
    }
}
