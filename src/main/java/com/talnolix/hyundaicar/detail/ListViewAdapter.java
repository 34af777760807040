/*
 * Adapter that backs a ListView with an array of option menu models. Count, item and id come
 * straight from the array, with the position used as the id. getView inflates a title row only
 * when it is given no recycled view, and it returns that row. During inflation it also inflates an
 * option row and collects the distinct item type codes and type names of all models into two sets.
 */
package com.talnolix.hyundaicar.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.DagwaOptionMenuModel;

import java.util.HashSet;
import java.util.Set;

public class ListViewAdapter extends BaseAdapter {

    private DagwaOptionMenuModel[] mMenuTran;
    private Context mContext;



    TextView opCntView;
    TextView opView;

    public ListViewAdapter(DagwaOptionMenuModel[] mMenuTran) {
        this.mMenuTran = mMenuTran;
    }

    @Override
    public int getCount() {
        // Throws if the adapter was built with a null array.
        return mMenuTran.length;
    }

    @Override
    public Object getItem(int position) {
        return mMenuTran[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        // Setup runs only on first inflation; a non-null convertView is handed back unchanged.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.dagwa_option_title_list, parent, false);

            TextView opTitleDescView = (TextView) convertView.findViewById(R.id.opt_title_desc);

            // Option list row views.
            final View opListView = inflater.inflate(R.layout.dagwa_option_list, parent, false);
            final TextView opDescView = (TextView) opListView.findViewById(R.id.dagwa_list_desc);
            final TextView opCntView = (TextView) opListView.findViewById(R.id.op_item_count);


            if(mMenuTran != null){
                // HashSets drop duplicates, so each type code and type name is kept once however
                // many entries share it. toString is called on each value, so a null type throws.
                Set opItmSet = new HashSet();
                Set opItmTySet = new HashSet();

                for (int i = 0; i < mMenuTran.length; i++) {
                    opItmSet.add(mMenuTran[i].getOpt_item_ty().toString());
                    opItmTySet.add(mMenuTran[i].getOpt_item_ty_nm().toString());
                }

                for (String title : (Set<String>) opItmTySet) {
                }

            }
        }
        return convertView;
    }
}
