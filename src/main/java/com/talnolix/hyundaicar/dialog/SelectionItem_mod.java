/*
 * Holds a display name, a selectable flag and an arbitrary caller object, like SelectionItem but
 * without the divider flag. Each field is set by the constructor or its setter and returned
 * unchanged by its getter.
 */
package com.talnolix.hyundaicar.dialog;

public class SelectionItem_mod {
    String mDisplayName;
    boolean mSelectable;
    Object mRepresentedObject;

    /**
     * The no-argument constructor leaves the name and object null and the flag false.
     */
    public SelectionItem_mod() { }

    public SelectionItem_mod(String displayName, boolean selectable, Object representedObject) {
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
}
