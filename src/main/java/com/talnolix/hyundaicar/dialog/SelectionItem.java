/*
 * Holds the data for one SelectionDialog row: the text shown, whether a tap on it is reported, a
 * divider flag, and an arbitrary caller object handed back with the selection.
 */
package com.talnolix.hyundaicar.dialog;

public class SelectionItem {
    String mDisplayName;
    boolean mSelectable;
    boolean mDivider;     // 리스트의 아이템을 구분자로 만든다.
    Object mRepresentedObject;

    public SelectionItem() { }

    /**
     * This constructor does not set the divider flag, so it stays false unless setDivider is
     * called.
     */
    public SelectionItem(String displayName, boolean selectable, Object representedObject) {
        mDisplayName = displayName;
        mSelectable = selectable;
        mRepresentedObject = representedObject;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public void setSelectable(boolean selectable) {
        this.mSelectable = selectable;
    }

    public Object getRepresentedObject() {
        return mRepresentedObject;
    }

    public void setRepresentedObject(Object representedObject) {
        this.mRepresentedObject = representedObject;
    }

    public boolean isDivider() {
        return mDivider;
    }

    public void setDivider(boolean divider) {
        mDivider = divider;
    }
}
