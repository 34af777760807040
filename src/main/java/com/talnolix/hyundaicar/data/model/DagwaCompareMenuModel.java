/*
 * Bundles an option type, a total quantity and an array of Views, all set in the constructor and
 * exposed through plain getters and setters. The View array is stored as the reference passed in.
 */
package com.talnolix.hyundaicar.data.model;

import android.view.View;

public class DagwaCompareMenuModel extends ObservedModel
{
    public static final String slsKey = "sls";

    String opt_item_ty;
    int opt_total_qty;
    View[] opt_text_view;

    DagwaCompareMenuModel dagwa;

    public DagwaCompareMenuModel(String type, int qty, View[] arr)
    {
        opt_item_ty = type;
        opt_total_qty = qty;
        opt_text_view = arr;

    }

    public View[] getOpt_text_view() {
        return opt_text_view;
    }

    public void setOpt_text_view(View[] opt_text_view) {
        this.opt_text_view = opt_text_view;
    }

    public String getOpt_item_ty() {
        return opt_item_ty;
    }

    public void setOpt_item_ty(String opt_item_ty) {
        this.opt_item_ty = opt_item_ty;
    }

    public int getOpt_total_qty() {
        return opt_total_qty;
    }

    public void setOpt_total_qty(int opt_total_qty) {
        this.opt_total_qty = opt_total_qty;
    }

}
