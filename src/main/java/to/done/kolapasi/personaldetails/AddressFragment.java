/*
 * Drives the address step of checkout, from fragment creation to the server check. onAttach
 * gathers the shared database, request service and cart and reads the outlet from the arguments.
 * onCreateView fills the address list and the day spinner, and each change of day refills the time
 * slot spinner. selectedAddress is the state that links the address list to proceed, which checks
 * the choices, writes them into the shared cart and only then starts checkOrder. The server's
 * reply decides whether the confirmation screen opens, a message appears or the user returns to
 * the outlets.
 */
package to.done.kolapasi.personaldetails;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.ConfirmOrderActvity;
import to.done.kolapasi.activities.OutletActivity;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.OutletTiming;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.entities.user.User;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.wrapper.CheckOrderWrapper;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.TimeSlotBean;
import to.done.lib.utils.Toolbox;

/**
 * The address step of the checkout, hosted by AddressActivity. It lists the user's saved
 * addresses (the first is chosen until another is tapped), offers delivery or pick-up, a day and a
 * time slot within the outlet's hours that day, and on Proceed has the server check the order
 * before the confirmation screen opens.
 */
public class AddressFragment extends Fragment {

    private static final String TAG = AddressFragment.class.getSimpleName();
    /**
     * Days offered, today first.
     */
    private static final int NO_OF_DAYS = 3;

    @Bind(R.id.lv_address)
    ListView lvAddress;
    @Bind(R.id.tv_no_address)
    FontTextView tvNoAddress;
    @Bind(R.id.rb_deliver)
    RadioButton rbDeliver;
    @Bind(R.id.spn_date)
    Spinner spnDate;
    @Bind(R.id.spn_time_slot)
    Spinner spnTimeSlot;

    private Context context;
    private DBManager dbManager;
    private RequestService requestService;
    private Cart cart;
    /**
     * Stays 0 when the fragment has no arguments; the address and timing queries, the open check
     * and the confirmation screen all get this value.
     */
    private long outletId;
    private String outletName;
    private AddressAdapter addressAdapter;
    private Address selectedAddress;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // The database and request service come from the application object, so the host must run
        // inside a DoneApp application or this cast fails.
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
        cart = Cart.getInstance();
        Bundle bundle = getArguments();
        if (bundle != null) {
            outletId = bundle.getLong("outlet_id");
            outletName = bundle.getString("outlet_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        ButterKnife.bind(this, view);

        populateAddresses();
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is the object held in the adapter's own list, which
                // selectAddress needs because it matches by reference.
                selectAddress(addressAdapter.getItem(position));
            }
        });

        // Item positions equal day offsets from today, and populateTimeSlots and proceed both rely
        // on that.
        spnDate.setAdapter(new DateAdapter(context, R.layout.spnr_dropdown,
                Toolbox.generateDates(context, Calendar.getInstance(), NO_OF_DAYS)));
        spnDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                populateTimeSlots(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills the slot spinner for today at once rather than waiting for a selection callback
        // from the date spinner.
        populateTimeSlots(0);
        return view;
    }

    /**
     * Called by AddressActivity for every result; request 1 is the add or edit screen, whose save
     * is already in the database.
     */
    public void addAddressToList(int requestCode, Intent data) {
        // Any other request code leaves the list as it is; a reload also moves the selection back
        // to the first address.
        if (requestCode == 1) {
            populateAddresses();
        }
    }

    private void populateAddresses() {
        User user = cart.getUser();
        // With no user in the cart a null id is passed, and a null result is then treated as no
        // addresses.
        List<Address> addresses = dbManager.getAddressesForUser(user == null ? null : user.getId(), outletId);
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        addressAdapter = new AddressAdapter(getActivity(), addresses,
                getResources().getBoolean(R.bool.show_area_subarea), outletId);
        lvAddress.setAdapter(addressAdapter);
        // An empty list shows the notice and clears the selection, which makes proceed refuse a
        // delivery.
        tvNoAddress.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
        selectAddress(addresses.isEmpty() ? null : addresses.get(0));
    }

    private void selectAddress(Address address) {
        // Matching is by reference, not equals, so only an object from the adapter's list gets
        // marked; a null argument unmarks every address.
        for (Address a : addressAdapter.getAddresses()) {
            a.setChecked(a == address);
        }
        selectedAddress = address;
        // Redraws the rows so the check marks follow the new selection.
        addressAdapter.notifyDataSetChanged();
    }

    /**
     * The slots of every opening period of the outlet on the chosen day; for today only those
     * still ahead.
     */
    private void populateTimeSlots(int dayOffset) {
        // The chosen day's date at the current time of day; atTime then replaces the clock fields
        // for each opening and closing time.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, dayOffset);
        List<String> slots = new ArrayList<>();
        try {
            for (OutletTiming timing : dbManager.getOutletTimings(outletId, day)) {
                // Spacing between slots and the lead time before the first slot come from integer
                // resources.
                List<TimeSlotBean> timeSlots = Toolbox.generateTimeRange(context, atTime(day, timing.getOpenTime()),
                        atTime(day, timing.getCloseTime()), getResources().getInteger(R.integer.time_slots_difference),
                        getResources().getInteger(R.integer.generate_time_slot_after), dayOffset == 0);
                for (TimeSlotBean timeSlot : timeSlots) {
                    slots.add(timeSlot.getTimeSlot());
                }
            }
        } catch (Exception e) {
            // Any failure, such as a timing that does not parse, ends the loop: slots gathered so
            // far stay and later periods are skipped. An empty result leaves the spinner with no
            // selection, which proceed reports.
            e.printStackTrace();
        }
        // A new adapter on every call, so the slot choice starts again whenever the day changes.
        spnTimeSlot.setAdapter(new ArrayAdapter<>(context, R.layout.spnr_dropdown, R.id.addressText, slots));
    }

    /**
     * The day's date at the time of an outlet timing ("hh:mm aa", as DBManager gives it).
     */
    private Date atTime(Calendar day, String time) throws ParseException {
        Calendar parsed = Calendar.getInstance();
        // "hh:mm aa" reads a 12-hour clock with an AM/PM marker in the default locale; the parsed
        // date is dropped and only its clock fields are kept. Example: "07:30 PM" gives
        // HOUR_OF_DAY 19 and MINUTE 30, and "12:15 AM" gives 0 and 15.
        parsed.setTime(new SimpleDateFormat("hh:mm aa").parse(time));
        // Cloned so the caller's day stays unchanged while the open and close times of several
        // timings are placed on it.
        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
        at.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
        // Seconds and milliseconds are zeroed so the times fall exactly on the minute.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTime();
    }

    /**
     * Fills the cart the way the confirmation screen reads it, then checks the order.
     */
    @OnClick(R.id.tv_proceed)
    public void proceed() {
        boolean isDeliver = rbDeliver.isChecked();
        // Pick-up needs no address, so only a delivery is stopped when nothing is selected.
        if (isDeliver && selectedAddress == null) {
            Toolbox.showMessageBar(context, null, "Please add an address to deliver to", 4, 1);
            return;
        }
        // A null selection means the slot list for the chosen day came out empty.
        if (spnTimeSlot.getSelectedItem() == null) {
            Toolbox.showMessageBar(context, null, "No time slot left on this day, please choose another", 4, 1);
            return;
        }
        Calendar day = Calendar.getInstance();
        // The spinner position is the day offset, the same way populateTimeSlots builds its day.
        day.add(Calendar.DATE, spnDate.getSelectedItemPosition());

        // For pick-up the user's address is cleared so an earlier delivery choice is not carried
        // into the order.
        cart.getUser().setAddress(isDeliver ? selectedAddress : null);
        cart.setDeliveryType(isDeliver ? "Deliver" : "Pickup");
        cart.setOrderDate(day.getTime());
        // The day as dd/MM/yyyy, two spaces, then the slot text exactly as the spinner shows it.
        cart.setDateTime(new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()) + "  " + spnTimeSlot.getSelectedItem());
        // Depends on whether the outlet is open at this moment, not on the chosen day or slot.
        cart.setIsPreorder(!dbManager.isOutletOpenNow(outletId));
        // Runs only after every cart field above has been set.
        checkOrder();
    }

    /**
     * 0 opens the confirmation; 101 shows the server's message; 155 or 156 (prices changed) lead
     * back to the outlets.
     */
    private void checkOrder() {
        try {
            // The progress bar is hidden on each way out: a response, an error response, or the
            // no-internet exception.
            Toolbox.showProgressBar(context, "Verifying order...");
            requestService.checkOrder(new Response.Listener<CheckOrderWrapper>() {
                @Override
                public void onResponse(CheckOrderWrapper checkOrderWrapper) {
                    Toolbox.hideProgressBar(context);
                    // Stored before the code is examined, so the cart holds the reply even when
                    // the order is refused.
                    cart.setCheckOrderResponse(checkOrderWrapper.getData());
                    // A code other than 0, 101, 155 or 156 only hides the progress bar and leaves
                    // the user on this screen.
                    long responseCode = checkOrderWrapper.getResponseCode();
                    if (responseCode == 101L) {
                        Toolbox.showMessageBar(context, null, "" + checkOrderWrapper.getResponseMsg(), 4, 1);
                    } else if (responseCode == 155L || responseCode == 156L) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                        builder.setTitle(getResources().getString(R.string.PRICE_MISMATCH));
                        builder.setMessage(getResources().getString(R.string.MSG_PRICE_MISMATCH));
                        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Restarts the outlet screen and finishes the host activity,
                                // leaving this checkout step.
                                startActivity(new Intent(context, OutletActivity.class));
                                getActivity().finish();
                            }
                        });
                        builder.show();
                    } else if (responseCode == 0L) {
                        // The confirmation screen gets the outlet id and name this fragment
                        // received; the host activity is not finished, so going back returns here.
                        Bundle bundle = new Bundle();
                        bundle.putLong("outlet_id", outletId);
                        bundle.putString("outlet_name", outletName);
                        Intent intent = new Intent(context, ConfirmOrderActvity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toolbox.hideProgressBar(context);
                    // The text shown comes from GsonRequest's reading of the Volley error.
                    Toolbox.showMessageBar(context, null, GsonRequest.getVolleyErrorMessage(volleyError), 4, 1);
                }
            });
        } catch (NoInternetException e) {
            // No listener runs in this case, so the progress bar has to be hidden here.
            Toolbox.hideProgressBar(context);
            Toolbox.showMessageBar(context, null, "It seems you have turned off your internet", 4, 1);
        }
    }
}
