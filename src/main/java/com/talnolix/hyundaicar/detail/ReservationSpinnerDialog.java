/*
 * Selection dialog that keeps an array of reservation spinner items and passes only the Context to
 * its parent.
 */
package com.talnolix.hyundaicar.detail;

import android.content.Context;

import com.talnolix.hyundaicar.dialog.SelectionDialog;

public class ReservationSpinnerDialog extends SelectionDialog {
    ReservationSpinnerItem[] mItems;

    public ReservationSpinnerDialog(Context context, ReservationSpinnerItem[] items) {
        super(context);
        mItems = items;
    }
}
