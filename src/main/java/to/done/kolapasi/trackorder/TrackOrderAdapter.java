/*
 * Builds the rows of an order-tracking list. Each row shows the order number, date, status with a
 * colored band, payment method, outlet, customer, an address for delivery orders only, and the
 * total. Below these come one line per distinct product with its quantity, then one line per
 * nonzero extra charge. getView rebuilds orderMap for the row and feeds every product through
 * addToOrders. It then asks getProductsWithoutDuplicate for one product per product and
 * customization set, and getProductQtyWithCustomization for how often each occurs. Both readers
 * depend on the map filled earlier in the same getView call.
 */
package to.done.kolapasi.trackorder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.Constants;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.database.entities.order.AppliedExtraCharge;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;

public class TrackOrderAdapter extends BaseAdapter {

    private final DBManager dbManager;
    private final Context context;
    private final List<OrderHistory> orders;
    private final LayoutInflater inflater;
    /**
     * Recreated at the start of every getView, so it only ever holds the order of the row being
     * built.
     */
    private Map<Long, Order> orderMap; //Map with order id as key and Order object as value

    public TrackOrderAdapter(Context context, List<OrderHistory> orders) {

        // The cast requires the application context to be a DoneApp.
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount () {
        return orders.size();
    }

    @Override
    public OrderHistory getItem (int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId (int position) {
        // Row ids are order ids, so two rows for the same order report the same id.
        return orders.get(position).getOrderId();
    }

    @Override
    public View getView (int position, View convertView, ViewGroup viewGroup) {

        final OrderHistory oh = getItem(position);
        Outlet outlet = oh.getOutlet();
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in the tag, so view lookups happen only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_history_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A fresh map per row keeps products of previously bound rows from counting toward this
        // order's quantities.
        orderMap = new LinkedHashMap<>(); // LinkedHashMap keeps its entries in insertion order
        viewHolder.tvReorder.setVisibility(View.GONE);

        final String orderDate = Toolbox.ISO8601formattedDate(context, oh.getOrderDate());
        viewHolder.tvOrderNo.setText("" + oh.getOrderNumber());
        viewHolder.tvOrderDate.setText(" (" + orderDate + ")");

        // The status name is lowercased before matching. Only the four listed statuses set a
        // background color here.
        String status = dbManager.getOrderStatus(oh.getOrderStatusId());
        // A status id that the table does not hold shows no status.
        if (status == null) status = "";
        switch (status.toLowerCase()) {
            case "pending":
                viewHolder.llOrderStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_trans)) ;
                break;
            case "accepted":
                viewHolder.llOrderStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.green_trans)) ;
                break;
            case "dispatched":
                viewHolder.llOrderStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_trans)) ;
                break;
            case "rejected":
                viewHolder.llOrderStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.md_red_400_trans)) ;
                break;
        }
        // Uppercases only the first character and keeps the rest as stored, e.g. "pending" becomes
        // "Pending".
        viewHolder.tvOrderStatus.setText(status.isEmpty() ? status : status.substring(0, 1).toUpperCase() + status.substring(1));
        viewHolder.tvPaymentType.setText(oh.getPaymentMethod());
        viewHolder.tvOultetName.setText(outlet.getName());
        viewHolder.tvUserName.setText(oh.getUser().getName());
        viewHolder.tvPhoneNo.setText(oh.getUser().getPrimaryPhone());

        // This is a case-insensitive substring test, so any delivery type containing "deliver",
        // such as "Delivery", shows the address fields.
        if (oh.getDeliverType().toLowerCase().contains("Deliver".toLowerCase())) {
            viewHolder.tvAdd.setVisibility(View.VISIBLE);
            viewHolder.tvAddress.setVisibility(View.VISIBLE);
            viewHolder.tvAddress.setText(oh.getUser().getAddress().buildAddress(true));
        } else {
            viewHolder.tvAdd.setVisibility(View.GONE);
            viewHolder.tvAddress.setVisibility(View.GONE);
        }

        viewHolder.tvTotal.setText("\u20b9" + Toolbox.formatDecimal(oh.getTotalAmount()));

//       for dynamic product add to view... check for product with same id and customisation


        Product prev = null;
        boolean isCustomizationIdentical = true;
        // Every product adds exactly one entry to orderMap. When it has the same id and
        // customization count as the previous product and the flag is true, the previous product
        // object is added in its place, so consecutive repeats share one instance.
        for (Product p : oh.getProducts()) {

            if (prev != null) {
                if (prev.getId().longValue() == p.getId().longValue()
                        && prev.getCustomizations().size() == p.getCustomizations().size()) {
                    // The flag holds only when every customization of p is also one of prev's.
                    isCustomizationIdentical = true;
                    for (Customization c : p.getCustomizations()) {
                        boolean isMatched = false;
                        for (Customization j : prev.getCustomizations()) {
                            isMatched = isMatched || c.getOutletProductId().longValue() == j.getOutletProductId().longValue();
                        }
                        isCustomizationIdentical = isCustomizationIdentical && isMatched;
                    }
                    if (isCustomizationIdentical) {
                        addToOrders(Constants.COMPANY_ID_INT, oh.getOrderId(), prev);
                    } else {
                        addToOrders(Constants.COMPANY_ID_INT, oh.getOrderId(), p);
                    }
                } else {
                    addToOrders(Constants.COMPANY_ID_INT, oh.getOrderId(), p);
                }
            }else{
                addToOrders(Constants.COMPANY_ID_INT, oh.getOrderId(), p);
            }

            prev = p;

        }


        int index = 0;
        // Recycled rows still hold the product and charge lines of whatever order they showed
        // before.
        viewHolder.llProductDetails.removeAllViews();

        for (Product p : getProductsWithoutDuplicate(oh.getOrderId())) {

            LinearLayout product = (LinearLayout) inflater.inflate(R.layout.layout_oh_product_details, null);
            String cust = getCustomization(p);
            FontTextView productName = (FontTextView) product.findViewById(R.id.tv_product_name);
            FontTextView productQty = (FontTextView) product.findViewById(R.id.tv_product_qty);
            FontTextView productAmount = (FontTextView) product.findViewById(R.id.tv_product_price);

            // Quantity comes from counting matching entries in orderMap, not from a quantity field
            // on the product.
            int qty = getProductQtyWithCustomization(oh.getOrderId(),p);
            productName.setText(p.getName() + cust);
            // Line amount is quantity times base price plus customization prices, e.g. 2 × (100 +
            // 20) = 240.
            productAmount.setText("\u20b9 " + Toolbox.formatDecimal(qty * (p.getPrice() + getCustomizationTotalPrice(p))));
            productQty.setText(qty + "");
            // index puts the lines in order, so the extra-charge lines added below continue after
            // the last product line.
            viewHolder.llProductDetails.addView(product, index++, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Show Extra Charges if applied
         */

        if (oh.getAppliedExtraCharges() != null && oh.getAppliedExtraCharges().size() > 0) {
            // Charges with a zero amount are skipped.
            for (AppliedExtraCharge aec : oh.getAppliedExtraCharges()) {
                if (aec.getExtraChargedAmt() != 0.0) {
                    RelativeLayout extraChargesViewLayout = (RelativeLayout) inflater.inflate(R.layout.layout_extra_charges, null);
                    FontTextView extraChargeValue = (FontTextView) extraChargesViewLayout.findViewById(R.id.tv_value);
                    FontTextView extraChargeName = (FontTextView) extraChargesViewLayout.findViewById(R.id.tv_extra_charge_name);
                    extraChargesViewLayout.setPadding(10, 0, 10, 0);

                    // Percent charges show their rate after the name, e.g. name "service tax" with
                    // value 5 gives "Service Tax 5%".
                    if (aec.getType().toLowerCase().equals("percent")) {
                        extraChargeName.setText(WordUtils.capitalizeFully(aec.getName()) + " " + aec.getValue() + "%");
                    } else {
                        extraChargeName.setText(WordUtils.capitalizeFully(aec.getName()));
                    }
                    extraChargeValue.setText(" + \u20b9" + Toolbox.formatDecimal(aec.getExtraChargedAmt()));
                    viewHolder.llProductDetails.addView(extraChargesViewLayout, index++);
                }
            }
        }

        return convertView;
    }



    /**
     *  To keep track of Orders thus adding to Arraylist of Products
     *
     * @param companyId
     * @param orderId
     * @param product
     */
    private synchronized void addToOrders(long companyId, long orderId, Product product) {
        // The product's contribution is its price plus all its customization prices, e.g. 100 + 20
        // + 10 = 130.
        double total = product.getPrice();
        if (product.getCustomizations() != null && product.getCustomizations().size() > 0) {
            for (Customization c : product.getCustomizations()) {
                total += c.getPrice();
            }
        }
        // The first product for an order id creates the Order; later ones append to it and add to
        // its running total.
        if (orderMap.containsKey(orderId)) {
            final Order o = orderMap.get(orderId);
            o.getProducts().add(product);
            o.setTotal(o.getTotal() + total);
        } else {
            final Order o = new Order(companyId, orderId);
            o.getProducts().add(product);
            orderMap.put(orderId, o);
            o.setTotal(o.getTotal() + total);
        }
    }

    /**
     * Get List of Product from Map Object from particular id which contains duplicate product according to customisation
     * @param orderId
     * @return List<Product> without duplicates
     */
    private synchronized List<Product> getProductsWithoutDuplicate(long orderId) {
        // Scans a working copy of the order's products. For each product in a fixed copy, it
        // removes every working entry that matches it and records that product once. The result
        // keeps one representative per match group, in first-seen order.
        List<Product> productList = new ArrayList<>();
        int matchedCust = 0;
        if (orderMap.containsKey(orderId)) {
            final List<Product> checking = new ArrayList<>(orderMap.get(orderId).getProducts());
            List<Product> temp = new ArrayList<>(orderMap.get(orderId).getProducts());
            // The scan repeats while temp still holds entries that no product in checking has
            // removed.
            while (temp.size() > 0) {
                for (Product pMain : checking) {
                    ListIterator<Product> itr = temp.listIterator();
                    Product p = null;
                    while (itr.hasNext()) {

                        Product pj = itr.next();
                        matchedCust = 0;//if customization are equal then add to product list
                        // A product without customizations matches only other uncustomized
                        // products with the same outlet product id.
                        if (pMain.getCustomizations().size() == 0) {
                            if (pj.getCustomizations().size() == 0) {
                                if (pMain.getOutletProductId().longValue() == pj.getOutletProductId().longValue()) {
                                    p = pMain;
                                    itr.remove();
                                }
                            }
                        } else {
                            // Counts the customizations of pMain that pj shares by outlet product
                            // id, each once, so a customization listed twice still lets an entry
                            // match itself.
                            for (Customization c : pMain.getCustomizations()) {
                                for (Customization j : pj.getCustomizations()) {
                                    if (c.getOutletProductId().longValue() == j.getOutletProductId().longValue()) {
                                        matchedCust++;
                                        break;
                                    }
                                }
                            }
                            // Requires the same outlet product id and every pair to match across
                            // the larger of the two sets. For example, {x, y} against {x, y} gives
                            // 2 == 2, a match; {x} against {x, y} gives 1 against 2, no match.
                            int checkfor = 0;
                            if (pMain.getCustomizations().size() > pj.getCustomizations().size()) {
                                checkfor = pMain.getCustomizations().size();
                            } else {
                                checkfor = pj.getCustomizations().size();
                            }

                            if (matchedCust == checkfor && pMain.getOutletProductId().longValue() == pj.getOutletProductId().longValue()) {
                                p = pMain;
                                itr.remove();
                            }
                        }
                        // p stays set after the first match in this scan, so contains keeps it
                        // from being added twice.
                        if (p != null) {
                            if (!productList.contains(p)) {
                                productList.add(p);
                            }
                        }
                    }
                }
            }
        }
        return productList;
    }

    /**
     * Get TOTAL QUANTITY OF PRODUCT IN A ORDER THAT COINTAINS MATCHING CUSTOMISATION
     * FOR A PRODUCT FROM MAP IN A PARTICULAR ORDERID
     *
     * @param orderId
     * @param productTo
     * @return quantity of a product
     */
    private synchronized int getProductQtyWithCustomization(long orderId, Product productTo) {
        // Counts the entries in orderMap with the same outlet product id as productTo and a
        // customization set that passes the same count rule used in getProductsWithoutDuplicate.
        int qty = 0;
        if (orderMap.containsKey(orderId)) {
            for (Product p : orderMap.get(orderId).getProducts()) {
                if (p.getOutletProductId().longValue() == productTo.getOutletProductId().longValue()) {
                    int matchedCust = 0;
                    for (Customization c : productTo.getCustomizations()) {
                        for (Customization pc : p.getCustomizations()) {
                            if (c.getOutletProductId().longValue() == pc.getOutletProductId().longValue()) {
                                matchedCust++;
                                break;
                            }
                        }
                    }
                    int checkfor = 0;
                    if (productTo.getCustomizations().size() > p.getCustomizations().size()) {
                        checkfor = productTo.getCustomizations().size();
                    } else {
                        checkfor = p.getCustomizations().size();
                    }

                    // For example, two entries with customizations {x} and one with {x, y} give a
                    // quantity of 2 for a productTo with {x}.
                    if (matchedCust == checkfor) {
                        qty++;
                    }
                }
            }
        }
        return qty;
    }

    /**
     * Get string of customization added in product
     */
    private String getCustomization(Product product) {
        // For names "Cheese" and "Olive" the builder becomes "(Cheese, Olive, ". Cutting at the
        // last comma and closing gives "(Cheese, Olive)".
        StringBuilder builder = new StringBuilder("(");
        for (Customization c : product.getCustomizations()) {
            builder.append(c.getName()).append(", ");
        }

        String customization = "";
        // With no customizations the builder is just "(", so an empty string is returned and the
        // product name shows alone.
        if (builder.length() > 1) {
            customization = builder.substring(0, builder.lastIndexOf(",")) + ")";
        }
        return customization;
    }

    /**
     * Get Customization Total Price
     */
    private double getCustomizationTotalPrice(Product product) {
        // Sums customization prices only; the product's own price is added by the caller.
        double price = 0.0;
        for (Customization c : product.getCustomizations()) {
            price += c.getPrice();
        }
        return price;
    }

    /**
     * Holds one row's child views. ButterKnife.bind fills the annotated fields from the row view
     * on construction.
     */
    static class ViewHolder {
        public ViewHolder (View view) {
            ButterKnife.bind(this, view);
        }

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

    }
}
