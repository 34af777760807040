/*
 * Full-screen translucent dialog where the user marks, day by day, whether an executive meal is
 * taken. onCreate finds the views and loads the entries; the load's success handler fills mMenus
 * and calls refreshView, which builds one row per entry with a YES/NO switch. Switches flip eatYn
 * on the ExecutiveMenu objects held in mMenus. The submit button sends every entry's state back
 * and closes the dialog whether that request succeeds or fails. A failed load leaves the list
 * empty.
 */
package com.talnolix.hyundaicar.weekly;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.ExecutiveMenu;
import com.talnolix.hyundaicar.network.HDNetworkSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ExcecutiveSupportDialog extends Dialog {

    LinearLayout mContentsView;
    /**
     * Starts empty so refreshView and requestUpdate loop zero times before the load returns;
     * submitting before then sends an empty listForm.
     */
    ExecutiveMenu[] mMenus = new ExecutiveMenu[0];
    View mSubmitBtn;

    public ExcecutiveSupportDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exec_support_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentsView = findViewById(R.id.contents);
        mSubmitBtn = findViewById(R.id.submit);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUpdate();
            }
        });
        // Issued after the view lookups because the success handler calls refreshView, which needs
        // mContentsView.
        requestExecutivService();
    }

    void requestExecutivService() {
        JSONObject paramObject = new JSONObject();
        new HDNetworkSession().request("/smartfood/weeklymenu/hCarExcuti_chk_view.do",
                paramObject, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject response) {

                ArrayList<ExecutiveMenu> menus = new ArrayList<>();
                JSONArray reqList = (JSONArray)response.get("list");
                for (int i=0; i < reqList.size(); i++) {
                    JSONObject json = (JSONObject)reqList.get(i);
                    ExecutiveMenu menu = new ExecutiveMenu(json);
                    menus.add(menu);
                }
                // Replaces the whole array, so any toggles made before a reload are lost.
                mMenus = menus.toArray(new ExecutiveMenu[menus.size()]);
                refreshView();
            }

            @Override
            public void onFailure(int code, String message) {

            }
        }, getContext(), true);
    }

    void refreshView() {
        mContentsView.removeAllViews();
        for (int i=0; i < mMenus.length; i++) {
            View itemView = getLayoutInflater().inflate(R.layout.exec_support_dayitem, null);
            TextView dayLabel = itemView.findViewById(R.id.day_label);
            TextView toggleSwitch = itemView.findViewById(R.id.toggle_switch);

            // Final copy of the loop index so the click listener can reach this row's entry.
            final int idx = i;
            toggleSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleItem(toggleSwitch, mMenus[idx]);
                }
            });
            updateSwitchView(toggleSwitch, mMenus[i]);

            // Server dates arrive as yyyyMMdd digits and are shown as month/day without zero
            // padding, so month 3, day 5 becomes "3/5", with getSvrDy on a second line.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            try {
                Date date = format.parse(mMenus[i].getSvrDt());
                dayLabel.setText(new SimpleDateFormat("M/d").format(date)
                        + "\n" + mMenus[i].getSvrDy());
                // The row is added only after the date parses; an entry whose row is skipped stays
                // in mMenus and is still sent by requestUpdate.
                mContentsView.addView(itemView);
            } catch (ParseException e) {
                // days with an unparseable date are not shown
            }
        }
    }

    void toggleItem(TextView button, ExecutiveMenu menu) {
        // Mutates the shared entry in mMenus, which is what requestUpdate later reads.
        menu.setEatYn(!menu.isEatYn());
        updateSwitchView(button, menu);
    }

    void updateSwitchView(TextView button, ExecutiveMenu menu) {
        if (menu.isEatYn()) {
            button.setBackgroundResource(R.color.color_status_green);
            button.setText("YES");
        } else {
            button.setBackgroundResource(R.color.color_status_red);
            button.setText("NO");
        }
    }

    void requestUpdate() {
        JSONObject paramObject = new JSONObject();
        JSONArray reqList = new JSONArray();
        for (int i=0; i < mMenus.length; i++) {
            JSONObject json= new JSONObject();
            json.put("svr_dt", mMenus[i].getSvrDt());
            // Each entry goes out as svr_dt plus eat_yn encoded "Y" or "N", all under listForm.
            json.put("eat_yn", mMenus[i].isEatYn() ? "Y" : "N");
            reqList.add(json);
        }
        paramObject.put("listForm", reqList);
        new HDNetworkSession().request("/smartfood/weeklymenu/update_hCarExcuti_chk.do",
                paramObject, new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject response) {
                dismiss();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismiss();
            }
        }, getContext(), true);
    }
}
