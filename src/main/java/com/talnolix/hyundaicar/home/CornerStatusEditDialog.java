/*
 * Shows a full-screen editor with one column per corner, each column holding four tappable status
 * cells above the corner's name. Each cell's tag records its row and status code. A tap is routed
 * through setSelected, which highlights that cell, resets the other three in the row and writes
 * the chosen status straight into the shared CornerModel. Pressing the change button dismisses the
 * dialog and sends the whole corner list to the server through HDClientService, showing an alert
 * only if the update fails.
 */
package com.talnolix.hyundaicar.home;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.CornerModel;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

public class CornerStatusEditDialog extends Dialog {

    private Context mContext;

    View mRootView;
    LinearLayout mItemsContainer;

    /**
     * The caller's models, changed in place on every selection, so the new statuses stay in them
     * even if the dialog is closed or the upload fails.
     */
    List<CornerModel> mCorners;

    private Button mOkButton;

    /**
     * One array of four cells per corner, in the same order as mCorners; array index j is status
     * code j, which is what setSelected looks up by row.
     */
    ArrayList<View[]> mItemViews = new ArrayList<>();


    public CornerStatusEditDialog(Context context, List<CornerModel> corners) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.corner_status_edit_dialog);

        mContext = context;

        mRootView = findViewById(R.id.root_view);
        // The empty listener consumes taps on the background, so a tap outside the cells does
        // nothing.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mItemsContainer = findViewById(R.id.items_container);

        mOkButton = findViewById(R.id.change_button);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        mCorners = corners;

        for (int i = 0; i < corners.size(); i++) {
            View[] itemView = new View[4];
            CornerModel corner = corners.get(i);

            // The row part of the tag must be exactly two characters for setSelected's
            // substring(0, 2): row 3 becomes "03", row 12 stays "12".
            String number = "" + i;
            if (i < 10) {
                number = "0" + i;
            }

            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.weight = 1;
            itemLayout.setLayoutParams(param);

            // Cells are added from status 3 down to 0, so the highest code appears at the top of
            // the column and status 0 sits just above the name label.
            for (int j = 3; j >= 0; j--) {

                itemView[j] = getInflater().inflate(R.layout.corner_status_edit_item, null);
                itemView[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelected(view);
                    }
                });
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param2.setMargins(1, 1, 1, 1);
                itemView[j].setLayoutParams(param2);

                // tag = two-digit row index followed by the status code
                itemView[j].setTag(number + "0" + j);

                // With the tag just set, row 3 and status 2 give "0302", which setSelected splits
                // into row "03" and status "02". Every cell starts painted in its own status
                // colour.
                setItemStatus(itemView[j], j);
                itemLayout.addView(itemView[j]);
            }
            mItemViews.add(itemView);

            TextView label = new TextView(mContext);
            label.setText(corner.getConerDsplyNm());
            label.setTextColor(UiUtils.getColor(getContext(), R.color.color_default_label));
            label.setTextSize(14);
            label.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            param2.setMargins(1, 1, 1, 1);
            label.setPadding(3, 3, 3, 3);
            label.setLayoutParams(param2);
            label.setBackgroundResource(R.color.color_mypage_section);
            label.setGravity(Gravity.CENTER);
            itemLayout.addView(label);

            // Preselects the corner's current status, which must be 0 to 3 to index this array.
            // This also resets the row's other cells and writes the same value back to the model.
            setSelected(itemView[corner.getCongestionStatCd()]);

            mItemsContainer.addView(itemLayout);
        }
    }

    /**
     * The dialog closes before the request is sent, so any failure alert is shown on mContext
     * rather than on this dialog. Every corner is sent, changed or not; success needs no further
     * action because the models already hold the new values.
     */
    public void submit() {
        dismiss();

        HDClientService ds = new HDClientService();
        ds.updateCornerCongestion(mCorners, new HDNetworkSession.SessionResponse() {
            @Override
            public void onFailure(int code, String message) {
                DefaultDialog.showAlert(mContext, "알림", "혼잡도 등록에 실패하였습니다.", "확인", null);
            }

            @Override
            public void onSucess(JSONObject object) {

            }
        });
    }


    /**
     * Paints a cell as selected: white label text with the status name and an outline colour for
     * the code. A code matching none of the four cases keeps its current outline background.
     */
    void setItemStatus(View view, int status) {
        TextView tv = view.findViewById(R.id.item_status_label);
        tv.setTextColor(UiUtils.getColor(getContext(), R.color.color_app_white));
        View statusView = view.findViewById(R.id.item_outline);
        tv.setText(CornerModel.getCongStatusName(status));
        switch (status) {
            case CornerModel.STATUS_SOLDOUT:
                statusView.setBackgroundResource(R.color.color_status_gray);
                break;
            case CornerModel.STATUS_GOOD:
                statusView.setBackgroundResource(R.color.color_status_green);
                break;
            case CornerModel.STATUS_NORMAL:
                statusView.setBackgroundResource(R.color.color_status_yellow);
                break;
            case CornerModel.STATUS_BUSY:
                statusView.setBackgroundResource(R.color.color_status_red);
                break;
        }
    }

    /**
     * Parses the row and status from the tag, returns all four cells in that row to the unselected
     * look, then highlights only the tapped cell and stores its status in the matching model.
     * Resetting first keeps exactly one highlighted cell per row.
     */
    void setSelected(View view) {
        String tag = (String)view.getTag();
        int row = Integer.parseInt(tag.substring(0, 2));
        int selected = Integer.parseInt(tag.substring(2, tag.length()));

        View[] items = mItemViews.get(row);

        for (int i = 0; i < items.length; i++) {
            View item = items[i];
            item.setBackgroundResource(R.color.colorVeryLightGray);
            View statusView = item.findViewById(R.id.item_outline);
            statusView.setBackground(null);
            TextView tv = item.findViewById(R.id.item_status_label);
            tv.setTextColor(UiUtils.getColor(getContext(), R.color.color_default_label));
        }
        
        setItemStatus(view, selected);

        CornerModel corner = mCorners.get(row);

        corner.setCongestionStatCd(selected);
    }

    LayoutInflater getInflater() {
        return (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
