/*
 * Shows the order confirmation screen: a header with the user's contact and delivery or pickup
 * details, the cart's product list, and a footer with the subtotal, extra charges and discounts.
 * The total comes from the check-order response cached in the shared Cart. onAttach takes services
 * and a cart snapshot, onCreateView resolves the outlet from its arguments, and onResume sets the
 * inflater and builds the list. Placing an order picks a payment mode from the resource flags. The
 * cash path saves the order and opens the thank-you screen. The online path saves the cart and
 * then launches a gateway activity with extras built from the save-cart response. canPlaceOrder
 * and the place-order button's enabled state block repeat submits, and the failure paths restore
 * them.
 */
package to.done.kolapasi.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import meltara.model.Address;
import meltara.model.Card;
import meltara.model.Customer;
import meltara.model.ExtraParams;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.ThankYouActivity;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.order.AppliedExtraCharge;
import to.done.lib.database.entities.order.AppliedOffer;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.user.User;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.response.CheckOrderResponse;
import to.done.lib.network.response.SaveCartResponse;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.CheckOrderWrapper;
import to.done.lib.network.wrapper.SaveCartWrapper;
import to.done.lib.network.wrapper.SaveOrderWrapper;
import to.done.lib.ui.FontEditText;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;

public class ConfirmOrderFragment extends Fragment {

    private static final String TAG = ConfirmOrderFragment.class.getSimpleName();

    private static final int REQUEST_CODE_WEB = 111;

    @Bind(R.id.lv_order_details)
    ListView lvOrderDetails;
    @Bind(R.id.tv_confirm_order_total_value)
    FontTextView tvConfirmOrderTotalValue;
    @Bind(R.id.edt_coupon_code)
    FontEditText edtCouponCode;
    @Bind(R.id.tv_place_order)
    FontTextView tvPlaceOrder;

    /**
     * Context and services are captured in onAttach, so every later call assumes the fragment has
     * been attached.
     */
    private Context context;
    private DBManager dbManager;
    private RequestService requestService;
    private OrderDetailAdapter orderDetailsAdapter;
    private Cart cart;
    private LayoutInflater inflater;
    private LinearLayout confirmOrderFooterView;
    private LinearLayout discountView;
    private LinearLayout extraChargesView;
    private Long outletId;
    /**
     * Amount sent to the online gateways. It is set from the check-order response in init and
     * replaced only when a coupon yields offers.
     */
    private double totalAmount;
    private User user;
    private Outlet outlet;
    private Address address;
    private Card card;
    private Customer customer;
    /**
     * Local copy of the cart's check-order response. redeemCoupon replaces it on success and
     * writes it back to the cart on every outcome.
     */
    private CheckOrderResponse checkOrderResponse;
    /**
     * Filled only by a successful saveCart call. The gateway helper methods below all read it, so
     * they must run only after that response.
     */
    private SaveCartResponse saveCartData;
    /**
     * Payment labels in a fixed flag order. placeOrder maps the dialog's chosen index back into
     * this list.
     */
    private List<String> paymentOption;
    private String txnId;
    private Resources resources;
    private boolean showAreaSubarea;
    /**
     * Public flag that guards placeOrder. It is cleared only by proceedForCOD and set back to true
     * on each failure or cancel path.
     */
    public boolean canPlaceOrder = true;
    private to.done.lib.database.entities.user.Address userAddress;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The application object is cast to DoneApp to obtain the shared database manager and
        // request service.
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) context.getApplicationContext()).getRequestService();
        cart = Cart.getInstance();
        // The user and check-order response are read from the cart once, here. init and the
        // payment helpers rely on these snapshots.
        user = cart.getUser();
        checkOrderResponse = cart.getCheckOrderResponse();
        resources = context.getResources();
        showAreaSubarea = resources.getBoolean(R.bool.show_area_subarea);

        // Built here rather than per click, so flag changes take effect only when the fragment is
        // attached again.
        createPaymentOptions();
    }

    /**
     * Adds one label per enabled boolean flag, in this order. Example: if only the
     * cash-on-delivery and fourth flags are true, the list is [cod label, payu label], and dialog
     * index 1 selects the payu label. The labels come from string resources, but placeOrder
     * matches them against fixed literals ignoring case. A label's text must equal its literal for
     * the branch to run.
     */
    private void createPaymentOptions() {
        paymentOption = new ArrayList<String>();

        if (resources.getBoolean(R.bool.cash_on_delivery))
            paymentOption.add(resources.getString(R.string.cod));

        if (resources.getBoolean(R.bool.sodexo))
            paymentOption.add(resources.getString(R.string.sodexo));

        if (resources.getBoolean(R.bool.direcpay))
            paymentOption.add(resources.getString(R.string.direcpay));

        if (resources.getBoolean(R.bool.payumoney))
            paymentOption.add(resources.getString(R.string.payu));

        if (resources.getBoolean(R.bool.paytm))
            paymentOption.add(resources.getString(R.string.paytm));

        if (resources.getBoolean(R.bool.ccavenue))
            paymentOption.add(resources.getString(R.string.ccavenue));

        if (resources.getBoolean(R.bool.quikwallet))
            paymentOption.add(resources.getString(R.string.quikwallet));

        if (resources.getBoolean(R.bool.citrus))
            paymentOption.add(resources.getString(R.string.citrus));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from a container are not applied.
        View view = inflater.inflate(R.layout.fragment_confirm_order, null);
        ButterKnife.bind(this, view);

        // Without arguments, outletId and outlet stay null. init later uses them for the adapter
        // and the pickup address.
        Bundle bundle = getArguments();
        if (bundle != null) {
            outletId = bundle.getLong("outlet_id");
            outlet = dbManager.getOutlet(outletId);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a screen view under a fixed name each time the fragment starts.
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Confirm Order Screen");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The inflater is stored before init, because init and the footer and row builders all
        // inflate through this field.
        inflater = getActivity().getLayoutInflater();

        init();

    }

    /**
     * Runs on every resume. A fresh header view is inflated and filled each time, but it is
     * attached only while the list has no header. After the first resume, the new header is filled
     * and then discarded.
     */
    private void init() {
        View view = inflater.inflate(R.layout.layout_details_header, null);

        FontTextView tvPhoneNo = ButterKnife.findById(view, R.id.tv_phone_no);
        FontTextView tvEmail = ButterKnife.findById(view, R.id.tv_email);
        FontTextView tvUserName = ButterKnife.findById(view, R.id.tv_user_name);
        FontTextView tvAddress = ButterKnife.findById(view, R.id.tv_address);
        FontTextView tvDeliverTime = ButterKnife.findById(view, R.id.tv_deliver_time);

        tvEmail.setText(user.getPrimaryEmail());
        tvPhoneNo.setText(user.getPrimaryPhone());
        tvUserName.setText(WordUtils.capitalizeFully(user.getName()));
        // Only the exact type "Deliver" shows the user's address. Any other type shows the
        // outlet's name and address as a pickup location.
        if (cart.getDeliveryType().equals("Deliver")) {
            tvAddress.setText(user.getAddress().buildAddress(showAreaSubarea));
            // An empty date-time hides the time row instead of showing blank text.
            if (!cart.getDateTime().isEmpty()) {
                tvDeliverTime.setText(cart.getDateTime());
            } else {
                tvDeliverTime.setVisibility(View.GONE);
            }
        } else {
            // show outlet address
            if (cart.getDateTime() != null && !cart.getDateTime().equals("")) {
                String deliveryDateTime = cart.getDateTime();
            }

            tvAddress.setText(outlet.getName()
                    + " store address :" + outlet.getAddressString());
            if (!cart.getDateTime().isEmpty()) {
                tvDeliverTime.setText(cart.getDateTime());
            } else {
                tvDeliverTime.setVisibility(View.GONE);
            }
        }

        // Total is shown as the currency sign, a space, and the response total exactly as the
        // double prints.
        tvConfirmOrderTotalValue.setText("\u20b9" + " " + checkOrderResponse.getTotalAmount());

        // The adapter is created once and kept across resumes, so products are read from the cart
        // only on the first resume.
        if (orderDetailsAdapter == null) {
            orderDetailsAdapter = new OrderDetailAdapter(context, outletId,
                    cart.getProductsWithoutDuplicate(outletId));
        }

        // The footer is built once. It also sets discountView and extraChargesView, which
        // redeemCoupon's callbacks need. Footer and header are added before setAdapter, which
        // older platform versions require.
        if (lvOrderDetails.getFooterViewsCount() == 0) {
            setOrderDetailsExtraChargeAndOfferView();
        }
        if (lvOrderDetails.getHeaderViewsCount() == 0)
            lvOrderDetails.addHeaderView(view, null, false);

        lvOrderDetails.setAdapter(orderDetailsAdapter);

        totalAmount = checkOrderResponse.getTotalAmount();
    }

    @OnClick(R.id.tv_place_order)
    public void placeOrder() {

        // When the flag is false the click does nothing. This keeps a second tap from starting
        // another save while the first is in flight.
        if (canPlaceOrder) {
            tvPlaceOrder.setEnabled(false);
            // Stores the device id from shared preferences on the first order. An empty string is
            // used when the key was never saved.
            cart.getFirstOrder().setDeviceUuid(
                    SharedPreferencesManager.getSharedPreferences(context)
                            .getString("PREFS_GCM_UUID", ""));

            // With exactly one option that matches the cash literal, the chooser dialog is
            // skipped.
            if (paymentOption.size() == 1 && paymentOption.get(0).equalsIgnoreCase("Cash on delivery")) {
                cart.setPaymentMethod("COD");
                proceedForCOD();

            } else {
                // The empty array only supplies the element type. toArray allocates a correctly
                // sized String array.
                String[] payOption = {};
                String[] payOption1 = paymentOption.toArray(payOption);

                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                builder.setTitle("Choose payment option");

                // Index -1 starts with nothing checked. The null listener means the choice is read
                // only when OK is pressed.
                builder.setSingleChoiceItems(payOption1, -1, null);

                builder.setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Returns -1 when nothing is checked, which leads to the else branch that
                        // re-enables the button.
                        int selectedPosition = ((AlertDialog) dialog).getListView()
                                .getCheckedItemPosition();

                        if (selectedPosition >= 0) {
                            dialog.dismiss();
                            if (paymentOption.get(selectedPosition).equalsIgnoreCase("Cash on delivery")) {
                                cart.setPaymentMethod("COD");
                                proceedForCOD();

                            } else if (paymentOption.get(selectedPosition).equalsIgnoreCase("direcpay")) {
                                cart.setPaymentMethod("direcpay");
                                proceedForOnlinePayment("direcpay");

                            } else if (paymentOption.get(selectedPosition).equalsIgnoreCase("payumoney")) {
                                cart.setPaymentMethod("payumoney");
                                proceedForOnlinePayment("payumoney");

                            } else if (paymentOption.get(selectedPosition).equalsIgnoreCase("paytm")) {
                                cart.setPaymentMethod("paytm");
                                proceedForOnlinePayment("paytm");

                            } else if (paymentOption.get(selectedPosition).equalsIgnoreCase("sodexo")) {
                                // This mode tags the first order's comments and then follows the
                                // cash-on-delivery save path rather than an online gateway.
                                cart.getFirstOrder().appendComments("[Sodexo Coupons]");
                                cart.setPaymentMethod("sodexo");
                                proceedForCOD();

                            } else if (paymentOption.get(selectedPosition).equalsIgnoreCase("ccavenue")) {
                                cart.setPaymentMethod("ccavenue");
                                proceedForOnlinePayment("ccavenue");

                            } else if (paymentOption.get(selectedPosition).equalsIgnoreCase("quikwallet")) {
                                cart.setPaymentMethod("quikwallet");
                                proceedForOnlinePayment("quikwallet");

                            } else if (paymentOption.get(selectedPosition).equalsIgnoreCase("citrus")) {
                                cart.setPaymentMethod("citrus");
                                proceedForOnlinePayment("citrus");
                            }

                        } else {
                            // Nothing was chosen, so the button is restored and a prompt is shown.
                            canPlaceOrder = true;
                            tvPlaceOrder.setEnabled(true);
                            Toolbox.showMessageBar(context, null, "Please select payment type", 4, 1);
                        }
                    }
                });


                builder.setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel restores the button so the user can try again.
                        canPlaceOrder = true;
                        tvPlaceOrder.setEnabled(true);
                    }
                });

                // Not cancelable, so only the two buttons close the dialog, and each one either
                // proceeds or restores the button.
                builder.setCancelable(false);
                builder.show();
            }

        }

    }

    /**
     * Saves the order directly. The progress bar and the disabled state stay in place until one of
     * the callbacks or the catch below clears them.
     */
    private void proceedForCOD() {
        try {
            Toolbox.showProgressBar(context, "Placing your order...");
            canPlaceOrder = false;
            requestService.saveOrder(new Response.Listener<SaveOrderWrapper>() {
                                         @Override
                                         public void onResponse(SaveOrderWrapper saveOrderWrapper) {
                                             Toolbox.hideProgressBar(context);

                                             // Code 0 opens the thank-you screen with the order
                                             // number. The button stays disabled, because the user
                                             // leaves this screen.
                                             if (saveOrderWrapper.getResponseCode() == 0) {
                                                 Bundle bundle = new Bundle();
                                                 bundle.putLong("order_number", saveOrderWrapper.getData().getOrderNumber());

                                                 Intent intent = new Intent(getActivity(), ThankYouActivity.class);
                                                 intent.putExtras(bundle);
                                                 startActivity(intent);
                                                 getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                             } else if (saveOrderWrapper.getResponseCode() == 155
                                                     || saveOrderWrapper.getResponseCode() == 156) {
                                                 showAlertAndProceed();

                                             } else if (saveOrderWrapper.getResponseCode() == 101) {
                                                 Toolbox.showMessageBar(context, null, "Something seems to be wrong on our side. Please try again.",
                                                         4, 1);
                                                 canPlaceOrder = true;
                                                 tvPlaceOrder.setEnabled(true);

                                             } else {
                                                 Toolbox.showMessageBar(context, null, saveOrderWrapper.getResponseMsg(),
                                                         4, 1);
                                                 canPlaceOrder = true;
                                                 tvPlaceOrder.setEnabled(true);
                                             }

                                         }
                                     }
                    , new Response.ErrorListener() {
                // A network error hides the progress bar and re-enables ordering without showing a
                // message.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    canPlaceOrder = true;
                    tvPlaceOrder.setEnabled(true);
                    Toolbox.hideProgressBar(context);
                }
            }
            );
        } catch (NoInternetException nie) {
            nie.printStackTrace();
            Toolbox.hideProgressBar(context);
            canPlaceOrder = true;
            tvPlaceOrder.setEnabled(true);
        }
    }

    @OnClick(R.id.tv_redeem_coupon)
    public void redeemCoupon(View view) {
        String coupon = edtCouponCode.getText().toString();
        // An empty code shows a message and returns before the cart or the cached response are
        // touched.
        if (coupon == null || coupon.isEmpty()) {
            Toolbox.showMessageBar(context, null, getResources().getString(R.string.coupon_code_is_empty),
                    4, 1);
            return;
        }

        // The code is lowercased before it is stored, so "SAVE10" and "save10" are stored the
        // same.
        coupon = coupon.toLowerCase();
        Map<Long, Order> orders = cart.getOrders();
        // Sets the code on each non-null order. The cart-level code is set only when at least one
        // order is non-null.
        for (long outletId : orders.keySet()) {

            Order o = orders.get(outletId);
            if (o != null) {
                cart.setCouponCode(coupon);
                o.setCouponCode(coupon);
            }
        }

        try {
            // Hides the soft keyboard only when a view has focus, because a window token is
            // needed.
            View v = getActivity().getCurrentFocus();

            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            Toolbox.showProgressBar(context, "Applying coupon...");
            // Clears the cached check-order result before requesting a new one. Other screens
            // reading the cart therefore see null until the request ends and a result is stored.
            cart.setCheckOrderResponse(null);

            requestService.checkOrder(new Response.Listener<CheckOrderWrapper>() {
                @Override
                public void onResponse(CheckOrderWrapper checkOrderWrapper) {
                    Toolbox.hideProgressBar(context);
                    // Code 600 shows the server message and keeps the previous response, so the
                    // coupon is treated as refused.
                    if (checkOrderWrapper.getResponseCode() == 600) {
                        Toolbox.showMessageBar(context, null, checkOrderWrapper.getResponseMsg(),
                                4, 1);

                    } else if (checkOrderWrapper.getResponseCode() == 156
                            || checkOrderWrapper.getResponseCode() == 155) {
                        showAlertAndProceed();
                        Toolbox.LOG(TAG, " responsemsg & responcode " + checkOrderWrapper.getResponseMsg() + "-" + checkOrderWrapper.getResponseCode());

                    } else {
                        // The new response replaces the one in this fragment, and below in the
                        // cart. Only the first order's charges and offers are applied.
                        checkOrderResponse = checkOrderWrapper.getData();
                        // Charges from the first order are redrawn even when no offer applies. The
                        // first order's charges in the cart are taken from the response's
                        // top-level list.
                        addExtraChargesView(checkOrderResponse.getOrders().get(0).getAppliedExtraCharges());
                        List<AppliedOffer> offers = checkOrderResponse.getOrders().get(0).getAppliedOffer();
                        cart.getFirstOrder().setAppliedOffer(offers);
                        cart.getFirstOrder().setAppliedExtraCharges(checkOrderResponse.getAppliedExtraCharges());

                        // The total label and totalAmount change only when offers are present.
                        // Otherwise the screen keeps the old total, although checkOrderResponse
                        // was replaced.
                        if ((offers != null) && (offers.size() > 0)) {
                            totalAmount = checkOrderResponse.getTotalAmount();
                            addDiscountView(offers);
                            tvConfirmOrderTotalValue.setText("\u20b9" + " " +
                                    checkOrderWrapper.getData().getTotalAmount());

                            Toolbox.showMessageBar(context, null, checkOrderWrapper.getResponseMsg(),
                                    4, 1);
                        }
                    }
                    // Stores the response the screen now shows: the new one, or the earlier one
                    // when the coupon was refused.
                    cart.setCheckOrderResponse(checkOrderResponse);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toolbox.showMessageBar(context, null, GsonRequest.getVolleyErrorMessage(volleyError),
                            4, 1);
                    Toolbox.hideProgressBar(context);
                    // On a network error the earlier response is put back, so the cart is not left
                    // holding null.
                    cart.setCheckOrderResponse(checkOrderResponse);

                }
            });
        } catch (NoInternetException nie) {
            nie.printStackTrace();
            Toolbox.showMessageBar(context, null, "It seems you have turned off your internet",
                    4, 1);
            Toolbox.hideProgressBar(context);
            // Same restore when the request could not be sent at all.
            cart.setCheckOrderResponse(checkOrderResponse);
        }
    }

    /**
     * Shows a price-mismatch dialog whose OK button empties the cart and opens the outlet screen.
     * There is no cancel button.
     */
    private void showAlertAndProceed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
        builder.setTitle(resources.getString(R.string.PRICE_MISMATCH));
        builder.setMessage(resources.getString(R.string.MSG_PRICE_MISMATCH));

        builder.setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cart.clearCart();

                Bundle bundle = new Bundle();

                Intent intent = new Intent(getActivity(), OutletActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        builder.show();
    }

    /**
     * Rebuilds the discount block from scratch. The header goes at index 0, then one row per offer
     * with a non-zero discount. Example: discounts [50, 0] produce the header plus a single "(-)"
     * row for 50. The header is added even when every discount is zero.
     */
    private void addDiscountView(List<AppliedOffer> offers) {
        int index = 0;
        RelativeLayout discountViewLayout;
        FontTextView extraChargeValue;
        FontTextView extraChargeName;

        if (discountView.getChildCount() > 0) {
            discountView.removeAllViews();
        }

        if ((offers != null) && (offers.size() > 0)) {
            FontTextView extraChargesHeader = (FontTextView) inflater.inflate(R.layout.layout_extra_charge_header, null);
            extraChargesHeader.setText("Discount");
            discountView.addView(extraChargesHeader, index++);

            for (AppliedOffer aof : offers) {
                if (aof.getDiscountAmount() != 0) {
                    discountViewLayout = (RelativeLayout) inflater.inflate(R.layout.layout_extra_charges, null);

                    extraChargeValue = (FontTextView) discountViewLayout.findViewById(R.id.tv_value);
                    extraChargeName = (FontTextView) discountViewLayout.findViewById(R.id.tv_extra_charge_name);

                    // Every row is labelled with the first order's coupon code in upper case,
                    // whatever the offer is.
                    extraChargeName.setText(checkOrderResponse.getOrders().get(0).getCouponCode().toUpperCase());
                    extraChargeName.setTypeface(Typeface.DEFAULT_BOLD);

                    extraChargeValue.setText(" (-) " + "\u20b9"
                            + Toolbox.formatDecimal(aof.getDiscountAmount()));
                    extraChargeValue.setTypeface(Typeface.DEFAULT_BOLD);

                    discountView.addView(discountViewLayout, index++);
                }
            }
        }
    }

    /**
     * Builds the list footer and keeps references to its discount and charge containers.
     * addDiscountView and addExtraChargesView need those references, so this must run before
     * either one.
     */
    private void setOrderDetailsExtraChargeAndOfferView() {
        confirmOrderFooterView = (LinearLayout) inflater.inflate(R.layout.confirm_order_footer_item, null);
        // Subtotal comes from the cart's own total, not from the check-order response.
        String total = Toolbox.formatDecimal(cart.getTotal());
        ((TextView) confirmOrderFooterView.findViewById(R.id.tv_subtotal))
                .setText("\u20b9" + total);

        discountView = (LinearLayout) confirmOrderFooterView.findViewById(R.id.ll_discounts);
        extraChargesView = (LinearLayout) confirmOrderFooterView.findViewById(R.id.ll_extra_charges);

        addExtraChargesView(checkOrderResponse.getOrders().get(0).getAppliedExtraCharges());
        lvOrderDetails.addFooterView(confirmOrderFooterView, null, false);
    }

    /**
     * Rebuilds the charges block. Rows are added first at indexes 0, 1 and so on, then the header
     * is inserted at 0, which shifts the rows down. Example: two charges give header, charge 1,
     * charge 2. An empty or null list leaves the block empty, with no header.
     */
    private void addExtraChargesView(List<AppliedExtraCharge> appliedExtraCharges) {
        int index = 0;
        RelativeLayout extraChargesViewLayout;
        FontTextView extraChargeValue;
        FontTextView extraChargeName;

        if (extraChargesView.getChildCount() > 0) {
            extraChargesView.removeAllViews();
        }

        if ((appliedExtraCharges != null) && (appliedExtraCharges.size() > 0)) {
            for (AppliedExtraCharge aec : appliedExtraCharges) {

                extraChargesViewLayout = (RelativeLayout) inflater.inflate(R.layout.layout_extra_charges, null);

                extraChargeValue = (FontTextView) extraChargesViewLayout.findViewById(R.id.tv_value);
                extraChargeName = (FontTextView) extraChargesViewLayout.findViewById(R.id.tv_extra_charge_name);

                // The type comparison ignores case, so a type of "Percent" or "PERCENT" also gets
                // the value and a percent sign appended to the name.
                if (aec.getType().toLowerCase().equals("percent")) {
                    extraChargeName.setText(WordUtils.capitalizeFully(aec.getName()) + " "
                            + aec.getValue() + "%");
                } else {
                    extraChargeName.setText(WordUtils.capitalizeFully(aec.getName()));
                }
                extraChargeValue.setText(" (+) " + "\u20b9"
                        + Toolbox.formatDecimal(aec.getExtraChargedAmt()));

                extraChargesView.addView(extraChargesViewLayout, index++);
            }

            if (extraChargesView.getChildCount() > 0) {
                FontTextView extraChargesHeader = (FontTextView) inflater.inflate(R.layout.layout_extra_charge_header, null);
                extraChargesHeader.setText("Additional Charges");
                extraChargesView.addView(extraChargesHeader, 0);
            }
        }
    }

    /**
     * Saves the cart for the given mode. On success, shows a non-cancelable dialog with the
     * transaction id, and its OK button launches that mode's gateway activity. This path never
     * clears canPlaceOrder; it relies on the disabled button alone.
     */
    public void proceedForOnlinePayment(final String paymentMode) {
        try {
            Toolbox.showProgressBar(getActivity(), "Contacting server...");
            requestService.saveCart(paymentMode, new Response.Listener<SaveCartWrapper>() {
                                        @Override
                                        public void onResponse(SaveCartWrapper saveCartWrapper) {
                                            Toolbox.hideProgressBar(getActivity());

                                            if (saveCartWrapper.getResponseCode() == 0) {
                                                // saveCartData and txnId are stored before the
                                                // dialog, because the OK handler and every helper
                                                // below read them.
                                                saveCartData = saveCartWrapper.getData();
                                                txnId = saveCartData.getTxnId();
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                                                        R.style.AppTheme_Dailog);
                                                builder.setMessage("Transaction ID: " + txnId +
                                                        ". \nPlease note this transaction id for reference.");

                                                builder.setPositiveButton(resources.getString(R.string.ok),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface,
                                                                                int i) {
                                                                dialogInterface.dismiss();

                                                                Intent launchIntent = null;

                                                                Toolbox.LOG(TAG, "+1 -> " + paymentMode);

                                                                if (paymentMode.equalsIgnoreCase("payumoney")) {
                                                                    launchIntent = new Intent(getActivity(), PayuPaymentGateway.class);
                                                                    ArrayList<String> params = getCustomerAndOrderDetails();
                                                                    launchIntent.putStringArrayListExtra("post_val", params);

                                                                } else if (paymentMode.equalsIgnoreCase("direcpay")) {
                                                                    launchIntent = new Intent(getActivity(), DirecPayGateway.class);
                                                                    launchIntent.putExtra("order_details", getOrderDetailsForDirecpay());
                                                                    launchIntent.putExtra("bill_details", getBillingDetailsForDirecpay());
                                                                    launchIntent.putExtra("shipping_details", getShippingDetailsForDirecpay());
                                                                    // Amount is passed as a double from totalAmount,
                                                                    // which reflects any coupon that produced offers.
                                                                    launchIntent.putExtra("amount", totalAmount);

                                                                } else if (paymentMode.equalsIgnoreCase("ccavenue")) {
                                                                    launchIntent = new Intent(getActivity(), CCAvenueGateway.class);
                                                                    // Order id comes from the first order in the
                                                                    // save-cart response. Later modes also read the user
                                                                    // from that response.
                                                                    launchIntent.putExtra("order_id", saveCartData.getOrders().get(0).getOrderId());
                                                                    launchIntent.putExtra("amount", totalAmount);
                                                                    launchIntent.putExtra("merchant_param1", txnId);
                                                                    launchIntent.putExtra("billing_name", saveCartData.getUser().getName());
                                                                    launchIntent.putExtra("billing_tel", saveCartData.getUser().getPrimaryPhone());
                                                                    launchIntent.putExtra("billing_address", saveCartData.getUser().getAddress().buildAddress(true));
                                                                    launchIntent.putExtra("billing_city", outlet.getCityName());
                                                                    launchIntent.putExtra("billing_state", outlet.getStateName());
                                                                    launchIntent.putExtra("billing_email", saveCartData.getUser().getPrimaryEmail());
                                                                    launchIntent.putExtra("merchant_param4", saveCartData.getUser().getId());
                                                                    launchIntent.putExtra("merchant_param3", saveCartData.getUser().getIsNewUser());
                                                                    launchIntent.putExtra("merchant_param2", saveCartData.getOrders().get(0).getOrderId());
                                                                    launchIntent.putExtra("billing_country", "India");

                                                                } else if (paymentMode.equalsIgnoreCase("paytm")) {
                                                                    launchIntent = new Intent(getActivity(), PayTMGateway.class);
                                                                    launchIntent.putExtra("paytm_param_order_id", saveCartData.getOrders().get(0).getOrderId());
                                                                    launchIntent.putExtra("paytm_param_amount", totalAmount);
                                                                    launchIntent.putExtra("paytm_param_user_id", saveCartData.getUser().getId());
                                                                    launchIntent.putExtra("paytm_param_user_email", saveCartData.getUser().getPrimaryEmail());
                                                                    launchIntent.putExtra("paytm_param_user_mobile", saveCartData.getUser().getPrimaryPhone());
                                                                    launchIntent.putExtra("paytm_param_is_new_user", saveCartData.getUser().getIsNewUser());
                                                                    launchIntent.putExtra("paytm_param_txn_id", saveCartData.getTxnId());
                                                                } else if (paymentMode.equalsIgnoreCase("quikwallet")) {
                                                                    launchIntent = new Intent(getActivity(), QuikWallet.class);
                                                                    launchIntent.putExtra("quikwallet_mobile", saveCartData.getUser().getPrimaryPhone());
                                                                    launchIntent.putExtra("quikwallet_amount", totalAmount);
                                                                    launchIntent.putExtra("quikwallet_orderid", saveCartData.getOrderNumber());
                                                                    launchIntent.putExtra("quikwallet_outletid", outlet.getId());
                                                                    launchIntent.putExtra("quikwallet_txnid", txnId);
                                                                    launchIntent.putExtra("quikwallet_mode", "online");
                                                                    launchIntent.putExtra("quikwallet_new_user", saveCartData.getUser().getIsNewUser());
                                                                    launchIntent.putExtra("quikwallet_client_platform", "android");
                                                                } else if (paymentMode.equalsIgnoreCase("citrus")) {
                                                                    // Must run before the extras below, because it fills
                                                                    // the customer, address and card fields that are
                                                                    // attached to the intent.
                                                                    setCustomerAndCardDetails();
                                                                    Bundle bundle = prepareBundleForPayments();

                                                                    launchIntent = new Intent(getActivity(), CitrusGateway.class);

                                                                    ExtraParams extraParams = new ExtraParams();
                                                                    // Return address is built from the base URL. The
                                                                    // amount is the Java string of the double, for
                                                                    // example 250.0 becomes "250.0".
                                                                    extraParams.setReturnUrl(Constants.BASE_URL + "catchresponse.php");
                                                                    extraParams.setOrderAmountValue(totalAmount + "");
                                                                    extraParams.setMerchantTxnId(txnId);

                                                                    launchIntent.putExtra("orderAmount", totalAmount);
                                                                    launchIntent.putExtra("orderid", saveCartData.getOrderNumber());
                                                                    launchIntent.putExtra("newuser", saveCartData.getUser().getIsNewUser());
                                                                    launchIntent.putExtra("transactionId", saveCartData.getTxnId());
                                                                    launchIntent.putExtra("paramCustomer", customer);
                                                                    launchIntent.putExtra("paramAddress", address);
                                                                    launchIntent.putExtra("paramCard", card);
                                                                    launchIntent.putExtra("paramExtras", extraParams);
                                                                    launchIntent.putExtra("custom_params", bundle);
                                                                }

                                                                // Every mode's intent also carries the order number.
                                                                // A mode that matches no branch leaves launchIntent
                                                                // null at this point.
                                                                launchIntent.putExtra("order_number",
                                                                        saveCartData.getOrderNumber());
                                                                getActivity().startActivity(launchIntent);
                                                                // Finishing the host activity removes this screen,
                                                                // so the back button does not return to it after the
                                                                // gateway opens.
                                                                getActivity().finish();
                                                            }
                                                        });
                                                builder.setCancelable(false);
                                                builder.show();
                                            } else if (saveCartWrapper.getResponseCode() == 155
                                                    || saveCartWrapper.getResponseCode() == 156) {
                                                showAlertAndProceed();
                                            } else if (saveCartWrapper.getResponseCode() == 101) {
                                                Toolbox.showMessageBar(context, null, "Something seems to be wrong on our side. Please try again.",
                                                        4, 1);
                                                canPlaceOrder = true;
                                                tvPlaceOrder.setEnabled(true);
                                            } else {
                                                Toolbox.showMessageBar(context, null, saveCartWrapper.getResponseMsg(),
                                                        4, 1);
                                                canPlaceOrder = true;
                                                tvPlaceOrder.setEnabled(true);
                                            }

                                        }
                                    }

                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network errors hide the progress bar, show the error text and restore the
                    // button.
                    Toolbox.hideProgressBar(getActivity());
                    Toolbox.showMessageBar(context, null, GsonRequest.getVolleyErrorMessage(volleyError),
                            4, 1);
                    canPlaceOrder = true;
                    tvPlaceOrder.setEnabled(true);
                }
            }

            );
        } catch (NoInternetException nie) {
            Toolbox.hideProgressBar(getActivity());
            nie.printStackTrace();
            canPlaceOrder = true;
            tvPlaceOrder.setEnabled(true);
            Toolbox.showMessageBar(context, null, "It seems you have turned off your internet",
                    4, 1);
        }
    }

    /**
     * Returns a flat list of alternating keys and values. Even indexes are keys and odd indexes
     * are values, so index 0 is "txnid" and index 1 is the transaction id. Name, email and phone
     * come from the user field. New-user flag, user id, order id and order number come from
     * saveCartData.
     */
    private ArrayList<String> getCustomerAndOrderDetails() {
        ArrayList<String> params = new ArrayList<String>();
        params.add("txnid");
        params.add(txnId);
        params.add("amount");
        // Concatenation gives the Java form of the double, such as "250.0".
        params.add(totalAmount + "");
        params.add("firstname");
        params.add(user.getName());
        params.add("email");
        params.add(user.getPrimaryEmail());
        params.add("phone");
        params.add(user.getPrimaryPhone());
        params.add("productinfo");
        params.add("One order placed");
        params.add("udf1");
        params.add(saveCartData.getUser().getIsNewUser() + "");
        params.add("udf2");
        params.add(saveCartData.getUser().getId() + "");
        params.add("udf3");
        params.add(saveCartData.getOrders().get(0).getOrderId() + "");
        params.add("udf4");
        params.add(saveCartData.getOrderNumber() + "");
        params.add("surl");
        params.add(Constants.BASE_URL + "mobile_Payu.php");
        params.add("furl");
        params.add(Constants.BASE_URL + "mobile_Payu.php");
        params.add("service_provider");
        params.add("payu_paisa");
        params.add("pg");
        params.add("wallet");
        params.add("bankcode");
        params.add("payuw");

        return params;
    }

    /**
     * Joins four values with commas. Example: order id 123, transaction id T9, platform P and
     * new-user true give "123,T9,P,true".
     */
    private String getOrderDetailsForDirecpay() {
        return saveCartData.getOrders().get(0).getOrderId() + ","
                + txnId + ","
                + Constants.getDevicePlatform() + ","
                + saveCartData.getUser().getIsNewUser();
    }

    /**
     * Builds a pipe-separated record in this order: name, full address, outlet city, outlet state,
     * a fixed code, a fixed country field followed by empty fields, phone, email, and a fixed
     * description.
     */
    private String getBillingDetailsForDirecpay() {
        return saveCartData.getUser().getName()
                + "|"
                + saveCartData.getUser().getAddress().buildAddress(true)
                + "|"
                + outlet.getCityName()
                + "|"
                + outlet.getStateName()
                + "|"
                + "400001"
                + "|"
                + "IN||||"
                + saveCartData.getUser().getPrimaryPhone()
                + "|"
                + saveCartData.getUser().getPrimaryEmail()
                + "|"
                + "One order placed";
    }

    /**
     * Same leading fields as the billing record, but it ends at the phone number, with no email or
     * description.
     */
    private String getShippingDetailsForDirecpay() {
        return saveCartData.getUser().getName()
                + "|"
                + saveCartData.getUser().getAddress().buildAddress(true)
                + "|"
                + outlet.getCityName()
                + "|"
                + outlet.getStateName()
                + "|"
                + "400001"
                + "|"
                + "IN||||"
                + saveCartData.getUser().getPrimaryPhone();
    }

    /**
     * Creates new customer, address and card objects on each call. It also replaces the user field
     * with the save-cart user, so later reads of user, such as init on the next resume, see that
     * object. The card is left with no values set.
     */
    private void setCustomerAndCardDetails() {
        customer = new Customer();
        address = new Address();
        card = new Card();

        userAddress = saveCartData.getUser().getAddress();
        user = saveCartData.getUser();
        user.setIsNewUser(saveCartData.getUser().getIsNewUser());

        if (user.getAddress() != null) {
            address.setAddressStreet1(userAddress.getStreet());
            // Joins flat, society and landmark with commas, and skips the flat when it is null.
            // Example: "4B", "Rose", "Park" gives "4B,Rose,Park", and a null flat gives
            // "Rose,Park".
            address.setAddressCity(((userAddress.getFlatNo() == null) ? "" : userAddress.getFlatNo() + ",")
                    + userAddress.getSociety() + "," + userAddress.getLandmark());
            address.setAddressZip("");
            address.setAddressState("");
        }

        customer.setEmail(user.getPrimaryEmail());
        customer.setPhoneNumber(user.getPrimaryPhone());
        customer.setFirstName(user.getName());
        customer.setLastName("");
    }

    /**
     * Puts every value as a String. The new-user flag and the order number are converted with
     * toString, so both must be non-null. "ordernumber" and "orderid" carry the same order number.
     */
    private Bundle prepareBundleForPayments() {
        Bundle bundle = new Bundle();
        bundle.putString("ordernumber", String.valueOf(saveCartData.getOrderNumber()));
        bundle.putString("userid", String.valueOf(saveCartData.getUser().getId()));
        bundle.putString("newuser", saveCartData.getUser().getIsNewUser().toString());
        bundle.putString("platform", saveCartData.getClientPlatform());
        bundle.putString("orderid", saveCartData.getOrderNumber().toString());

        return bundle;
    }

}
