/*
 * Shows one corner's congestion as a coloured circle with the status name and the corner name
 * beneath it. The fragment observes the corner's "congestionStatCd" key, so any status change made
 * elsewhere, such as in the edit dialog, redraws the icon. setCorner moves that registration when
 * the corner changes, and onDestroy removes it.
 */
package com.talnolix.hyundaicar.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.DataObserver;
import com.talnolix.hyundaicar.data.model.CornerModel;
import com.talnolix.hyundaicar.ui.CircleView;
import com.talnolix.hyundaicar.util.UiUtils;

public class CornerStatusIconFragment extends Fragment implements DataObserver {

    /**
     * The observer is registered here, before any view exists; updateView's null check covers
     * updates that arrive before onCreateView.
     */
    public static CornerStatusIconFragment create(CornerModel corner) {
        CornerStatusIconFragment frag = new CornerStatusIconFragment();
        frag.setCorner(corner);
        return frag;
    }

    CircleView iconImage;
    TextView statusLabel;
    TextView nameLabel;

    CornerModel corner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.corner_state_icon_fragment, container, false);

        iconImage = view.findViewById(R.id.corner_status_image);
        statusLabel = view.findViewById(R.id.status_label);
        nameLabel = view.findViewById(R.id.name_label);

        updateView();

        return view;
    }

    void updateView() {
        // A null statusLabel means onCreateView has not run yet; the view will be filled in when
        // it does.
        if (statusLabel == null || corner == null) {
            return;
        }
        statusLabel.setText(corner.getCongStatusName());
        nameLabel.setText(corner.getConerDsplyNm());
        iconImage.setColor(getStatusColor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the model from calling back into a destroyed fragment.
        if (corner != null)
            corner.removeObserver("congestionStatCd", this);
    }

    public CornerModel getCorner() {
        return corner;
    }

    /**
     * Moves the observer registration from the old corner to the new one, so only one model
     * notifies this fragment at a time; null clears it.
     */
    public void setCorner(CornerModel corner) {
        if (this.corner != null)
            this.corner.removeObserver("congestionStatCd", this);
        this.corner = corner;
        if (this.corner != null)
            this.corner.addObserver("congestionStatCd", this);
    }

    int getStatusColor() {
        if (corner == null)
            return Color.TRANSPARENT;
        // Green is the default for STATUS_GOOD and for any code not listed here.
        switch (corner.getCongestionStatCd()) {
            case CornerModel.STATUS_NORMAL:
                return UiUtils.getColor(getContext(), R.color.color_status_yellow);
            case CornerModel.STATUS_BUSY:
                return UiUtils.getColor(getContext(), R.color.color_status_red);
            case CornerModel.STATUS_SOLDOUT:
                return UiUtils.getColor(getContext(), R.color.color_status_gray);
            default:
                return UiUtils.getColor(getContext(), R.color.color_status_green);
        }
    }

    @Override
    public void didChangeDataForKey(String key, Object obj) {
        updateView();
    }
}
