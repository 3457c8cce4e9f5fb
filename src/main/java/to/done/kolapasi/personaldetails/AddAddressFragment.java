/*
 * Shows a form for entering or editing an address tied to one outlet and inserts it into the local
 * database. onAttach caches the context, the database manager and the show_area_subarea flag
 * before onCreateView reads them. onCreateView takes the outlet id, the new-address flag and any
 * existing Address from the arguments, then decides how to prefill the form. populateSubarea fills
 * the subarea spinner, and a selection copies the chosen subarea into the shared address object. A
 * tap on add makes addAddress validate the fields, copy them into that same address, insert it and
 * finish the host activity with result code 1.
 */
package to.done.kolapasi.personaldetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.sql.SQLException;
import java.util.ArrayList;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.Constants;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.areas.Subarea;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.user.Address;
import to.done.lib.ui.FontEditText;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;

public class AddAddressFragment extends Fragment {

    @Bind(R.id.edt_address_1)
    FontEditText edtAddressOne;

    @Bind(R.id.float_edt_address_1)
    TextInputLayout tilAddressOne;

    @Bind(R.id.float_edt_address_2)
    TextInputLayout tilAddressTwo;

    @Bind(R.id.float_edt_address_3)
    TextInputLayout tilAddressThree;

    @Bind(R.id.float_edt_tag)
    TextInputLayout tilAddressTag;


    @Bind(R.id.edt_address_2)
    FontEditText edtAddressTwo;

    @Bind(R.id.edt_address_3)
    FontEditText edtAddressThree;

    @Bind(R.id.edt_tag)
    FontEditText edtTag;

    @Bind(R.id.spn_out_subarea)
    Spinner spnOutletSubarea;

    private DBManager dbManager;

    private Context context;

    private long outletId;

    private boolean isNewAddress;

    Subarea subarea = null;

    /**
     * This one object is edited in place by the spinner listener, validateFields and addAddress,
     * and it is the object finally inserted.
     */
    private Address address;

    private ArrayList<Subarea> subareas;

    private SubareaAdapter subareaAdapter;

    private Resources resources;

    /**
     * When false, the spinner is hidden, selections are ignored, and validateFields falls back to
     * the first real subarea.
     */
    private boolean showAreaSubarea;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // The cached context and manager are used later to build the spinner adapter and show
        // messages. The fragment lifecycle runs onAttach before onCreateView, so they are ready in
        // time.
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        resources = activity.getResources();
        showAreaSubarea = resources.getBoolean(R.bool.show_area_subarea);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_address, container, false);
        ButterKnife.bind(this, rootView);
        Bundle args = getArguments();
        // Without arguments, outletId stays 0, isNewAddress stays false and address stays null, so
        // the form opens as a fresh entry.
        if (args != null) {
            outletId = args.getLong("outlet_id");
            isNewAddress = args.getBoolean("is_new_address");
            address = (Address) args.getSerializable("address");
        }
        if (!showAreaSubarea) {
            spnOutletSubarea.setVisibility(View.GONE);
        }
        // There are three cases. An existing address has its fields prefilled and its subarea
        // fixed. Otherwise a fresh Address starts with a "Select locality..." placeholder. When
        // outlet location selection is on, it instead starts with preset constants and a disabled
        // spinner.
        if (address != null) {
            initializeField();
            populateSubarea(false);
        } else {
            if (!context.getResources().getBoolean(R.bool.show_outlet_location_selection)) {
                address = new Address();
                populateSubarea(true);
            } else {
                address = new Address();
                address.setSubAreaName(Constants.SUBAREA_NAME_VAL);
                // Presetting subareaId means validateFields never asks for a subarea choice,
                // because its last check only runs while subareaId is null.
                address.setSubareaId(Constants.SUBAREA_ID_VAL);
                address.setAreaId(Constants.AREA_ID_VAL);
                populateSubarea(false);
                spnOutletSubarea.setEnabled(false);
            }
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Add Address Screen");
    }

    private void initializeField() {
        edtAddressOne.setText(address.getFlatNo());
        edtAddressTwo.setText(address.getStreet());
        edtAddressThree.setText(address.getLandmark());
        // A missing or empty tag defaults to "Home". Otherwise each word is capitalised, e.g.
        // "office work" becomes "Office Work".
        String addressTag = address.getTag() != null && address.getTag().length() != 0 ? WordUtils.capitalizeFully(address.getTag()) : "Home";
        edtTag.setText(addressTag);
        // The prompt shows the saved subarea name, and the spinner is disabled so the subarea
        // stays fixed while editing.
        spnOutletSubarea.setPrompt(address.getSubAreaName());
        spnOutletSubarea.setEnabled(false);
    }

    private void populateSubarea(boolean isInitialScreen) {
        // The outlet's subareas are reloaded on each call. A placeholder then takes index 0, which
        // shifts every real subarea up by one.
        subareas = (ArrayList) dbManager.getAllSubsForOutlet(outletId);

        if (isInitialScreen) {
            Subarea subarea = new Subarea();
            subarea.setSubareaName("Select locality...");
            subareas.add(0, subarea);
        } else {
            // For an existing or preset address, the placeholder carries the address's current
            // subarea name instead of the prompt text.
            Subarea subarea = new Subarea();
            subarea.setSubareaName(address.getSubAreaName());
            subareas.add(0, subarea);
        }
        spnOutletSubarea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so only a real row is copied, and only when
                // subareas are shown. For example, picking position 2 copies that adapter item's
                // id, area id and name into the address.
                if (showAreaSubarea && position > 0) {
                    Subarea subarea = subareaAdapter.getItem(position);
                    address.setSubareaId(subarea.getId());
                    address.setAreaId(subarea.getAreaId());
                    address.setSubAreaName(subarea.getSubareaName());
                    address.setSubareaId(subarea.getId());
                    address.setAreaId(subarea.getAreaId());
                    try {
                        // The area name is looked up by the subarea's area id. On SQLException the
                        // trace is printed and the old area name stays, while the subarea fields
                        // are already updated.
                        address.setAreaName(dbManager.getAreaById(subarea.getAreaId()).getAreaName());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        subareaAdapter = new SubareaAdapter(context,
                R.layout.spnr_dropdown, subareas, isInitialScreen);
        spnOutletSubarea.setAdapter(subareaAdapter);
    }

    @OnClick(R.id.tv_add_address)
    public void addAddress() {
        // Nothing is stored unless validation passes. Each text field is saved with every word
        // capitalised.
        if (validateFields()) {
            address.setFlatNo(WordUtils.capitalizeFully(edtAddressOne.getText().toString()));
            address.setStreet(WordUtils.capitalizeFully(edtAddressTwo.getText().toString()));
            address.setLandmark(WordUtils.capitalizeFully(edtAddressThree.getText().toString()));
            address.setTag(WordUtils.capitalizeFully(edtTag.getText().toString()));
            if (isNewAddress) {
                // For a new address, the id is reset to 0 and the city and state are taken from
                // the outlet. This requires outletId to name an outlet the database knows.
                Outlet outlet = dbManager.getOutlet(outletId);
                address.setId(0L);
                address.setNewAddress(isNewAddress);
                address.setCityId(outlet.getCityId());
                address.setStateId(outlet.getStateId());
            }
            address.setUserId(address.getUserId());

            try {
                // A failed insert is only printed, and the code below still sets the result and
                // closes the screen.
                dbManager.insertAddress(address);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            // Result code 1 with an empty intent reports the save to the caller. The exit
            // animation is applied right after finish.
            getActivity().setResult(1, intent);
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.top_to_bottom_exit, R.anim.no_exit);
        }
    }

    /**
     * Fields are checked in order, and checking stops at the first empty one. Only that field's
     * layout gets an error, and the layouts before it are cleared. For example, a filled first
     * line with an empty street clears tilAddressOne and flags tilAddressTwo.
     */
    private boolean validateFields() {
        boolean isSuccess = true;

        if (edtAddressOne.getText().toString().isEmpty()) {
            tilAddressOne.setError("Please enter building name/wing etc");
            isSuccess = false;
        } else if (edtAddressTwo.getText().toString().isEmpty()) {
            tilAddressOne.setError("");
            tilAddressTwo.setError("Please enter street");
            isSuccess = false;
        } else if (edtAddressThree.getText().toString().isEmpty()) {
            tilAddressOne.setError("");
            tilAddressTwo.setError("");
            tilAddressThree.setError("Please enter landmark");
            isSuccess = false;
        } else if (edtTag.getText().toString().isEmpty()) {
            tilAddressOne.setError("");
            tilAddressTwo.setError("");
            tilAddressThree.setError("");
            tilAddressTag.setError("Please add tag");
            isSuccess = false;
        } else if (address.getSubareaId() == null) {
            tilAddressOne.setError("");
            tilAddressTwo.setError("");
            tilAddressThree.setError("");
            tilAddressTag.setError("");
            if (!showAreaSubarea) {
                // Index 1 is used because populateSubarea puts the placeholder at index 0. This
                // relies on populateSubarea having run and on the outlet having at least one
                // subarea.
                Subarea subarea = subareas.get(1);
                address.setSubAreaName(subarea.getSubareaName());
                address.setSubareaId(subarea.getId());
                address.setAreaId(subarea.getAreaId());
            } else {
                Toolbox.showMessageBar(context, null, "Please select subarea", 4, 1);
                isSuccess = false;
            }
        }
        return isSuccess;
    }
}
