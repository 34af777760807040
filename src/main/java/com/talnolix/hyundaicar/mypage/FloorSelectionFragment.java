/*
 * Collects a delivery location: a department text field, a building spinner, and a floor spinner
 * whose items depend on the chosen building. The fragment is built through create with preset
 * floor code, building code and department. onCreateView fills the department field and asks
 * HDClientService for the buildings; when they arrive, refreshViews wires both spinners.
 * resetFloors rebuilds the floor list from the selected building and reapplies the preset codes.
 * validateInputs and the getters let the host read the result.
 */
package com.talnolix.hyundaicar.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.data.model.DeliveryBuilding;
import com.talnolix.hyundaicar.data.model.DeliveryFloor;
import com.talnolix.hyundaicar.dialog.DefaultDialog;
import com.talnolix.hyundaicar.dialog.SelectionItem;
import com.talnolix.hyundaicar.network.HDClientService;
import com.talnolix.hyundaicar.network.HDNetworkSession;
import com.talnolix.hyundaicar.ui.DefaultSpinnerAdapter;
import com.talnolix.hyundaicar.util.StringUtils;

import java.util.List;

import org.json.simple.JSONObject;

public class FloorSelectionFragment extends Fragment {

    View mRootView;

    /**
     * Stays null until requestBuilding succeeds, so refreshViews and resetFloors must run only
     * after that.
     */
    DeliveryBuilding[] mBuildings;
    Spinner mBuildingSelection;
    EditText mDepartmentField;
    Spinner mFloorSelection;

    DeliveryBuilding mSelectedBuilding;
    DeliveryFloor mSelectedFloor;

    /**
     * Preset codes to preselect, where 0 means none. mBuildingCode is also overwritten when the
     * user picks a building; mFloorCode is changed only by its setter.
     */
    long mFloorCode;
    long mBuildingCode;
    String mDepartment;

    /**
     * The presets are kept only in plain fields, not in fragment arguments.
     */
    public static FloorSelectionFragment create(long floorCode, long buildingCode, String department) {
        FloorSelectionFragment fragment = new FloorSelectionFragment();
        fragment.setFloorCode(floorCode);
        fragment.setBuildingCode(buildingCode);
        fragment.setDepartment(department);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceStates) {
        super.onCreateView(inflater, container, savedInstanceStates);
        mRootView = inflater.inflate(R.layout.building_selection_fragment, null);

        mBuildingSelection = mRootView.findViewById(R.id.building_selection);
        mFloorSelection = mRootView.findViewById(R.id.floor_selection);
        mDepartmentField = mRootView.findViewById(R.id.depart_field);

        // The department text is shown at once, while the spinners stay without adapters until the
        // building request returns.
        mDepartmentField.setText(mDepartment);
        requestBuilding();

        return mRootView;
    }

    void refreshViews() {
        // Index 0 is a placeholder, so building i sits at spinner position i + 1. For example,
        // three buildings give four items, and the building at index 2 is at position 3.
        SelectionItem[] buildingSelectionItems = new SelectionItem[mBuildings.length + 1];
        buildingSelectionItems[0] = new SelectionItem(getResources().getString(R.string.selection), false, null);

        int idx = 0;
        for (DeliveryBuilding building : mBuildings) {
            buildingSelectionItems[++idx] = new SelectionItem(building.getDeliPlaNm(), true, building);
        }

        mBuildingSelection.setAdapter(new DefaultSpinnerAdapter(getContext(), buildingSelectionItems));
        mBuildingSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int idx, long l) {
                // Picking a real building also updates mBuildingCode. Picking the placeholder
                // leaves mBuildingCode as it was, so the resetFloors call below reselects the
                // building that matches it.
                if (idx > 0) {
                    mSelectedBuilding = mBuildings[idx - 1];
                    mBuildingCode = mSelectedBuilding.getDeliPlaNo();
                } else {
                    mSelectedBuilding = null;
                }
                // Any building change clears the floor choice before the floor list is rebuilt.
                mSelectedFloor = null;
                resetFloors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Until a building is known, the floor spinner holds only the placeholder.
        SelectionItem[] floorSelectionItems = new SelectionItem[1];
        floorSelectionItems[0] = createEmptyFloor();

        mFloorSelection.setAdapter(new DefaultSpinnerAdapter(getContext(), floorSelectionItems));
        mFloorSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int idx, long l) {
                // Position 0 leaves mSelectedFloor unchanged. Other positions index the same
                // getFloors() array that resetFloors used to build the items.
                if (idx > 0) {
                    mSelectedFloor = mSelectedBuilding.getFloors()[idx - 1];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Applies the preset codes as soon as the spinners are wired.
        resetFloors();
    }

    void resetFloors() {
        // setSelection fires the building listener, which clears the floor and calls resetFloors
        // again. The position check stops that loop once the spinner already shows the matching
        // building.
        if (mBuildingCode != 0) {
            for (int i = 0; i < mBuildings.length; ++i) {
                DeliveryBuilding building = mBuildings[i];

                if (building.getDeliPlaNo() == mBuildingCode) {
                    mSelectedBuilding = building;
                    if (mBuildingSelection.getSelectedItemPosition() != i + 1) {
                        mBuildingSelection.setSelection(i + 1);
                    }
                }
            }
        }

        // With no building selected, the floor spinner keeps whatever adapter it already had.
        if (mSelectedBuilding != null) {
            DeliveryFloor[] floors = mSelectedBuilding.getFloors();
            SelectionItem[] floorSelectionItems = new SelectionItem[floors.length + 1];
            floorSelectionItems[0] = createEmptyFloor();

            int idx = 0;
            for (DeliveryFloor floor : floors) {
                floorSelectionItems[++idx] = new SelectionItem(floor.getName(), true, floor);
            }
            mFloorSelection.setAdapter(new DefaultSpinnerAdapter(getContext(), floorSelectionItems));

            // For example, floors with sequence numbers 10, 20 and 30 and an mFloorCode of 20
            // select position 2 and floors[1]. Because user picks never change mFloorCode, every
            // rebuild reapplies the preset when that floor exists.
            if (mFloorCode != 0) {
                for (int i = 0; i < floors.length; ++i) {
                    if (floors[i].getFloorSeq() == mFloorCode) {
                        mFloorSelection.setSelection(i + 1);
                        mSelectedFloor = floors[i];
                    }
                }
            }
        }
    }

    /**
     * Uses the same placeholder label as the building list.
     */
    SelectionItem createEmptyFloor() {
        return new SelectionItem(getResources().getString(R.string.selection), false, null);
    }

    //region void requestBuilding()
    void requestBuilding() {
        // The "value" list is copied into a DeliveryBuilding array, so it must hold
        // DeliveryBuilding objects or toArray throws. An empty list leaves the spinners unwired. A
        // failure closes the hosting activity.
        new HDClientService().requestFloors(new HDNetworkSession.SessionResponse() {
            @Override
            public void onSucess(JSONObject response) {
                List buildings = (List) response.get("value");
                mBuildings = (DeliveryBuilding[]) buildings.toArray(new DeliveryBuilding[buildings.size()]);

                if (mBuildings.length > 0) {
                    refreshViews();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                getActivity().finish();
            }
        }, getContext());
    }
    //endregion

    public boolean validateInputs() {
        // Checks run in the order department, building, floor, and each failure shows an alert and
        // returns false. Only the department alert moves focus.
        if (StringUtils.isEmpty(mDepartmentField.getText().toString())) {
            DefaultDialog.showAlert(getContext(), R.string.alert, R.string.alert_missing_depart_msg, R.string.ok, new Runnable() {
                @Override
                public void run() {
                    mDepartmentField.requestFocus();
                }
            });
            return false;
        } else if (mSelectedBuilding == null) {
            DefaultDialog.showAlert(getContext(), R.string.alert, R.string.alert_missing_building_msg, R.string.ok, null);
            return false;
        } else if (mSelectedFloor == null) {
            DefaultDialog.showAlert(getContext(), R.string.alert, R.string.alert_missing_floor_msg, R.string.ok, null);
            return false;
        }

        return true;
    }

    /**
     * Returns the text as edited now, whereas getDepartment returns the value passed to create.
     */
    public String getEditedDepartment() {
        return mDepartmentField.getText().toString();
    }

    public DeliveryBuilding[] getBuildings() {
        return mBuildings;
    }

    public View getmRootView() {
        return mRootView;
    }

    public Spinner getBuildingSelection() {
        return mBuildingSelection;
    }

    public EditText getDepartmentField() {
        return mDepartmentField;
    }

    public Spinner getFloorSelection() {
        return mFloorSelection;
    }

    public DeliveryBuilding getSelectedBuilding() {
        return mSelectedBuilding;
    }

    /**
     * Returns the preset code, not the user's pick; getSelectedFloor gives the pick.
     */
    public long getFloorCode() {
        return mFloorCode;
    }

    public void setFloorCode(long floorCode) {
        this.mFloorCode = floorCode;
    }

    public long getBuildingCode() {
        return mBuildingCode;
    }

    public void setBuildingCode(long buildingCode) {
        this.mBuildingCode = buildingCode;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public void setDepartment(String department) {
        this.mDepartment = department;
    }

    public DeliveryFloor getSelectedFloor() {
        return mSelectedFloor;
    }

    public void setSelectedFloor(DeliveryFloor selectedFloor) {
        this.mSelectedFloor = selectedFloor;
    }
}
