/*
 * Spinner adapter over plain strings: every row, shown or dropped down, is the given layout with
 * the text in its R.id.spinnerText.
 */
package com.talnolix.hyundaicar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnolix.hyundaicar.R;

public class PlainSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * The layout is used both for the closed spinner and for each drop-down row, so it must hold
     * R.id.spinnerText.
     */
    int mLayout;

    public PlainSpinnerAdapter(Context context, int layout, String[] items) {
        super(context, layout, R.id.spinnerText, items);
        mLayout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createRow(position, convertView, parent);
    }

    View createRow(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, which works because every row has the same layout;
        // only its text is set again.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.spinnerText);
        textView.setText(getItem(position));
        return view;
    }
}
