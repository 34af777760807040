/*
 * One entry for a reservation spinner: the model it represents, the name to display and a flag
 * saying whether it can be chosen.
 */
package com.talnolix.hyundaicar.detail;

import com.talnolix.hyundaicar.data.model.ObservedModel;

public class ReservationSpinnerItem {
    ObservedModel mRepresentData;
    String mDisplayedName;
    /**
     * Defaults to false, so an item is not selectable until setSelectable(true) is called.
     */
    boolean mSelectable;

    public ObservedModel getRepresentData() {
        return mRepresentData;
    }

    public void setRepresentData(ObservedModel mRepresentData) {
        this.mRepresentData = mRepresentData;
    }

    public String getDisplayedName() {
        return mDisplayedName;
    }

    public void setDisplayedName(String mDisplayedName) {
        this.mDisplayedName = mDisplayedName;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public void setSelectable(boolean mSelectable) {
        this.mSelectable = mSelectable;
    }
}
