/*
 * Two hooks for screens that load data and then redraw.
 */
package com.talnolix.hyundaicar;

public interface BaseViewController {
    void refreshView();
    void requestData();
}
