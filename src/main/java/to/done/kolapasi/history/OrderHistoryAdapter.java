/*
 * Shows a list of past orders. Each row holds the order header, the customer, an address for
 * delivery orders, grouped product lines with quantity and amount, nonzero extra charges, and a
 * reorder button. For each row, getView rebuilds the shared orderMap through removeDuplicates and
 * addToOrders, then reads it back with getProductsWithoutDuplicate and
 * getProductQtyWithCustomization, so those readers only ever see the row being bound. Reorder
 * clears the Cart singleton and refills it with addToCart. If the outlet is open it then calls
 * checkOrder, whose response leads to a message, a price dialog or order confirmation.
 */
package to.done.kolapasi.history;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.ConfirmOrderActvity;
import to.done.kolapasi.activities.OrderHistoryActivity;
import to.done.kolapasi.activities.OutletActivity;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.cart.CartListener;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.database.entities.order.AppliedExtraCharge;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.wrapper.CheckOrderWrapper;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;

public class OrderHistoryAdapter extends BaseAdapter {

    private final DBManager dbManager;
    private final List<OrderHistory> orders;
    private final Context context;
    private final LayoutInflater inflater;
    private final RequestService requestService;
    /**
     * Grouped products for the order of the row most recently bound, keyed by order id; getView
     * replaces it with an empty map each time, so it never holds more than the current row's
     * order.
     */
    private Map<Long, Order> orderMap;
    private Map<Long, Order> orderMapTemp;

    /**
     * The list is kept by reference, so changes to it appear after notifyDataSetChanged; the
     * application context must be a DoneApp, or the casts below throw ClassCastException.
     */
    public OrderHistoryAdapter(Context context, List<OrderHistory> orders) {
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
        requestService = ((DoneApp) context.getApplicationContext()).getRequestService();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public OrderHistory getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are order ids, so two history entries for the same order report the same id.
        return orders.get(i).getOrderId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        final OrderHistory oh = getItem(position);
        final Outlet outlet = oh.getOutlet();

        // A recycled row already carries its ViewHolder in the tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_history_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reset per row: addToOrders appends to whatever this map holds, so without the reset a
        // recycled row would also count products from earlier rows.
        orderMap = new LinkedHashMap<>();
        String orderDate = Toolbox.ISO8601formattedDate(context, oh.getOrderDate());
        viewHolder.tvOrderNo.setText("" + oh.getOrderNumber());
        viewHolder.tvOrderDate.setText(" (" + orderDate + ")");
        // The status block is hidden on every row, and tvOrderStatus is never filled.
        viewHolder.llOrderStatus.setVisibility(View.GONE);
        viewHolder.tvPaymentType.setText(oh.getPaymentMethod());
        viewHolder.tvOultetName.setText(outlet.getName());
        viewHolder.tvUserName.setText(oh.getUser().getName());
        viewHolder.tvPhoneNo.setText(oh.getUser().getPrimaryPhone());
        // Case-insensitive substring test, so both "Delivery" and "home delivery" show the address
        // while any other type hides both address views.
        if (oh.getDeliverType().toLowerCase().contains("Deliver".toLowerCase())) {
            viewHolder.tvAdd.setVisibility(View.VISIBLE);
            viewHolder.tvAddress.setVisibility(View.VISIBLE);
            viewHolder.tvAddress.setText(oh.getUser().getAddress().buildAddress(true));
        } else {
            viewHolder.tvAdd.setVisibility(View.GONE);
            viewHolder.tvAddress.setVisibility(View.GONE);
        }
        viewHolder.tvTotal.setText("\u20B9" + Toolbox.formatDecimal(oh.getTotalAmount()));
        // Must run before the loop below, which reads the order's products back from orderMap.
        removeDuplicates(oh);
        // A recycled row still holds the product and charge views of the row it showed before.
        viewHolder.llProductDetails.removeAllViews();
        // Shared by the product and extra charge loops, so charges are inserted after all product
        // lines.
        int index = 0;
        for (Product p : getProductsWithoutDuplicate(oh.getOrderId())) {
            LinearLayout product = (LinearLayout) inflater.inflate(R.layout.layout_oh_product_details, null);
            String cust = getCustomization(p);
            FontTextView productName = (FontTextView) product.findViewById(R.id.tv_product_name);
            FontTextView productQty = (FontTextView) product.findViewById(R.id.tv_product_qty);
            FontTextView productAmount = (FontTextView) product.findViewById(R.id.tv_product_price);
            // Counts how many entries in orderMap match this product and its customizations; that
            // count is the shown quantity.
            int qty = getProductQtyWithCustomization(oh.getOrderId(), p);
            productName.setText(p.getName() + cust);
            // Line amount is quantity times unit price plus customization prices; for example qty
            // 2, price 100 and customizations 20 give 2 × 120 = 240.
            productAmount.setText("\u20B9 " + Toolbox.formatDecimal((qty * (p.getPrice() + getCustomizationTotalPrice(p)))));
            productQty.setText(qty + "");
            viewHolder.llProductDetails.addView(product, index++, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Every charge of the order is listed, except each one whose charged amount is exactly
        // zero.
        if (oh.getAppliedExtraCharges() != null && oh.getAppliedExtraCharges().size() > 0) {
            for (AppliedExtraCharge aec : oh.getAppliedExtraCharges()) {
                if (aec.getExtraChargedAmt() != 0) {
                    RelativeLayout extraChargesViewLayout = (RelativeLayout) inflater.inflate(R.layout.layout_extra_charges, null);
                    FontTextView extraChargeValue = (FontTextView) extraChargesViewLayout.findViewById(R.id.tv_value);
                    FontTextView extraChargeName = (FontTextView) extraChargesViewLayout.findViewById(R.id.tv_extra_charge_name);
                    extraChargesViewLayout.setPadding(10, 0, 10, 0);
                    // A percent charge also shows its rate, for example a value of 5 is shown as
                    // the name followed by "5%"; the amount beside it is always the charged
                    // amount.
                    if (aec.getType().toLowerCase().equals("percent")) {
                        extraChargeName.setText(WordUtils.capitalizeFully(aec.getName()) + " " + aec.getValue() + "%");
                    } else {
                        extraChargeName.setText(WordUtils.capitalizeFully(aec.getName()));
                    }
                    extraChargeValue.setText(" + ₹" + Toolbox.formatDecimal(aec.getExtraChargedAmt()));
                    viewHolder.llProductDetails.addView(extraChargesViewLayout, index++);
                }
            }
        }

        // The tag carries the order to the click handler, which reads it back from the clicked
        // view.
        viewHolder.tvReorder.setTag(oh);
        viewHolder.tvReorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reorder goes ahead only when the outlet is in the local database; the check uses
                // the order captured from this row, which is the same object as the tag.
                if (dbManager.getOutlet(oh.getOutletId()) != null) {
                    OrderHistory oh = (OrderHistory) view.getTag();
                    Cart cart = Cart.getInstance();
                    // The cart is emptied first, so a reorder replaces any items already in it.
                    cart.clearCart();
                    cart.addCartListener(new CartListener() {
                        @Override
                        public void onCartChange() {

                        }
                    });
                    cart.setUser(oh.getUser());
                    cart.setDeliveryType(WordUtils.capitalize(oh.getDeliverType()));
                    cart.setOrderDate(new Date());
                    Calendar c = Calendar.getInstance();
                    // Builds a slot starting generate_time_slot_after minutes from now and lasting
                    // time_slots_difference minutes; with 30 and 30 at 10:00 AM the text is
                    // today's date, two spaces, then "10:30 AM - 11:00 AM".
                    String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                    c.add(Calendar.MINUTE, context.getResources().getInteger(R.integer.generate_time_slot_after));
                    String firstDate = new SimpleDateFormat("hh:mm a").format(new Date(c.getTimeInMillis()));
                    c.add(Calendar.MINUTE, context.getResources().getInteger(R.integer.time_slots_difference));
                    String secondDate = new SimpleDateFormat("hh:mm a").format(new Date(c.getTimeInMillis()));
                    cart.setDateTime(date + "  " + firstDate + " - " + secondDate);
                    // The cart is filled before the open check, so it stays filled when the outlet
                    // is closed and only a message is shown.
                    addToCart(oh);
                    boolean isOutletOpen = dbManager.isOutletOpenNow(oh.getOutletId());
                    if (isOutletOpen)
                        checkOrder(oh);
                    else
                        Toolbox.showMessageBar(context, null, "Sorry, the outlet is closed but you can pre-order", 4, 1);
                } else
                    Toolbox.showMessageBar(context, null, "Sorry, the outlet is not available for order now", 4, 1);
            }
        });
        return convertView;
    }

    /**
     * Every product in the order adds exactly one entry to orderMap, in list order. When a product
     * has the same id and customization count as the one before it, the flag decides whether the
     * earlier product is added in its place. The grouped lines are built later from these entries.
     */
    private void removeDuplicates(OrderHistory oh){
        Product prev = null;
        boolean isCustomizationIdentical = true;

        for(Product p:oh.getProducts()){
            // Only neighbours are compared, so equal products separated by another product are
            // never matched here.
            if(prev != null && prev.getId().longValue() == p.getId().longValue() && prev.getCustomizations().size() == p.getCustomizations().size()){
                // Identical only when every customization of p is also one of prev's.
                isCustomizationIdentical = true;
                for(Customization c:p.getCustomizations()){
                    boolean isMatched = false;
                    for(Customization c2:prev.getCustomizations()){
                         if(c.getOutletProductId().longValue() == c2.getOutletProductId().longValue()){
                             isMatched = true;
                         }
                    }
                    isCustomizationIdentical = isCustomizationIdentical && isMatched;
                }
                if(isCustomizationIdentical) {
                    addToOrders(Constants.COMPANY_ID_INT, oh.getOrderId(), prev);
                }
                else {
                    addToOrders(Constants.COMPANY_ID_INT, oh.getOrderId(), p);
                }
            }else{
                addToOrders(Constants.COMPANY_ID_INT, oh.getOrderId(), p);
             }
            prev = p;
        }
    }

    /**
     * Walks the order's products with the same neighbour comparison as removeDuplicates, but adds
     * to the Cart singleton instead of orderMap. It sets the order's outlet id on each product
     * first, which changes the history's own product objects.
     */
    private void addToCart(OrderHistory oh) {
        Product prev = null;
        boolean isCustomizationIdentical = true;

        for(Product p:oh.getProducts()){
            if(prev != null && prev.getId().longValue() == p.getId().longValue() && prev.getCustomizations().size() == p.getCustomizations().size()){
                // Identical only when every customization of p is also one of prev's.
                isCustomizationIdentical = true;
                for(Customization c:p.getCustomizations()){
                    boolean isMatched = false;
                    for(Customization c2:prev.getCustomizations()){
                        if(c.getOutletProductId().longValue() == c2.getOutletProductId().longValue()){
                            isMatched = true;
                        }
                    }
                    isCustomizationIdentical = isCustomizationIdentical && isMatched;
                }
                if(isCustomizationIdentical) {
                    prev.setOutletId(oh.getOutletId());
                    Cart.getInstance().addToCart(Constants.COMPANY_ID_INT, oh.getOutletId(), prev);
                }
                else {
                    p.setOutletId(oh.getOutletId());
                    Cart.getInstance().addToCart(Constants.COMPANY_ID_INT, oh.getOutletId(), p);
                }
            }else{
                p.setOutletId(oh.getOutletId());
                Cart.getInstance().addToCart(Constants.COMPANY_ID_INT, oh.getOutletId(), p);
            }
            prev = p;
        }



    }

    /**
     * Adds a product to the order in orderMap, creating the Order on first use. The total grows by
     * the product price plus its customization prices; for example price 100 with customizations
     * 10 and 15 adds 125.
     */
    private synchronized void addToOrders(long companyId, long orderId, Product product) {
        double total = product.getPrice();
        if (product.getCustomizations() != null && product.getCustomizations().size() > 0) {
            for (Customization c : product.getCustomizations()) {
                total += c.getPrice();
            }
        }
        if (orderMap.containsKey(orderId)) {
            Order o = orderMap.get(orderId);
            o.getProducts().add(product);
            o.setTotal(o.getTotal() + total);
        } else {
            Order o = new Order(companyId, orderId);
            o.getProducts().add(product);
            orderMap.put(orderId, o);
            o.setTotal(o.getTotal() + total);
        }
    }

    /**
     * Builds one representative product per group of matching entries, in order of first
     * appearance. Two copies of the entry list are kept: the first supplies candidates and stays
     * whole, while matched entries are removed from the second until it is empty. For example,
     * entries A, A, B without customizations give A, which removes both A copies, then B, so the
     * list is A, B.
     */
    private synchronized List<Product> getProductsWithoutDuplicate(long orderId) {
        List<Product> productList = new ArrayList<>();
        if (orderMap.containsKey(orderId)) {
            List<Product> cartProducts = new ArrayList<>(orderMap.get(orderId).getProducts());
            List<Product> cartProducts2 = new ArrayList<>(orderMap.get(orderId).getProducts());
            // Ends only when every entry has been removed by a match; each entry can match itself,
            // because it also appears in the candidate list.
            while (cartProducts2.size() > 0) {
                for (Product p1 : cartProducts) {
                    Product productToAdd = null;
                    for (ListIterator<Product> iterator2 = cartProducts2.listIterator(); iterator2.hasNext(); ) {
                        Product p2 = iterator2.next();
                        int matchCount = 0;
                        // A product without customizations matches only entries that also have
                        // none and share its outlet product id.
                        if (p1.getCustomizations().size() == 0) {  // for products without customization
                            if (p2.getCustomizations().size() == 0 && p1.getOutletProductId().longValue() == p2.getOutletProductId().longValue()) {
                                productToAdd = p1;
                                iterator2.remove();
                            }
                        } else { // for products with customization
                            // Each customization of p1 counts once, so a customization listed
                            // twice still lets an entry match itself.
                            for (Customization c1 : p1.getCustomizations()) {
                                for (Customization c2 : p2.getCustomizations()) {
                                    if (c1.getOutletProductId().longValue() == c2.getOutletProductId().longValue()) {
                                        matchCount++;
                                        break;
                                    }
                                }
                            }
                            // Match needs the same outlet product id and a hit count equal to the
                            // larger customization list; {x, y} against {y, x} gives 2 of 2 and
                            // matches, but against {x} gives 1 of 2 and does not.
                            int requiredMatchCount;
                            if (p1.getCustomizations().size() > p2.getCustomizations().size()) {
                                requiredMatchCount = p1.getCustomizations().size();
                            } else {
                                requiredMatchCount = p2.getCustomizations().size();
                            }
                            if (matchCount == requiredMatchCount && p1.getOutletProductId().longValue() == p2.getOutletProductId().longValue()) {
                                productToAdd = p1;
                                iterator2.remove();
                            }

                        }
                        // The first candidate of a group is added once, because contains skips it
                        // on later matches.
                        if (productToAdd != null && !productList.contains(productToAdd))
                            productList.add(productToAdd);
                    }
                }
            }
        }
        return productList;
    }

    /**
     * Counts entries with the same outlet product id whose customizations pass the same count rule
     * as in getProductsWithoutDuplicate. A product without customizations needs 0 hits, which
     * holds only against entries that also have none, so plain and customized copies are counted
     * apart.
     */
    private synchronized int getProductQtyWithCustomization(long orderId, Product product) {
        int count = 0;
        if (orderMap.containsKey(orderId)) {
            for (Product p : orderMap.get(orderId).getProducts()) {
                if (p.getOutletProductId().longValue() == product.getOutletProductId().longValue()) {
                    int matchCount = 0;
                    for (Customization c1 : product.getCustomizations()) {
                        for (Customization c2 : p.getCustomizations()) {
                            if (c1.getOutletProductId().longValue() == c2.getOutletProductId().longValue()) {
                                matchCount++;
                                break;
                            }
                        }
                    }
                    int requiredMatchCount;
                    if (product.getCustomizations().size() > p.getCustomizations().size()) {
                        requiredMatchCount = product.getCustomizations().size();
                    } else {
                        requiredMatchCount = p.getCustomizations().size();
                    }
                    if (matchCount == requiredMatchCount) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Joins customization names in parentheses; "Cheese" and "Olives" give "(Cheese, Olives, ",
     * which is cut at the last comma into "(Cheese, Olives)".
     */
    private String getCustomization(Product product) {
        StringBuilder builder = new StringBuilder("(");
        for (Customization c : product.getCustomizations()) {
            builder.append(c.getName());
            builder.append(", ");
        }
        String customization = "";
        // With no customizations only "(" was appended, so the result stays empty and the product
        // name shows without a suffix.
        if (builder.length() > 1)
            customization = builder.substring(0, builder.lastIndexOf(",")) + ")";
        return customization;
    }

    /**
     * Sum of customization prices only, without the product's own price; it is 0 when the product
     * has none.
     */
    private double getCustomizationTotalPrice(Product product) {
        double price = 0;
        for (Customization c : product.getCustomizations()) {
            price += c.getPrice();
        }
        return price;
    }

    /**
     * Shows a progress bar and asks the request service to check the order. The response is always
     * stored on the cart and then handled by code: 101 shows the server message; 155 or 156 show
     * the price mismatch dialog; 0 opens order confirmation. Any other code only hides the
     * progress bar.
     */
    private void checkOrder(final OrderHistory oh) {
        try {
            Toolbox.showProgressBar(context, "Verifying order...");
            requestService.checkOrder(new Response.Listener<CheckOrderWrapper>() {
                @Override
                public void onResponse(CheckOrderWrapper checkOrderWrapper) {
                    Toolbox.hideProgressBar(context);
                    Cart cart = Cart.getInstance();
                    cart.setCheckOrderResponse(checkOrderWrapper.getData());
                    if (checkOrderWrapper.getResponseCode().longValue() == 101L) {
                        Toolbox.showMessageBar(context, null, "" + checkOrderWrapper.getResponseMsg(), 4, 1);
                    } else if (checkOrderWrapper.getResponseCode().longValue() == 156L ||
                            checkOrderWrapper.getResponseCode().longValue() == 155L) {
                        // Confirming the dialog sends the user to OutletActivity and closes the
                        // history screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                        builder.setTitle(context.getResources().getString(R.string.PRICE_MISMATCH));
                        builder.setMessage(context.getResources().getString(R.string.MSG_PRICE_MISMATCH));
                        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The casts to OrderHistoryActivity require the adapter's context
                                // to be that activity.
                                Intent intent = new Intent(context, OutletActivity.class);
                                context.startActivity(intent);
                                ((OrderHistoryActivity) context).finish();
                            }
                        });
                        builder.show();
                    } else if (checkOrderWrapper.getResponseCode().longValue() == 0L) {
                        // Confirmation receives the outlet id and its name, looked up again in the
                        // local database.
                        Bundle bundle = new Bundle();
                        bundle.putLong("outlet_id", oh.getOutletId());
                        bundle.putString("outlet_name", dbManager.getOutlet(oh.getOutletId()).getName());
                        Intent intent = new Intent(context, ConfirmOrderActvity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((OrderHistoryActivity) context).finish();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network error the progress bar is hidden and the error text from
                    // GsonRequest is shown.
                    Toolbox.hideProgressBar(context);
                    Toolbox.showMessageBar(context, null, GsonRequest.getVolleyErrorMessage(volleyError), 4, 1);
                }
            });
        } catch (NoInternetException e) {
            // Without a connection the progress bar is hidden and no message is shown.
            e.printStackTrace();
            Toolbox.hideProgressBar(context);
        }
    }

    /**
     * Holds one row's views, so they are looked up only once per inflated row.
     */
    static class ViewHolder {
        @Bind(R.id.tv_order_no)
        FontTextView tvOrderNo;
        @Bind(R.id.tv_order_status)
        FontTextView tvOrderStatus;
        @Bind(R.id.tv_outlet_name)
        FontTextView tvOultetName;
        @Bind(R.id.tv_payment_type)
        FontTextView tvPaymentType;
        @Bind(R.id.ll_product_details)
        LinearLayout llProductDetails;
        @Bind(R.id.tv_user_name)
        FontTextView tvUserName;
        @Bind(R.id.tv_phone_no)
        FontTextView tvPhoneNo;
        @Bind(R.id.tv_address)
        FontTextView tvAddress;
        @Bind(R.id.tv_total_value)
        FontTextView tvTotal;
        @Bind(R.id.tv_reorder)
        FontTextView tvReorder;
        @Bind(R.id.tv_add)
        FontTextView tvAdd;
        @Bind(R.id.tv_order_date)
        FontTextView tvOrderDate;
        @Bind(R.id.ll_order_status)
        LinearLayout llOrderStatus;

        /**
         * Fills every annotated field from the row view; each id must exist in the inflated
         * layout.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
