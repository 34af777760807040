/*
 * Full-screen translucent dialog for rating the detailed items of one day's menu. On creation it
 * requests the score lists for the menu's weekly corner number and rebuilds the adapter once they
 * arrive; the list shows one row per score list plus a final free-text opinion row. Tapping a row
 * expands its options inline, with mSelectedViewHolder tracking the single open row, and tapping
 * an option records the selection and collapses the row. Submit sends every list that has a
 * selection together with the opinion text, and refuses to send when none is rated. The opinion
 * text is captured from the field on the IME Done action, on any touch of the list, and at submit.
 */
package com.talnolix.hyundaicar.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.BaseActivity;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.DetailScoreItem;
import com.talnolix.hyundaicar.data.model.DetailScoreList;
import com.talnolix.hyundaicar.data.model.TodayMenuModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.UiUtils;
import com.talnolix.hyundaicar.util.Utils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class DetailMenuReviewDialog extends Dialog {

    static final int COLOR_RES_ACTIVE_TEXT = R.color.color_app_blue;
    static final int COLOR_RES_INACTIVE_TEXT = R.color.color_default_inactive_label;

    RecyclerView mFormListView;
    RecyclerAdapter mRecyclerAdapter;
    /**
     * Row whose options are expanded, or null when none is open.
     */
    MenuItemViewHolder mSelectedViewHolder;
    View mCloseBtn;
    View mSubmitBtn;
    /**
     * Opinion field in the last row, set when that row is bound and null before then.
     */
    TextView mOpinionView;
    /**
     * Last captured opinion text. It is written back into the field whenever the opinion row is
     * bound.
     */
    String mOpinion;
    TodayMenuModel mMenu;
    /**
     * Null until the detail request succeeds. While it is null the adapter reports zero rows.
     */
    DetailScoreList[] mDetailScoreList;
    BaseActivity mActivity;

    public DetailMenuReviewDialog(@NonNull BaseActivity context, TodayMenuModel menu) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mActivity = context;
        mMenu = menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_review_dialog);

        mFormListView = (RecyclerView) findViewById(R.id.menu_item_list);
        mCloseBtn = (View)findViewById(R.id.close_btn);
        mSubmitBtn = (View)findViewById(R.id.submit_btn);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitScores();
            }
        });

        // The first adapter shows nothing because the score lists are still null;
        // requestDetailItems replaces it once data arrives.
        mRecyclerAdapter = new RecyclerAdapter();
        mFormListView.setAdapter(mRecyclerAdapter);
        mFormListView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Raises the pool limit to 100 for view type 0, the only view type the adapter creates.
        mFormListView.getRecycledViewPool().setMaxRecycledViews(0, 100);
        // Any touch on the list hides the keyboard and captures the opinion text. Returning false
        // lets the list still scroll and deliver clicks.
        mFormListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.dismissKeyboard(getContext(), mFormListView);
                if (mOpinionView != null) {
                    mOpinion = mOpinionView.getText().toString();
                }
                return false;
            }
        });
        requestDetailItems();
    }

    void requestDetailItems() {
        JSONObject params = new JSONObject();
        params.put("wkly_mnu_coner_uniq_no", mMenu.getWklyMnuConerUniqNo());

        new HDNetworkSession().request("/smartfood/todaymenu/todayMenu_scoreDetailList.do", params, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject info) {
                try {
                    // A missing detailList or a non-object entry throws here and closes the dialog
                    // instead of showing partial data.
                    JSONArray formList = (JSONArray) info.get("detailList");
                    mDetailScoreList = new DetailScoreList[formList.size()];
                    for (int i = 0; i < formList.size(); i++) {
                        JSONObject item = (JSONObject) formList.get(i);
                        mDetailScoreList[i] = new DetailScoreList(item);
                    }
                }
                catch (Exception e) {
                    dismiss();
                    return;
                }
                // A new adapter is attached, so every row is bound again with the loaded lists
                // plus the opinion row.
                mRecyclerAdapter = new RecyclerAdapter();
                mFormListView.setAdapter(mRecyclerAdapter);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request also closes the dialog, so it never stays open without data.
                dismiss();
            }

        }, mActivity, true);
    }

    /**
     * Builds one form entry per list that has a selected item and skips lists left unrated. For
     * example, three lists with only the second rated give a listForm with one entry.
     */
    void submitScores() {
        if (mOpinionView != null) {
            mOpinion = mOpinionView.getText().toString();
        }

        JSONObject params = new JSONObject();
        params.put("wkly_mnu_coner_uniq_no", mMenu.getWklyMnuConerUniqNo());
        params.put("impv_opini", mOpinion);

        JSONArray formList = new JSONArray();
        for (int i = 0; i < mDetailScoreList.length; i++) {
            if (mDetailScoreList[i].getSelectedItem() != null) {
                JSONObject form = new JSONObject();
                form.put("wkly_mnu_rcp_uniq_no", mDetailScoreList[i].getWklyMnuRcpUniqNo());
                form.put("eval_dtl_grp_cd", mDetailScoreList[i].getEvalDtlGrpCd());
                form.put("eval_cd", mDetailScoreList[i].getSelectedItem().getEvalCd());
                formList.add(form);
            }
        }

        // With no rated list an alert is shown and nothing is sent, even if an opinion was typed.
        if (formList.size() == 0) {
            DefaultDialog.showAlert(getContext(), R.string.alert, R.string.missing_review_items, R.string.ok, null);
            return;
        }

        params.put("listForm", formList);
        Log.d("submitScores:", params.toJSONString());

        new HDNetworkSession().request("/smartfood/todaymenu/todayMenu_scoreDetailCreate.do", params, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject result) {
                // On success the dialog closes before the completion alert appears. The failure
                // callback does nothing, so the dialog stays open.
                dismiss();
                DefaultDialog.showAlert(getContext(), "", "평가를 완료했습니다.", "확인", null);
            }

            @Override
            public void onFailure(int code, String msg) {
            }

        }, mActivity, true);
    }

    /**
     * Expands the tapped row's options, or collapses it if it is already the open row. First the
     * previously open row is emptied, and its label goes back to the inactive text if it has no
     * selection. If it was the same row, the open state is cleared and the method returns.
     * Otherwise the new row gets one view per score item.
     */
    void toggleOpenReviewItems(int position, MenuItemViewHolder viewHolder) {

        DetailScoreList detailScoreList = mDetailScoreList[position];
        DetailScoreItem[] scoreItems = detailScoreList.getScoreItems();

        // A list without score items cannot be opened.
        if (scoreItems == null) {
            return;
        }

        if (mSelectedViewHolder != null) {
            // The previous row's list is found through its holder's current adapter position.
            DetailScoreList selectedItemList = mDetailScoreList[mSelectedViewHolder.getAdapterPosition()];
            if (selectedItemList.getSelectedItem() == null) {
                mSelectedViewHolder.getStateLabel().setText("평가");
                mSelectedViewHolder.getStateLabel().setTextColor(UiUtils.getColor(getContext(), COLOR_RES_INACTIVE_TEXT));
            }
            mSelectedViewHolder.getReviewListView().removeAllViews();
        }

        if (mSelectedViewHolder == viewHolder) {
            mSelectedViewHolder = null;
            return;
        }

        mSelectedViewHolder = viewHolder;
        mSelectedViewHolder.getReviewListView().removeAllViews();

        // A row that is already rated keeps its completed text and only turns to the active color.
        if (detailScoreList.getSelectedItem() == null) {
            mSelectedViewHolder.getStateLabel().setText("평가중");
        }
        mSelectedViewHolder.getStateLabel().setTextColor(UiUtils.getColor(getContext(), COLOR_RES_ACTIVE_TEXT));

        LinearLayout listView = viewHolder.getReviewListView();
        for (int i = 0; i < scoreItems.length; i++) {
            View itemView = createSubItemView(scoreItems[i]);

            // Captured so that each click handler knows which option it belongs to.
            final int idx = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every other option is cleared in the model and repainted, then this one is
                    // selected, so a list holds at most one selected item. The row then collapses
                    // but stays in mSelectedViewHolder. The next tap on it only clears that state,
                    // and a second tap expands it again.
                    for(int i = 0; i < listView.getChildCount(); i++) {
                        if (i != idx) {
                            scoreItems[i].setSelected(false);
                            setItemSelectedInList(listView, i, scoreItems);
                        }
                    }

                    scoreItems[idx].setSelected(true);
                    setItemSelectedInList(listView, idx, scoreItems);
                    mSelectedViewHolder.getStateLabel().setText("평가완료");
                    mSelectedViewHolder.getReviewListView().removeAllViews();
                }
            });

            listView.addView(itemView);
        }

        // Scrolls so the expanded row is in view.
        mFormListView.scrollToPosition(position);
    }

    /**
     * Repaints option idx from its model state. An index with no child view is ignored.
     */
    void setItemSelectedInList(LinearLayout listView, int idx, DetailScoreItem[] scoreItems) {
        View itemView = listView.getChildAt(idx);
        if (itemView != null) {
            updateItemSelection((TextView)itemView.findViewById(R.id.menu_item_name), scoreItems[idx]);
        }
    }

    /**
     * Blue for the selected option and the inactive label color otherwise, the same pair the row's
     * state label uses.
     */
    void updateItemSelection(TextView textView, DetailScoreItem scoreItem) {
        if (scoreItem.isSelected()) {
            textView.setTextColor(UiUtils.getColor(mActivity, R.color.color_app_blue));
        }
        else {
            textView.setTextColor(UiUtils.getColor(mActivity, R.color.color_default_inactive_label));
        }
    }

    View createSubItemView(DetailScoreItem scoreItem) {
        // Inflated without a parent; toggleOpenReviewItems adds it to the row's LinearLayout.
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.detail_review_subitem, null);
        TextView textView = (TextView) itemView.findViewById(R.id.menu_item_name);
        updateItemSelection(textView, scoreItem);
        textView.setText(scoreItem.getEvalDesc());
        return itemView;
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<MenuItemViewHolder> {

        @NonNull
        @Override
        public MenuItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.detail_review_list_row, parent, false);
            MenuItemViewHolder holder = new MenuItemViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MenuItemViewHolder holder, int position) {

            // Option views from an earlier bind are removed, so a newly bound row starts
            // collapsed.
            holder.getReviewListView().removeAllViews();

            // The last row holds the free-text opinion field
            if (position == mDetailScoreList.length) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View itemView = inflater.inflate(R.layout.detail_review_subitem_opinion, null, false);
                holder.getReviewListView().addView(itemView);
                holder.getStateLabel().setVisibility(View.INVISIBLE);
                holder.getMenuItemName().setText(R.string.detail_review_opinion);

                TextView opinionArea = (TextView) itemView.findViewById(R.id.opinion_area);
                opinionArea.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        // Only the Done action stores the text and consumes the event. Other
                        // actions return false and get the default handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            mOpinion = textView.getText().toString();
                            return true;
                        }
                        return false;
                    }
                });
                // Restores text captured earlier. This field is then the one that submitScores and
                // the list's touch listener read.
                opinionArea.setText(mOpinion);
                mOpinionView = opinionArea;
                return;
            }

            DetailScoreList detailScoreList = mDetailScoreList[position];
            // Score rows are marked non-recyclable, as the holder constructor already does. This
            // keeps each holder tied to the position it was bound for.
            holder.setIsRecyclable(false);
            holder.setItemList(detailScoreList);

            holder.getMenuItemName().setText(detailScoreList.getDispNm());
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleOpenReviewItems(position, holder);
                }
            });
            holder.getStateLabel().setVisibility(View.VISIBLE);

            // A selected index of zero or more shows the completed text in blue. Otherwise the
            // label text is left as it is.
            if (detailScoreList.getSelectedIndex() >= 0) {
                holder.getStateLabel().setText("평가완료");
                holder.getStateLabel().setTextColor(UiUtils.getColor(mActivity, R.color.color_app_blue));
            }
        }

        @Override
        public int getItemCount() {
            // One row per score list plus the opinion row, so 4 lists give 5 rows. The count is
            // zero before loading, so the opinion row is not shown either.
            return mDetailScoreList != null ? mDetailScoreList.length + 1 : 0;
        }
    }

    /**
     * Holds one row's views: the name, the state label, and the LinearLayout that receives option
     * views or the opinion field. mItemList records the list the row was bound to.
     */
    public static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        View mRootView;
        TextView mMenuItemName;
        LinearLayout mReviewListView;
        TextView mStateLabel;
        DetailScoreList mItemList;

        public MenuItemViewHolder(@NonNull View view) {
            super(view);
            mRootView = view;
            mMenuItemName = (TextView) view.findViewById(R.id.menu_item_name);
            mReviewListView = (LinearLayout) view.findViewById(R.id.review_list);
            mStateLabel = (TextView) view.findViewById(R.id.state_label);
            setIsRecyclable(false);
        }

        public View getRootView() {
            return mRootView;
        }

        public TextView getMenuItemName() {
            return mMenuItemName;
        }

        public LinearLayout getReviewListView() {
            return mReviewListView;
        }

        public TextView getStateLabel() {
            return mStateLabel;
        }

        public DetailScoreList getItemList() {
            return mItemList;
        }

        public void setItemList(DetailScoreList itemList) {
            mItemList = itemList;
        }
    }
}
