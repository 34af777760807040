/*
 * Click listener base that keeps an index given at construction for subclass onClick code.
 */
package com.talnolix.hyundaicar.detail;

import android.view.View;

public abstract class KnowIndexOnClickListener implements View.OnClickListener {
    protected int index;

    public KnowIndexOnClickListener(int index) {
        this.index = index;
    }
}
