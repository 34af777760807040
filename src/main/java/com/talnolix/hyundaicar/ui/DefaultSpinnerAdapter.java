/*
 * Spinner adapter over SelectionItems: shows each item's display name in a detail_spinner_item
 * row. Items that are not selectable (such as the leading "선택" placeholder) are disabled and
 * greyed; divider items drop down as a thin line.
 */
package com.talnolix.hyundaicar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.dialog.SelectionItem;

/**
 * A spinner built this way has no row reuse: every row is inflated fresh, so a row never carries a
 * colour or divider state over from another item.
 */
public class DefaultSpinnerAdapter extends ArrayAdapter<SelectionItem> {

    public DefaultSpinnerAdapter(Context context, SelectionItem[] items) {
        super(context, R.layout.detail_spinner_item, R.id.spinnerText, items);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position, so the placeholder and
        // dividers can be disabled while other rows stay tappable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isSelectable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createRow(getItem(position), parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused here, because a recycled view may be the divider container,
        // which has no spinnerText to fill.
        SelectionItem item = getItem(position);
        if (item.isDivider()) {
            // The line is 2 px tall and full width, inset 50 px on each side; wrapping it in a
            // LinearLayout lets these LinearLayout margins apply.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
            params.setMargins(50, 0, 50, 0);

            View divider = new View(getContext());
            divider.setLayoutParams(params);
            divider.setBackgroundResource(R.color.color_app_gray);

            LinearLayout container = new LinearLayout(getContext());
            container.addView(divider);
            return container;
        }
        return createRow(item, parent);
    }

    View createRow(SelectionItem item, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.detail_spinner_item, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.spinnerText);
        textView.setText(item.getDisplayName());
        // Only unselectable items are recoloured; selectable rows keep the layout's own text
        // colour.
        if (!item.isSelectable()) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_default_inactive_label));
        }
        return view;
    }
}
