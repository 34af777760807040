/*
 * Shows past orders as a vertical list with one fixed header row on top. The rows come from
 * mOrders, inherited from OrderListResultFragment: position 0 is the header and each later
 * position n shows mOrders[n-1].
 */
package com.talnolix.hyundaicar.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.OrderInfo;

import java.text.SimpleDateFormat;

public class OldOrderFragment extends OrderListResultFragment {
    /**
     * Differs from the 0 that RecyclerView.Adapter.getItemViewType returns by default, so the
     * header and order rows get separate layouts.
     */
    static final int ROW_TYPE_TITLE = 100;

    public static OldOrderFragment create() {
        return new OldOrderFragment();
    }


    RecyclerView mOrderListView;
    OrderListAdapter mListAdapter;
    View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater,container,savedInstanceState);

        // Inflated with no parent, so full-size layout params are set explicitly.
        mRootView = inflater.inflate(R.layout.recycler_view,null);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mOrderListView = (RecyclerView)mRootView.findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false);
        mOrderListView.setLayoutManager(manager);
        // OrderListAdapter reads mOrders each time RecyclerView asks for rows; no list is handed
        // to it.
        mListAdapter = new OrderListAdapter();
        mOrderListView.setAdapter(mListAdapter);

        return mRootView;
    }

    /**
     * Casts the host activity, which throws ClassCastException if any other activity hosts this
     * fragment.
     */
    OrderListActivity getOrderListActivity() {
        return (OrderListActivity)getActivity();
    }

    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {
        TextView mDateView;
        TextView mCornerView;
        TextView mMenuNameView;

        public OrderItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mDateView = itemView.findViewById(R.id.date_field);
            mCornerView = itemView.findViewById(R.id.corner_field);
            mMenuNameView = itemView.findViewById(R.id.menu_field);
        }

        public TextView getDateView() {
            return mDateView;
        }

        public TextView getCornerView() {
            return mCornerView;
        }

        public TextView getMenuNameView() {
            return mMenuNameView;
        }
    }

    public class OrderListAdapter extends RecyclerView.Adapter<OrderItemViewHolder> {

        @NonNull
        @Override
        public OrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            // The header uses the title layout; both inflate against parent without attaching, so
            // the parent's layout params apply.
            if(viewType == ROW_TYPE_TITLE) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_short_item_title, parent,false);
            }
            else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_short_item,parent,false);
            }

            OrderItemViewHolder itemViewHolder = new OrderItemViewHolder(view);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull OrderItemViewHolder holder, int position) {
            // Header rows carry no data and return before mOrders is read.
            if(holder.getItemViewType() == ROW_TYPE_TITLE) {
                return;
            }

            // Shifted by one because the header takes position 0; with three orders, positions 1
            // to 3 read mOrders[0] to mOrders[2].
            OrderInfo order = mOrders[position-1];

            holder.getCornerView().setText(order.getDispNm());
            // Month and day without zero padding, each followed by its Korean unit.
            SimpleDateFormat df = new SimpleDateFormat("M월 d일");
            holder.getDateView().setText(df.format(order.getOrderDt()));
            holder.getMenuNameView().setText(order.getRcpNm());
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty mOrders still shows the title row; mOrders
            // must not be null.
            return mOrders.length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0) {
                return ROW_TYPE_TITLE;
            }

            return super.getItemViewType(position);
        }
    }
}
