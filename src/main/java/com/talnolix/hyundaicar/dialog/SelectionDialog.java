/*
 * Shows a list of SelectionItem entries in a RecyclerView on a translucent full-window dialog and
 * reports taps on selectable entries to a SelectionListener. The constructor builds the adapter,
 * which reads the dialog's mItems array on every count, bind and view-type query. The list
 * therefore shows whatever array setItems last stored whenever RecyclerView next asks. Each row is
 * a plain TextView colored by the item's selectable flag, and taps on entries that cannot be
 * selected are ignored.
 */
package com.talnolix.hyundaicar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.util.UiUtils;

public  class SelectionDialog extends Dialog {
    static final int VIEW_TYPE_SELECTABLE = 0;
    static final int VIEW_TYPE_NON_SELECTABLE = 1;

    /**
     * Starts as an empty array so getItemCount returns 0 before setItems is called; the array must
     * not be null, since its length is read directly.
     */
    SelectionItem[] mItems = new SelectionItem[0];

    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;

    SelectionListener mSelectionListener;

    public SelectionDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selection_dialog);

        mRecyclerView = findViewById(R.id.recycler_view);

        // createAdapter is package-visible and not final, so a subclass in this package can supply
        // a different adapter.
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    RecyclerView.Adapter createAdapter() {
        return new ListAdapter();
    }

    public SelectionItem[] getItems() {
        return mItems;
    }

    /**
     * Stores only the reference; the adapter reads this same field when it is next queried.
     */
    public void setItems(SelectionItem[] items) {
        mItems = items;
    }

    public class SelectionViewHolder extends RecyclerView.ViewHolder {
        boolean mSelectable;
        TextView mItemView;
        SelectionItem mItem;

        public SelectionViewHolder(View itemView) {
            super(itemView);

            this.mItemView = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check reads the item's own flag rather than the holder's mSelectable,
                    // and getAdapterPosition reports the row's current index in the adapter.
                    if (mItem.isSelectable() && mSelectionListener != null) {
                        mSelectionListener.didItemSelected(mItem, getAdapterPosition());
                    }
                }
            });
        }

        public boolean isSelectable() {
            return mSelectable;
        }

        public void setSelectable(boolean selectable) {
            mSelectable = selectable;
        }

        public SelectionItem getItem() {
            return mItem;
        }

        public void setItem(SelectionItem item) {
            mItem = item;
            mItemView.setText(mItem.getDisplayName());
            // Selectable items get the default label color and others the inactive color, so the
            // color matches what a tap will do.
            if (mItem.isSelectable()) {
                mItemView.setTextColor(UiUtils.getColor(getContext(), R.color.color_default_label));
            } else {
                mItemView.setTextColor(UiUtils.getColor(getContext(), R.color.color_default_inactive_label));
            }
        }

        public TextView getItemView() {
            return mItemView;
        }
    }

    public class ListAdapter extends RecyclerView.Adapter<SelectionViewHolder> {

        @Override
        public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are built in code: 14sp text, a fixed height of 30 pixels, and padding of 10
            // pixels on the sides and 3 above and below.
            TextView tv = new TextView(getContext());
            tv.setTextSize(14);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30));
            tv.setPadding(10, 3, 10, 3);
            return new SelectionViewHolder(tv);
        }

        @Override
        public void onBindViewHolder(SelectionViewHolder holder, int position) {
            // Binding replaces the holder's item, which the click listener reads when the row is
            // tapped.
            holder.setItem(mItems[position]);
        }

        @Override
        public int getItemCount() {
            return mItems.length;
        }

        /**
         * Reports two view types split by the item's flag, though onCreateViewHolder ignores
         * viewType and builds the same row for both.
         */
        @Override
        public int getItemViewType(int position) {
            if (mItems[position].isSelectable()) {
                return VIEW_TYPE_SELECTABLE;
            } else {
                return VIEW_TYPE_NON_SELECTABLE;
            }
        }
    }

    public SelectionListener getSelectionListener() {
        return mSelectionListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        mSelectionListener = selectionListener;
    }

    /**
     * Receives the tapped item and its adapter position; it is called only for selectable items.
     */
    public interface SelectionListener {
        void didItemSelected(SelectionItem item, int position);
    }
}
