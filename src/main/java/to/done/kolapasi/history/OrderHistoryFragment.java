/*
 * Shows a customer's past orders, fetched from the server by mobile number. On attach the fragment
 * takes the request service and shared preferences from the application object. On view creation
 * it binds the widgets, starts an outlet request and, if a mobile number was stored earlier,
 * requests that number's orders. Typing a valid ten-digit number also starts an order request.
 * Each response switches between the sorted order list, an empty-state panel and the phone input
 * field, while a progress bar covers each request.
 */
package to.done.kolapasi.history;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.OrderHistoryWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.ui.FontEditText;
import to.done.lib.utils.Toolbox;

public class OrderHistoryFragment extends Fragment {

    private static final String TAG = OrderHistoryFragment.class.getSimpleName();

    private Context context;
    private OrderHistoryAdapter orderHistoryAdapter;
    private SharedPreferences sharedPreferences;
    private RequestService requestService;
    private DBManager dbManager;
    /**
     * Set from shared preferences in onCreateView and by the text watcher; the outlet response
     * reads it to decide whether to load orders.
     */
    private String mobileNo;

    /**
     * Package-private so the binder class can assign them; they stay null until onCreateView calls
     * ButterKnife.bind.
     */
    @Bind(R.id.lv_order_history) ListView lvOrderHistory;
    @Bind(R.id.rel_no_orders) RelativeLayout relNoOrders;
    @Bind(R.id.edt_phone_no) FontEditText edtPhoneNo;
    @Bind(R.id.float_edt_phone_no) TextInputLayout floatEdtPhoneNo;

    private TextWatcher phoneNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // matches() needs the whole text to fit: "9876543210" passes, while "98765" (too
            // short) and "6123456789" (first digit not 7, 8 or 9) do not.
            if (s.toString().matches("^[789]\\d{9}")) {
                mobileNo = s.toString();
                // Every edit that leaves a valid number starts a new request, and the stored
                // number is also what a later outlet response will use.
                fetchOrderHistory(mobileNo);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Both casts need the application to be a DoneApp; any other application class makes them
        // throw ClassCastException.
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) context.getApplicationContext()).getRequestService();
        sharedPreferences = SharedPreferencesManager
                .getSharedPreferences(context.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history, container, false);
        // Binding has to come before any use of the view fields, here or in the network callbacks.
        ButterKnife.bind(this, view);

        // The outlet request is asynchronous; its success callback may itself start an order
        // fetch.
        fetchOutletData();

        // If no number was ever saved under this key, the list is hidden and the empty panel shown
        // until the user types one.
        mobileNo = sharedPreferences.getString("last_used_mobile", null);
        if (mobileNo == null) {
            relNoOrders.setVisibility(View.VISIBLE);
            lvOrderHistory.setVisibility(View.GONE);
        } else {
            fetchOrderHistory(mobileNo);
        }

        // The watcher is attached last, so only edits made after the view is set up trigger
        // fetches.
        edtPhoneNo.addTextChangedListener(phoneNumberWatcher);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void fetchOrderHistory(String mobileNo) {
        try {
            // The progress bar is shown first; the response, error and no-internet paths each hide
            // it again.
            Toolbox.showProgressBar(context, "Getting your order history...");
            // A NoInternetException raised while starting the request goes to the catch block
            // below instead of to either listener.
            requestService.getOrders(
                    mobileNo,
                    new Response.Listener<OrderHistoryWrapper>() {
                        @Override
                        public void onResponse(OrderHistoryWrapper orderHistoryWrapper) {
                            Toolbox.hideProgressBar(context);
                            Toolbox.LOG(TAG,
                                    "   -----------------------    " +
                                            (orderHistoryWrapper.getResponseCode() == 151));
                            // Code 151 gives the empty-state panel, 101 only gives a retry message
                            // and leaves the views as they were, and any other code is read as a
                            // list of orders.
                            if (orderHistoryWrapper.getResponseCode() == 151) {
                                relNoOrders.setVisibility(View.VISIBLE);
                                lvOrderHistory.setVisibility(View.GONE);
                            } else if (orderHistoryWrapper.getResponseCode() == 101) {
                                Toolbox.showMessageBar(context, null,
                                        "Opps!! something went wrong. Please try again.",
                                        4, 3);
                            } else {
                                // The list from the wrapper is sorted in place, highest order
                                // number first.
                                List<OrderHistory> orders = orderHistoryWrapper.getData().getOrderHistories();
                                Collections.sort(orders, sortOrderDesc);
                                // A new adapter is set on every successful response, and the phone
                                // input is hidden once orders are shown.
                                lvOrderHistory.setAdapter(new OrderHistoryAdapter(context, orders));
                                relNoOrders.setVisibility(View.GONE);
                                floatEdtPhoneNo.setVisibility(View.GONE);
                                lvOrderHistory.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Visibility of the list is left unchanged here; only the empty panel
                            // and phone input are shown.
                            relNoOrders.setVisibility(View.VISIBLE);
                            floatEdtPhoneNo.setVisibility(View.VISIBLE);
                            String errorMsg = GsonRequest.getVolleyErrorMessage(volleyError);
                            Toolbox.hideProgressBar(context);
                            Toolbox.showMessageBar(context, null,
                                    errorMsg, 4,
                                    3);
                        }
                    });
        } catch (NoInternetException e) {
            // Same screen state as the error listener, but the message is shown through the
            // hosting activity.
            e.printStackTrace();
            relNoOrders.setVisibility(View.VISIBLE);
            floatEdtPhoneNo.setVisibility(View.VISIBLE);
            Toolbox.hideProgressBar(context);
            Toolbox.showMessageBar(getActivity(), null,
                    "It seems you have turned off your internet",
                    4,
                    3);
        }
    }

    private void fetchOutletData() {
        try {
            // The outlet request uses the same progress text as the order request.
            Toolbox.showProgressBar(context, "Getting your order history...");
            requestService.getOutletByCompany(
                    new Response.Listener<OutletWrapper>() {
                        @Override
                        public void onResponse(OutletWrapper outletWrapper) {
                            Toolbox.hideProgressBar(context);
                            // A screen left before this response arrives has nothing more to show.
                            if (!isAdded()) return;
                            // With code 101 a dismiss-only dialog is shown and no order request
                            // follows.
                            if (outletWrapper.getResponseCode() == 101) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context,
                                        R.style.AppTheme_Dailog);
                                builder.setTitle("Server Error");
                                builder.setMessage("Something seems to be wrong on our side. Please try again.");
                                builder.setPositiveButton("OKAY",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface,
                                                                int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                builder.show();
                            } else {
                                // A number from preferences or the watcher leads straight to an
                                // order fetch.
                                if (mobileNo != null) {
                                    fetchOrderHistory(mobileNo);
                                } else {
                                    lvOrderHistory.setVisibility(View.GONE);
                                    relNoOrders.setVisibility(View.VISIBLE);
                                    // When the enable_login resource is true the phone field stays
                                    // hidden, so a number cannot be typed here; otherwise it is
                                    // shown for entry.
                                    if (getResources().getBoolean(R.bool.enable_login)) {
                                        floatEdtPhoneNo.setVisibility(View.GONE);
                                    } else {
                                        floatEdtPhoneNo.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // On outlet failure the phone field is shown whatever enable_login
                            // says.
                            relNoOrders.setVisibility(View.VISIBLE);
                            floatEdtPhoneNo.setVisibility(View.VISIBLE);
                            String errorMsg = GsonRequest.getVolleyErrorMessage(volleyError);
                            Toolbox.hideProgressBar(context);
                            Toolbox.showMessageBar(context, null,
                                    errorMsg, 4,
                                    3);
                        }
                    });
        } catch (NoInternetException nie) {
            // Same recovery as the outlet error listener, with a fixed no-internet message.
            nie.printStackTrace();
            relNoOrders.setVisibility(View.VISIBLE);
            floatEdtPhoneNo.setVisibility(View.VISIBLE);
            Toolbox.hideProgressBar(context);
            Toolbox.showMessageBar(getActivity(), null,
                    "It seems you have turned off your internet",
                    4,
                    3);
        }
    }

    // Orders with higher order numbers first
    Comparator<OrderHistory> sortOrderDesc = new Comparator<OrderHistory>() {
        // Sorting order numbers 12, 30 and 25 gives 30, 25, 12: compare(12, 30) returns 1, so 12
        // moves after 30.
        @Override
        public int compare(OrderHistory oh1, OrderHistory oh2) {

            // Returns -1 when oh1 has the larger order number and 1 when it has the smaller; if
            // either element is null the result is 1, and equal numbers give 0.
            int result = 1;

            if (oh1 == null || oh2 == null) result = 1;
            else if (oh1.getOrderNumber() > oh2.getOrderNumber()) result = -1;
            else if (oh1.getOrderNumber() < oh2.getOrderNumber()) result = 1;
            else result = 0;

            return result;
        }
    };
}
