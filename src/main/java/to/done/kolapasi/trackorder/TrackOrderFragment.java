/*
 * Lists the orders for the last used mobile number, highest order number first, or shows an
 * empty-state panel instead. onAttach caches the database manager, request service and preferences
 * from the application. onCreateView binds the views, starts an outlet request, registers a local
 * broadcast receiver that reloads the orders, and loads them once. Each order response decides
 * whether the list or the panel is visible. The receiver is unregistered in onDestroyView.
 */
package to.done.kolapasi.trackorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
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
import to.done.kolapasi.history.OrderHistoryAdapter;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.OrderHistoryWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.utils.Toolbox;

public class TrackOrderFragment extends Fragment {

    private static final String TAG = TrackOrderFragment.class.getSimpleName();
    @Bind(R.id.lv_orders)
    ListView lvOrders;
    @Bind(R.id.rel_no_orders)
    RelativeLayout relNoOrders;
    private Context context;
    private DBManager dbManager;
    private SharedPreferences sharedPreferences;
    private RequestService requestService;
    private OrderHistoryAdapter orderHistoryAdapter;
    /**
     * Held so that onDestroyView can unregister the same instance that onCreateView registered.
     */
    private BroadcastReceiver refreshReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        dbManager = ((DoneApp) (activity.getApplicationContext())).getDbManager();
        requestService = ((DoneApp) (activity.getApplicationContext())).getRequestService();
        sharedPreferences = SharedPreferencesManager.getSharedPreferences(activity.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_track_order, container, false);
        // Binding must come before any use of lvOrders or relNoOrders below, including inside the
        // callbacks of the requests started here.
        ButterKnife.bind(this, view);

        // Started before the order request and not awaited; its result only decides whether a
        // server-error dialog appears.
        fetchOutletData();

        // Read once per view, so the first load and every later refresh use the number stored at
        // this moment.
        final String mobileNo = sharedPreferences.getString("last_used_mobile", null);

        // A new receiver is registered on every onCreateView and unregistered in onDestroyView,
        // so each view has one listener for the action. Without a saved number a refresh asks
        // for nothing, as the initial load below.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mobileNo != null) fetchOrders(mobileNo);
            }
        };
        // Registered with the local manager, so only in-process broadcasts carrying exactly this
        // action string trigger a reload.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("referesh_track_order"));

        if (mobileNo != null) {
            fetchOrders(mobileNo);
        } else {
            lvOrders.setVisibility(View.GONE);
            relNoOrders.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a refresh broadcast starts no request
        // once this view is destroyed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
    }

    /**
     * Opens a progress bar and queues the order request for the number. The success listener
     * closes the bar and switches the visible view; the error listener only closes it and shows
     * the error text.
     */
    private void fetchOrders(String mobileNo) {
        try {

            Toolbox.showProgressBar(context,"Getting your last order...");
            requestService.getOrders(mobileNo, new Response.Listener<OrderHistoryWrapper>() {
                @Override
                public void onResponse(OrderHistoryWrapper orderHistoryWrapper) {
                    Toolbox.hideProgressBar(context);
                    // A response code of 151 shows the panel instead of the list; any adapter set
                    // by an earlier response stays on the hidden list.
                    if (orderHistoryWrapper.getResponseCode() == 151) {
                        relNoOrders.setVisibility(View.VISIBLE);
                        lvOrders.setVisibility(View.GONE);
                    } else {
                        List<OrderHistory> orderHistorys = orderHistoryWrapper.getData().getOrderHistories();
                        // Sorts the returned list in place before the adapter receives it; for
                        // order numbers 12, 40 and 7 the list shows 40, 12, 7.
                        Collections.sort(orderHistorys, sortOrderDesc);
                        // A new adapter is built on every response, so a refresh replaces the rows
                        // rather than appending to them.
                        lvOrders.setAdapter(new TrackOrderAdapter(context, orderHistorys));
                        relNoOrders.setVisibility(View.GONE);
                        lvOrders.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String errorMsg = GsonRequest.getVolleyErrorMessage(volleyError);
                    Toolbox.hideProgressBar(context);
                    Toolbox.showMessageBar(context, null, errorMsg, 4, 3);
                }
            });
        } catch (NoInternetException e) {
            // When no connection is reported, the progress bar opened above is closed and the user
            // is told to turn the internet on.
            e.printStackTrace();
            Toolbox.hideProgressBar(context);
            Toolbox.showMessageBar(getActivity(), null, "It seems you have turned off your internet", 4, 3);
        }
    }

    /**
     * Requests the company's outlets only to detect a server-side failure: the data is not stored,
     * and a response code of 101 opens a dialog whose button just dismisses it.
     */
    private void fetchOutletData() {
        try {
            requestService.getOutletByCompany(new Response.Listener<OutletWrapper>() {
                @Override
                public void onResponse(OutletWrapper outletWrapper) {
                    if (outletWrapper.getResponseCode() == 101) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                        builder.setTitle("Server Error");
                        builder.setMessage("Something seems to be wrong on our side. Please try again.");
                        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String errorMsg = GsonRequest.getVolleyErrorMessage(volleyError);
                    Toolbox.hideProgressBar(context);
                    Toolbox.showMessageBar(context, null, errorMsg, 4, 3);
                }
            });
        } catch (NoInternetException nie) {
            nie.printStackTrace();
            Toolbox.hideProgressBar(context);
            Toolbox.showMessageBar(getActivity(), null, "It seems you have turned off your internet", 4, 3);
        }
    }

    // Higher order numbers first
    Comparator<OrderHistory> sortOrderDesc = new Comparator<OrderHistory>() {
        // Reverses the usual sign: comparing 40 with 12 gives -1, so 40 sorts first. Equal numbers
        // give 0 and keep their relative order, since Collections.sort is stable. A null on either
        // side gives 1.
        @Override
        public int compare(OrderHistory oh1, OrderHistory oh2) {

            if (oh1 == null || oh2 == null) {
                return 1;
            }

            return (oh1.getOrderNumber() > oh2.getOrderNumber() ? -1 : oh1.getOrderNumber() < oh2.getOrderNumber() ? 1 : 0);
        }
    };
}
