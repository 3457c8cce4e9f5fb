/*
 * Builds and sends the app's JSON calls to the backend through one shared Volley queue, and for
 * several of them writes the response into the local database. Each public method turns a request
 * object, or the Cart singleton, into a JSON body with Gson. It fills a RequestTos with the URL,
 * HTTP method, body, the caller's listeners and the response class, then wraps it in a GsonRequest
 * whose DBSyncListner callback does the local work. Each request gets the common headers from
 * addHeaders and goes to startFetching, which queues it only when a connection is available and
 * otherwise throws NoInternetException. The database manager, the queue and the start time used in
 * the elapsed-time logs are static and shared by all instances, while the Context belongs to each
 * instance.
 */
package to.done.lib.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.entities.user.User;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.request.BannerRequest;
import to.done.lib.network.request.CheckOtpRequest;
import to.done.lib.network.request.CheckorderRequest;
import to.done.lib.network.request.FindMeRequest;
import to.done.lib.network.request.GCMRegistrationRequest;
import to.done.lib.network.request.GenerateOtpRequest;
import to.done.lib.network.request.NearestOutletRequest;
import to.done.lib.network.request.OrderHistoryRequest;
import to.done.lib.network.request.OutletAreaSubareaRequest;
import to.done.lib.network.request.OutletMenuRequest;
import to.done.lib.network.request.OutletRequest;
import to.done.lib.network.request.SaveOrderRequest;
import to.done.lib.network.request.SaveTransactionRequest;
import to.done.lib.network.response.GCMRegistrationResponse;
import to.done.lib.network.response.OtpResponse;
import to.done.lib.network.utils.DBSyncListner;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.AreaSubareaWrapper;
import to.done.lib.network.wrapper.BannerWrapper;
import to.done.lib.network.wrapper.CheckOrderWrapper;
import to.done.lib.network.wrapper.CityWrapper;
import to.done.lib.network.wrapper.FindMeWrapper;
import to.done.lib.network.wrapper.OrderHistoryWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.network.wrapper.SaveCartWrapper;
import to.done.lib.network.wrapper.SaveOrderWrapper;
import to.done.lib.network.wrapper.SaveTransactionWrapper;
import to.done.lib.network.wrapper.SubareaWrapper;
import to.done.lib.network.wrapper.UserWrapper;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.citrus.CitrusBean;
import to.done.lib.utils.citrus.CitrusWrapper;
import to.done.lib.utils.quikwallet.QuikWalletBean;
import to.done.lib.utils.quikwallet.QuikWalletWrapper;

/**
 * This class handles request
 */
public class RequestService {

    private static final String TAG = RequestService.class.getSimpleName();
    /**
     * Default Gson used by most methods: it leaves out null fields and applies no exclusions,
     * unlike the builder made in createSaveOrderRequest.
     */
    private static Gson gson = new Gson();

    /**
     * Static, yet assigned by the constructor, so each new RequestService replaces the manager
     * that every instance and every callback still pending will use.
     */
    private static DBManager dbManager;

    /**
     * Obtained once when the class is initialized; every instance adds its requests to this same
     * queue.
     */
    private static RequestQueue volleyQueue = DoneVolley.getRequestQueue();

    /**
     * Static reference time for the elapsed-time logs. startFetching overwrites it on each call,
     * so with several requests in flight each log measures from the most recently queued request,
     * not from its own.
     */
    private static long startTime;
    private Context context;

    /**
     * The Context is used for shared preferences, the connectivity check and the app version
     * header; the manager is stored in the static field.
     */
    public RequestService(DBManager dbManager, Context context) {
        this.dbManager = dbManager;
        this.context = context;
    }


    /**
     * Posts the company id and, on success, replaces all local outlet data with the returned
     * outlets. When offline, startFetching throws NoInternetException after the request is built
     * but before anything is queued.
     */
    public void getOutletByCompany(Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {
        OutletRequest requestOutlet = new OutletRequest(Long.valueOf(Constants.COMPANY_ID_INT));

        String gsonRequest = gson.toJson(requestOutlet);

        // RequestTos carries what GsonRequest needs: target URL, HTTP method, JSON body, the
        // caller's success and error listeners, and the class the response is parsed into. Every
        // method below fills it in the same order.
        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_GET_OUTLET_BY_COMPANY);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(OutletWrapper.class);
        Toolbox.LOG(TAG, Constants.URL_GET_OUTLET_BY_COMPANY + " -> " + gsonRequest);

        // Local outlet and menu rows are cleared only once the download has come, so that offline
        // or on a failed download the stored ones stay.
        GsonRequest<OutletWrapper> outlet = new GsonRequest<>(request, new DBSyncListner<OutletWrapper>() {
            @Override
            public void onDownloadComplete(OutletWrapper outletWrapper) {

                dbManager.clearOutletMenuData();
                dbManager.clearOutletData();
                dbManager.insertOutletDataInTx(outletWrapper.getData());
                // Elapsed time is taken from the shared static startTime, which was set when the
                // latest request was queued.
                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "called download and insertion complete on outlet - " + (endTime - startTime));
            }


        });
        try {
            // Adds the common client headers to the map returned by getHeaders. That call is
            // declared to throw AuthFailureError; the catch only prints it, so the request is
            // still queued.
            addHeaders(outlet.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        // Queues the request, or throws NoInternetException and queues nothing.
        startFetching(outlet);
    }
    /**
     * Same flow as getOutletByCompany, but posts the company id, the subarea and a fixed type
     * string to the nearest-outlet URL.
     */
    public void getNearestOutletByCompany(long subareaId, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {
        // The int cast keeps only the low 32 bits of subareaId: 42 stays 42, while ids above
        // 2,147,483,647 wrap to different values.
        NearestOutletRequest nearestOutletRequest = new NearestOutletRequest(Constants.COMPANY_ID_INT, (int) subareaId,"food");

        String gsonRequest = gson.toJson(nearestOutletRequest);

        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_GET_NEAREST_OUTLET_BY_COMPANY);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(OutletWrapper.class);
        Toolbox.LOG(TAG, Constants.URL_GET_NEAREST_OUTLET_BY_COMPANY + " -> " + gsonRequest);

        // As in getOutletByCompany, both tables are wiped and refilled only on a successful
        // response.
        GsonRequest<OutletWrapper> outlet = new GsonRequest<>(request, new DBSyncListner<OutletWrapper>() {
            @Override
            public void onDownloadComplete(OutletWrapper outletWrapper) {

                dbManager.clearOutletMenuData();
                dbManager.clearOutletData();
                dbManager.insertOutletDataInTx(outletWrapper.getData());
                // Logs the outlet list exactly as received, before the timing line.
                Toolbox.LOG(TAG, Constants.URL_GET_NEAREST_OUTLET_BY_COMPANY + " -> " + outletWrapper.getData().getOutlets());

                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "called download and insertion complete on outlet(2) - " + (endTime - startTime));
            }


        });
        try {
            addHeaders(outlet.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(outlet);
    }

    /**
     * Fetches the menu for one outlet and stores it. outletId is final so the callback can use it
     * to clear that outlet's area rows.
     */
    public void getOutletMenu(final long outletId, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {
        // The body is a JSON array, so the single request object is wrapped in a one-element list:
        // outlet 7 is sent as an array holding one object for 7.
        List<OutletMenuRequest> outletMenuRequests = new ArrayList<>();
        OutletMenuRequest outletMenuRequest = new OutletMenuRequest(outletId);
        outletMenuRequests.add(outletMenuRequest);
        String gsonRequest = gson.toJson(outletMenuRequests);

        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_GET_OUTLET_MENU);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(OutletMenuWrapper.class);
        Toolbox.LOG(TAG, Constants.URL_GET_OUTLET_MENU + " -> " + gsonRequest);

        GsonRequest<OutletMenuWrapper> outletMenu = new GsonRequest<>(request, new DBSyncListner<OutletMenuWrapper>() {
            @Override
            public void onDownloadComplete(OutletMenuWrapper outletMenuWrapper) {

                // Once the menu has come, clears every menu row, not only this outlet's. Area and
                // subarea rows are removed only for outletId.
                dbManager.clearOutletMenuData();

                dbManager.clearAreaSubarea(outletId);
                // Runs after both clears, so only the menu just received is left in the menu
                // table.
                dbManager.insertOutletMenuInTx(outletMenuWrapper.getDataArray());
                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, outletMenuWrapper.toString());
                Toolbox.LOG(TAG, "called download and insertion complete on outlet menu- " + (endTime - startTime));

            }


        });
        try {
            addHeaders(outletMenu.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(outletMenu);
    }

    /**
     * Downloads the areas and subareas served by one outlet and stores them under outletId.
     */
    public void getAreaAndSubareaForOutlet(final long outletId, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {
        OutletAreaSubareaRequest areaSubareaRequest = new OutletAreaSubareaRequest(outletId);
        String gsonRequest = gson.toJson(areaSubareaRequest);

        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_GET_AREA_SUBAREA_FOR_OUTLET);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(AreaSubareaWrapper.class);
        Toolbox.LOG(TAG, Constants.URL_GET_AREA_SUBAREA_FOR_OUTLET + " -> " + gsonRequest);

        // Unlike the outlet and menu methods, this clear runs at call time, before the
        // connectivity check and before any response arrives. The outlet's rows are therefore
        // absent while the request is pending, and stay absent if it fails or NoInternetException
        // is thrown.
        dbManager.clearAreaSubarea(outletId);

        GsonRequest<AreaSubareaWrapper> subareaWrapperRequest = new GsonRequest<>(request, new DBSyncListner<AreaSubareaWrapper>() {
            @Override
            public void onDownloadComplete(AreaSubareaWrapper areaSubareaWrapper) {
                // Each inserted row is tied to outletId from the enclosing call, not to a value
                // read from the response.
                dbManager.insertAreasAndSubAreaInTx(areaSubareaWrapper.getData(), outletId);
                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "called download and insertion complete on area subarea - " + (endTime - startTime));

            }
        });
        try {
            addHeaders(subareaWrapperRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(subareaWrapperRequest);
    }

    /**
     * Looks up a user by mobile number for this company and, when found, stores the user and
     * address locally along with the given outlet.
     */
    public void findMe(String mobileNo, final Outlet outlet, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {
        FindMeRequest findMeRequest = new FindMeRequest(mobileNo, Constants.COMPANY_ID_INT);
        String gsonRequest = gson.toJson(findMeRequest);

        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_FIND_ME);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(FindMeWrapper.class);
        Toolbox.LOG(TAG, Constants.URL_FIND_ME + " -> " + gsonRequest);

        GsonRequest<FindMeWrapper> findMeGsonRequest = new GsonRequest<>(request, new DBSyncListner<FindMeWrapper>() {
            @Override
            public void onDownloadComplete(FindMeWrapper findMeWrapper) {

                // 250 means the user was not found
                if (findMeWrapper.getResponseCode().longValue() != 250L) {
                    // The outlet passed to findMe is handed to the insert together with the
                    // returned user data.
                    dbManager.insertUserAndAddressInTx(findMeWrapper.getData(), outlet);
                }

                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "called download and insertion of user - " + (endTime - startTime));

            }
        });
        try {
            addHeaders(findMeGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(findMeGsonRequest);
    }

    /**
     * Sends the current cart to the server for checking. The callback stores nothing and only logs
     * the elapsed time.
     */
    public void checkOrder(Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {
        Cart cart = Cart.getInstance();

        // Sets the device id on the first order the Cart returns, which changes an Order held by
        // the Cart singleton.
        Order order=cart.getFirstOrder();
        SharedPreferences sharedPreferences = SharedPreferencesManager.getSharedPreferences(context);

        // Defaults to the empty string when no id has been saved yet, so the order then carries an
        // empty device id.
        String uid = sharedPreferences.getString("PREFS_GCM_UUID", "");
        order.setDeviceUuid(uid);

        CheckorderRequest checkorderRequest = new CheckorderRequest();
        checkorderRequest.setIsPreorder(cart.isPreorder());
        // Date.getTime() is in milliseconds; integer division by 1000 gives whole seconds, so
        // 1,234,567 ms becomes 1,234.
        checkorderRequest.setOrdeDate(cart.getOrderDate().getTime()/1000);
        checkorderRequest.setCouponCode(cart.getCouponCode());
        checkorderRequest.setTotalAmount(cart.getTotal());
        // Sends every order in the cart's map, whereas createSaveOrderRequest sends only the
        // first.
        checkorderRequest.setOrders(cart.getOrders().values());
        checkorderRequest.setDeliveryType(cart.getDeliveryType());
        checkorderRequest.setUser(cart.getUser());

        // The constant-first equals returns false for a null delivery type instead of throwing.
        // Only the Deliver type adds the subarea, and in that case the cart user's address must be
        // set.
        if("Deliver".equals(cart.getDeliveryType())){
            checkorderRequest.setSubareaId(cart.getUser().getAddress().getSubareaId());
        }

        String gsonRequest = gson.toJson(checkorderRequest);

        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_CHECK_ORDER);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(CheckOrderWrapper.class);
        Toolbox.LOG(TAG, Constants.URL_CHECK_ORDER + " -> " + gsonRequest);


        // Nothing is written locally for a check; the callback only logs timing.
        GsonRequest<CheckOrderWrapper> checkOrderGsonRequest = new GsonRequest<>(request, new DBSyncListner<CheckOrderWrapper>() {
            @Override
            public void onDownloadComplete(CheckOrderWrapper checkOrderWrapper) {


                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "check order request completed - " + (endTime - startTime));

            }
        });
        try {
            addHeaders(checkOrderGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(checkOrderGsonRequest);
    }

    /**
     * Places the order held in the Cart singleton. When the server returns data, it saves the
     * returned user and the cart's address locally.
     */
    public void saveOrder(Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {

        final Cart cart = Cart.getInstance();

        // Uses the same body builder as saveCart, so both send only the first order, with the
        // field exclusions defined there.
        String gsonRequest = createSaveOrderRequest(cart);

        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_SAVE_ORDER);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(SaveOrderWrapper.class);
        Toolbox.LOG(TAG, Constants.URL_SAVE_ORDER + " -> " + gsonRequest);


        GsonRequest<SaveOrderWrapper> saveOrderGsonRequest = new GsonRequest<>(request, new DBSyncListner<SaveOrderWrapper>() {
            @Override
            public void onDownloadComplete(SaveOrderWrapper saveOrderWrapper) {

                // With no data in the response nothing is written; only the time is logged.
                if (saveOrderWrapper.getData() != null) {
                    User user = saveOrderWrapper.getData().getUser();
                    // The address is the cart user's, not the response's. Local values such as the
                    // tag are kept, while the ids come from the server below.
                    Address address = cart.getUser().getAddress();
                    try {

                        // Runs before both inserts, so the address inserted below cannot be among
                        // the rows it removes.
                        dbManager.deleteAddressWhereFlag();

                        dbManager.insertUser(user);
                        if (address != null) {
                            // Server-assigned ids overwrite the cart address's ids. This needs the
                            // response user to carry an address whenever the cart user has one.
                            address.setId(user.getAddress().getId());
                            address.setUserId(user.getId());
                            address.setTag(cart.getUser().getAddress().getTag());
                            address.setNewAddress(false);
                            dbManager.insertAddress(address);
                            // Remembers the phone number of the last user who ordered, but only
                            // when an address was saved.
                            SharedPreferencesManager.writeString(context, "last_used_mobile", user.getPrimaryPhone());
                        }


                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "check order request completed - " + (endTime - startTime));

            }
        });
        try {
            addHeaders(saveOrderGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(saveOrderGsonRequest);
    }

    /**
     * Builds the JSON body shared by saveOrder and saveCart from the cart. It reads the device id
     * from preferences and sets it on the cart's first order, which is the only order sent.
     */
    private String createSaveOrderRequest(Cart cart) {

        SaveOrderRequest saveOrderRequest = new SaveOrderRequest();

        saveOrderRequest.setIsPreorder(cart.isPreorder());

        ArrayList<Order> orders = new ArrayList<>();
        Order order = cart.getFirstOrder();

        SharedPreferences sharedPreferences = SharedPreferencesManager.getSharedPreferences(context);

        String uid = sharedPreferences.getString("PREFS_GCM_UUID", "");
        order.setDeviceUuid(uid);
        orders.add(order);

        saveOrderRequest.setOrders(orders);
        saveOrderRequest.setDeliveryType(cart.getDeliveryType());
        // Whole seconds, computed as in checkOrder.
        saveOrderRequest.setOrderDate(cart.getOrderDate().getTime() / 1000);
        saveOrderRequest.setTotalAmount(cart.getTotal());
        saveOrderRequest.setPaymentMethod(cart.getPaymentMethod());
        saveOrderRequest.setUser(cart.getUser());


        // As in checkOrder, the subarea is added only for the Deliver type and requires the user's
        // address to be present.
        if("Deliver".equals(cart.getDeliveryType())){
            saveOrderRequest.setSubareaId(cart.getUser().getAddress().getSubareaId());
        }


        // Keep client-only and sensitive user fields out of the request body
        Gson json = new GsonBuilder().serializeNulls().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // && binds tighter than ||, so the first four names are dropped in every class,
                // while the names inside the bracket are dropped only from a class whose simple
                // name is User, in any case. For example, password inside User is skipped, but a
                // password field in another class is kept. Names are matched ignoring case, so
                // checked and CHECKED are both dropped.
                return (f.getName().equalsIgnoreCase("newAddress") ||
                        f.getName().equalsIgnoreCase("userId") ||
                        f.getName().equalsIgnoreCase("isNewUser") ||
                        f.getName().equalsIgnoreCase("checked")||
                        f.getDeclaringClass().getSimpleName().equalsIgnoreCase("User") &&
                                (f.getName().equalsIgnoreCase("outletId") ||
                                        f.getName().equalsIgnoreCase("oldPassword")||
                                        f.getName().equalsIgnoreCase("facebookId") ||
                                        f.getName().equalsIgnoreCase("pincode") ||
                                        f.getName().equalsIgnoreCase("redirectUrl") ||
                                        f.getName().equalsIgnoreCase("companyId") ||
                                        f.getName().equalsIgnoreCase("password") ||
                                        f.getName().equalsIgnoreCase("username"))

                );
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No whole class is skipped; only the fields named above are.
                return false;
            }
        }).create();
        // Serializes with the builder above, not the shared gson.
        return json.toJson(saveOrderRequest);
    }


    /**
     * Registers this device with the server, sending the stored token and device id together with
     * the platform, device name and OS version for this company. Missing preference values are
     * sent as empty strings, and the response is only logged.
     */
    public void registerDevice(Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {
        GCMRegistrationRequest gcmRegistrationRequest = new GCMRegistrationRequest();

        SharedPreferences sharedPreferences = SharedPreferencesManager.getSharedPreferences(context);

        String token = sharedPreferences.getString("PREFS_GCM_ID", "");
        String uid = sharedPreferences.getString("PREFS_GCM_UUID", "");
        gcmRegistrationRequest.setDeviceToken(token);
        gcmRegistrationRequest.setDeviceUuid(uid);
        gcmRegistrationRequest.setCompanyId(Constants.COMPANY_ID_INT);
        gcmRegistrationRequest.setDevicePlatform(Constants.getDevicePlatform());
        gcmRegistrationRequest.setDeviceName(Constants.getDeviceName());
        gcmRegistrationRequest.setDeviceVersion(Constants.getDeviceVersion());
        // Uses the shared gson, so any null fields are left out of the body.
        String gsonRequest = gson.toJson(gcmRegistrationRequest);


        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_REGISTER_DEVICE);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(GCMRegistrationResponse.class);
        Toolbox.LOG(TAG, Constants.URL_REGISTER_DEVICE + " -> " + gsonRequest);

        GsonRequest<GCMRegistrationResponse> gcmRegistrationGsonRequest = new GsonRequest<>(request, new DBSyncListner<GCMRegistrationResponse>() {
            @Override
            public void onDownloadComplete(GCMRegistrationResponse gcmRegistrationResponse) {
                long endTime = System.currentTimeMillis();
                // Logs the server's code and message; nothing is stored.
                Toolbox.LOG(TAG, "gcm register response " + gcmRegistrationResponse.getResponseCode() + " - " + gcmRegistrationResponse.getResponseMsg());
                Toolbox.LOG(TAG, "gcm register " + (endTime - startTime));
            }
        });
        try {
            addHeaders(gcmRegistrationGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(gcmRegistrationGsonRequest);
    }


    /**
     * Fetches the city list with a GET and, on success, replaces the cached cities.
     */
    public void getCitiesByCompany(Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {
        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_SOLR_CITIES);
        request.setMethod(Request.Method.GET);
        // A GET carries no payload, so the body is the empty string.
        request.setRequestBody("");
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(CityWrapper.class);
        Toolbox.LOG(TAG, Constants.URL_SOLR_CITIES);

        // Cities are wiped only once the download has come, so offline the stored ones stay.
        GsonRequest<CityWrapper> cityWrapperGsonRequest = new GsonRequest<>(request, new DBSyncListner<CityWrapper>() {
            @Override
            public void onDownloadComplete(CityWrapper cityWrapper) {

                // Runs before the null check, so a response without a city list still empties the
                // table.
                dbManager.clearCities();

                if (cityWrapper.getResponse() != null) {
                    try {
                        dbManager.insertCityInTx(cityWrapper.getResponse());
                    } catch (SQLException e) {
                        // A failed insert is printed and dropped, leaving the table empty after
                        // the clear above.
                        e.printStackTrace();
                    }
                }


                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "city downloaded " + (endTime - startTime));

            }
        });
        try {
            addHeaders(cityWrapperGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(cityWrapperGsonRequest);
    }

    /**
     * Downloads the subareas for one city. Nothing is stored locally, and the callback only logs
     * timing.
     */
    public void getSubareaByCity(long cityId, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {
        RequestTos request = new RequestTos<>();
        // The id is appended directly to the base URL, so cityId 12 gives that URL followed by 12.
        // The constant must therefore end where an id can follow.
        request.setUrl(Constants.URL_SOLR_COMPANY_SUBAREAS + cityId);
        request.setMethod(Request.Method.GET);
        request.setRequestBody("");
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(SubareaWrapper.class);
        // Logs the base URL without the city id.
        Toolbox.LOG(TAG, Constants.URL_SOLR_COMPANY_SUBAREAS);


        GsonRequest<SubareaWrapper> subareaWrapperGsonRequest = new GsonRequest<>(request, new DBSyncListner<SubareaWrapper>() {
            @Override
            public void onDownloadComplete(SubareaWrapper subareaWrapper) {
                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "area downloaded " + (endTime - startTime));

            }
        });
        try {
            addHeaders(subareaWrapperGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(subareaWrapperGsonRequest);
    }

    /**
     * Saves the cart on the server using the same body as saveOrder. When the response code is 0,
     * it stores the returned user and address.
     */
    public void saveCart(final String paymentMode, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {

        final Cart cart = Cart.getInstance();

        String gsonRequest = createSaveOrderRequest(cart);

        RequestTos request = new RequestTos<>();
        // Same body as saveOrder, but sent to the save-cart URL and parsed as SaveCartWrapper.
        request.setUrl(Constants.URL_SAVE_CART);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(SaveCartWrapper.class);
        Toolbox.LOG(TAG, Constants.URL_SAVE_CART + " -> " + gsonRequest);


        GsonRequest<SaveCartWrapper> saveCartGsonRequest = new GsonRequest<>(request, new DBSyncListner<SaveCartWrapper>() {
            @Override
            public void onDownloadComplete(SaveCartWrapper saveCartWrapper) {

                // Requires both data and a zero response code, whereas saveOrder checks only for
                // data.
                if (saveCartWrapper.getData() != null && saveCartWrapper.getResponseCode() == 0) {
                    User user = saveCartWrapper.getData().getUser();
                    // The address comes from the response user itself, so the id and userId set
                    // below come from that same user, and no tag is copied from the cart.
                    Address address = user.getAddress();
                    try {

                        dbManager.deleteAddressWhereFlag();

                        // Clears local users matched by this primary phone before the insert;
                        // saveOrder does not take this step.
                        dbManager.deleteDuplicateUser(user.getPrimaryPhone());
                        dbManager.insertUser(user);
                        if (address != null) {
                            address.setId(user.getAddress().getId());
                            address.setUserId(user.getId());

                            address.setNewAddress(false);
                            dbManager.insertAddress(address);
                            // Stores the phone number of the saved user, as saveOrder does.
                            SharedPreferencesManager.writeString(context, "last_used_mobile", user.getPrimaryPhone());
                        }


                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "save cart request completed - " + (endTime - startTime));

            }
        });
        try {
            addHeaders(saveCartGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(saveCartGsonRequest);
    }

    /**
     * Fetches the order history for a mobile number and stores the order statuses when the
     * response code is 0.
     */
    public void getOrders(String mobileNo, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {
        OrderHistoryRequest orderHistoryRequest = new OrderHistoryRequest(Constants.COMPANY_ID_INT, mobileNo, "mobile");
        String gsonRequest = gson.toJson(orderHistoryRequest);

        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_GET_ORDER_HISTORY);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(OrderHistoryWrapper.class);
        Toolbox.LOG(TAG, Constants.URL_GET_ORDER_HISTORY + " -> " + gsonRequest);


        GsonRequest<OrderHistoryWrapper> orderHistoryGsonRequest = new GsonRequest<>(request, new DBSyncListner<OrderHistoryWrapper>() {
            @Override
            public void onDownloadComplete(OrderHistoryWrapper orderHistoryWrapper) {
                try {
                    // Any other code leaves the stored statuses untouched. A database error is
                    // printed and the time is still logged.
                    if (orderHistoryWrapper.getResponseCode() == 0) {
                        dbManager.insertOrderStatus(orderHistoryWrapper.getData().getOrderStatuses());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "order history and insertion of order status completed- " + (endTime - startTime));

            }


        });
        try {
            addHeaders(orderHistoryGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(orderHistoryGsonRequest);
    }


    /**
     * Sets the company id on the caller's User before sending it, so the caller's object is
     * changed. The callback stores nothing.
     */
    public void login(User user, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {

        user.setCompanyId(Constants.COMPANY_ID_INT);
        // Uses the shared gson, so every non-null User field is sent, with none of the exclusions
        // applied to orders.
        String gsonRequest = gson.toJson(user);


        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_LOGIN);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(UserWrapper.class);

        GsonRequest<UserWrapper> userGsonRequest = new GsonRequest<>(request, new DBSyncListner<UserWrapper>() {

            @Override
            public void onDownloadComplete(UserWrapper userWrapper) {

                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "signin completed- " + (endTime - startTime));
            }
        });
        try {
            addHeaders(userGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(userGsonRequest);
    }

    /**
     * Same pattern as login, posted to the register URL; nothing is stored locally.
     */
    public void register(User user, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {

        user.setCompanyId(Constants.COMPANY_ID_INT);

        final String gsonRequest = gson.toJson(user);


        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_REGISTER);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(UserWrapper.class);

        GsonRequest<UserWrapper> userGsonRequest = new GsonRequest<>(request, new DBSyncListner<UserWrapper>() {

            @Override
            public void onDownloadComplete(UserWrapper userWrapper) {
                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "Registration completed- " + (endTime - startTime));
                Toolbox.LOG(TAG, Constants.URL_REGISTER);
            }
        });
        try {
            addHeaders(userGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(userGsonRequest);
    }

    /**
     * Same pattern for a password change: the company id is set on the caller's User, the whole
     * object is posted, and only timing is logged.
     */
    public void changePassword(User user, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {

        user.setCompanyId(Constants.COMPANY_ID_INT);

        String gsonRequest = gson.toJson(user);


        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_CHANGE_PASSWORD);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(UserWrapper.class);

        GsonRequest<UserWrapper> userGsonRequest = new GsonRequest<>(request, new DBSyncListner<UserWrapper>() {

            @Override
            public void onDownloadComplete(UserWrapper userWrapper) {
                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "Registration completed- " + (endTime - startTime));
            }
        });
        try {
            addHeaders(userGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(userGsonRequest);
    }


    /**
     * Same pattern for a password reset. Unlike login, the request body is also written to the
     * log.
     */
    public void forgotPassword(User user, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {

        user.setCompanyId(Constants.COMPANY_ID_INT);

        String gsonRequest = gson.toJson(user);


        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_FORGOT_PASSWORD);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(UserWrapper.class);
        Toolbox.LOG(TAG, "gsonRequest - " + gsonRequest);


        GsonRequest<UserWrapper> userGsonRequest = new GsonRequest<>(request, new DBSyncListner<UserWrapper>() {

            @Override
            public void onDownloadComplete(UserWrapper userWrapper) {
                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "Forgot password completed- " + (endTime - startTime));
            }
        });
        try {
            addHeaders(userGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(userGsonRequest);
    }

    /**
     * Asks the server to issue a one-time code for mobileNo in this company. The callback below is
     * empty, so nothing is stored or logged on success.
     */
    public void generateOtp(String mobileNo, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {

        GenerateOtpRequest otpRequest = new GenerateOtpRequest(mobileNo, Constants.COMPANY_ID_INT);
        String gsonRequest = gson.toJson(otpRequest);

        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_GENERATE_OTP);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(OtpResponse.class);
        Toolbox.LOG(TAG, Constants.URL_GENERATE_OTP + " -> " + gsonRequest);

        GsonRequest<OtpResponse> otpGsonRequest = new GsonRequest<>(request, new DBSyncListner<OtpResponse>() {
            @Override
            public void onDownloadComplete(OtpResponse otpResponse) {

            }
        });
        try {
            addHeaders(otpGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(otpGsonRequest);
    }

    /**
     * Sends mobileNo and the entered code for checking. As in generateOtp, the download callback
     * does nothing.
     */
    public void checkOtp(String mobileNo, String otp, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {

        CheckOtpRequest otpRequest = new CheckOtpRequest(mobileNo, Constants.COMPANY_ID_INT, otp);
        String gsonRequest = gson.toJson(otpRequest);

        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_CHECK_OTP);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(OtpResponse.class);
        // Only the URL is logged, not the body that holds the code.
        Toolbox.LOG(TAG, Constants.URL_CHECK_OTP);

        GsonRequest<OtpResponse> otpGsonRequest = new GsonRequest<>(request, new DBSyncListner<OtpResponse>() {
            @Override
            public void onDownloadComplete(OtpResponse otpResponse) {

            }
        });
        try {
            addHeaders(otpGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(otpGsonRequest);
    }

    /**
     * Posts the caller's banner request object as given; the callback only logs timing.
     */
    public void getBanner(BannerRequest bannerType, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {
        String gsonRequest = gson.toJson(bannerType);

        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_BANNER);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(BannerWrapper.class);
        Toolbox.LOG(TAG, Constants.URL_BANNER + "->" + gsonRequest);

        GsonRequest<BannerWrapper> bannerWrapperGsonRequest = new GsonRequest<>(request, new DBSyncListner<BannerWrapper>() {
            @Override
            public void onDownloadComplete(BannerWrapper bannerWrapper) {
                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "Banner downloaded " + (endTime - startTime));
            }
        });
        try {
            addHeaders(bannerWrapperGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(bannerWrapperGsonRequest);
    }

    /**
     * Posts the caller's transaction object unchanged and stores nothing locally.
     */
    public void saveTransaction(SaveTransactionRequest saveTransactionRequest, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {

        String gsonRequest = gson.toJson(saveTransactionRequest);

        RequestTos request = new RequestTos<>();
        request.setUrl(Constants.URL_SAVE_TRANSACTION);
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(SaveTransactionWrapper.class);
        Toolbox.LOG(TAG, Constants.URL_SAVE_TRANSACTION + "->" + gsonRequest);

        GsonRequest<SaveTransactionWrapper> saveTransactionWrapperRequest = new GsonRequest<>(request, new DBSyncListner<SaveTransactionWrapper>() {
            @Override
            public void onDownloadComplete(SaveTransactionWrapper saveTransactionWrapper) {
                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "save transaction" + (endTime - startTime));
            }
        });
        try {
            addHeaders(saveTransactionWrapperRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(saveTransactionWrapperRequest);
    }

    /**
     * Posts the bean to the URL the bean itself carries rather than a constant, so the caller
     * chooses the endpoint. Nothing is logged before sending, and nothing is stored.
     */
    public void quickWalletRequest(QuikWalletBean quickWalletBean, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {

        String gsonRequest = gson.toJson(quickWalletBean);

        RequestTos request = new RequestTos<>();
        request.setUrl(quickWalletBean.getPhpUrl());
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(QuikWalletWrapper.class);

        GsonRequest<QuikWalletWrapper> quickWalletWrapperGsonRequest = new GsonRequest<>(request, new DBSyncListner<QuikWalletWrapper>() {
            @Override
            public void onDownloadComplete(QuikWalletWrapper quickWalletWrapper) {

                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "QuickWallet downloaded " + (endTime - startTime));
            }
        });
        try {
            addHeaders(quickWalletWrapperGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(quickWalletWrapperGsonRequest);

    }


    /**
     * Posts the bean to a fixed path under BASE_URL and stores nothing; the callback only logs
     * timing.
     */
    public void citrusHMACRequest(CitrusBean citrusBean, Response.Listener listener, Response.ErrorListener errorListener) throws NoInternetException {

        String gsonRequest = gson.toJson(citrusBean);

        RequestTos request = new RequestTos<>();
        // No separator is added, so BASE_URL must end where this path can be appended directly.
        request.setUrl(Constants.BASE_URL + "CheckoutServiceRevised/rest/getHMACForMobile");
        request.setMethod(Request.Method.POST);
        request.setRequestBody(gsonRequest);
        request.setListener(listener);
        request.setErrorListener(errorListener);
        request.setResponseClazz(CitrusWrapper.class);
        GsonRequest<CitrusWrapper> citrusWrapperGsonRequest = new GsonRequest<>(request, new DBSyncListner<CitrusWrapper>() {
            @Override
            public void onDownloadComplete(CitrusWrapper citrusWrapper) {

                long endTime = System.currentTimeMillis();
                Toolbox.LOG(TAG, "QuickWallet downloaded " + (endTime - startTime));
            }
        });
        try {
            addHeaders(citrusWrapperGsonRequest.getHeaders(),context);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        startFetching(citrusWrapperGsonRequest);

    }


    /**
     * The only place requests are queued. When offline it throws NoInternetException, so neither
     * the listeners nor the download callback run, and the caller must handle the exception.
     */
    private void startFetching(GsonRequest<?> request) throws NoInternetException {
        if (Toolbox.isInternetAvailable(context)) {
            volleyQueue.add(request);
            // Recorded just after queuing, in the single static field, so each call resets the
            // reference that every pending callback's timing log uses.
            startTime = System.currentTimeMillis();
        } else {
            throw new NoInternetException("It seems you have turned off your internet");
        }

    }

    /**
     * Static and public, so code outside this class can put the same client headers on its own
     * requests. Map.put replaces any value already stored under these keys.
     */
    public static void addHeaders(Map<String, String> headers,Context context) {

        headers.put("client_platform", "android");
        // No separator is added, so device version 9 gives android9.
        headers.put("client_platform_version", "android" + Constants.getDeviceVersion());
        headers.put("client_version", Toolbox.getAppVersionName(context));
        // Marks every body as JSON, including the empty body of the GET calls.
        headers.put("Content-Type", "application/json");
    }

}
