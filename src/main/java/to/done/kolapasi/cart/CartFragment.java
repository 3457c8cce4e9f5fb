/*
 * Shows the shopping cart for one outlet: the item list, the totals, and a message about closing
 * or the minimum order, with checkout enabled only when an order can go ahead. setOutlet must be
 * called first, because onCreateView and every cart update read the outlet's id and minimum
 * amount. onAttach takes the database and network services from the application object.
 * onCreateView registers a listener on the shared Cart, so each cart change re-evaluates the
 * totals, message and buttons and rebuilds the list adapter. The listener is removed in
 * onDestroyView, and subclasses decide what checkout does through onProceed.
 */
package to.done.kolapasi.cart;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import java.util.Calendar;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.cart.Cart;
import to.done.lib.cart.CartListener;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Product;
import to.done.lib.network.RequestService;
import to.done.lib.ui.FontEditText;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.slidingpanel.SlidingUpPanelLayout;
import to.done.lib.utils.Toolbox;

public abstract class CartFragment extends Fragment {

    private static final String TAG = CartFragment.class.getSimpleName();

    //dependencies
    protected DBManager dbManager;
    protected RequestService requestService;
    protected Cart cart = Cart.getInstance();
    protected Context context;
    private CartAdapter cartAdapter;
    private Outlet outlet;


    //helper variables
    private List<Product> products;
    private String outletMessage;
    /**
     * Read once in initilizeValues through isOutletOpenNow and not re-read on later cart changes,
     * so it reflects the moment the view was set up.
     */
    private boolean isOutletOpen;

    private Handler handler = new Handler();

    //views
    @Bind(R.id.rel_cart)
    public RelativeLayout relCartQtyView;

    @Bind(R.id.tv_bottom_bar_total_quantity)
    public FontTextView tvBottomBarTotalQuantity;

    @Bind(R.id.tv_bottom_bar_total_cost)
    public FontTextView tvBottomBarTotalCost;

    @Bind(R.id.tv_your_cart)
    public FontTextView tvYourCart;

    @Bind(R.id.rel_no_item)
    public RelativeLayout relNoItems;

    @Bind(R.id.tv_checkout)
    public FontTextView tvCheckout;

    @Bind(R.id.tv_cart_total)
    public FontTextView tvCartTotal;

    @Bind(R.id.cart_list)
    public ListView cartListView;

    @Bind(R.id.sliding_layout)
    public SlidingUpPanelLayout slidingUpPanelLayout;

    @Bind(R.id.tv_order_msg)
    public FontTextView tvOrderMsg;

    @Bind(R.id.rel_cart_detail)
    public RelativeLayout cartDetail;

    @Bind(R.id.tv_order_comments)
    public FontEditText edtOrderNote;

    @Bind(R.id.til_order_note)
    public TextInputLayout tilOrderNote;

    @Bind(R.id.quick_checkout)
    public FontTextView quickCheckout;

    @Bind(R.id.view_one)
    public View viewOne;


    /**
     * Runs when checkout goes ahead from either tvCheckout or quickCheckout; subclasses supply the
     * next step.
     */
    public abstract void onProceed();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // Set things up that can be set up before the views are made
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) context.getApplicationContext()).getRequestService();
    }

    /**
     * Runs on every cart change against the bound views and the outlet, so both must be in place.
     * It is registered in onCreateView and unregistered in onDestroyView.
     */
    CartListener cartListener = new CartListener() {

        @Override
        public void onCartChange() {
            Toolbox.LOG(TAG, "cart listener called");

            tvBottomBarTotalQuantity.setText("" + cart.getProductsCount(outlet.getId()));
            tvBottomBarTotalCost.setText("₹" + Toolbox.formatDecimal(cart.getTotal()));

            // A total of zero or less counts as an empty cart and takes the else branch below.
            if (cart.getTotal() > 0) {
                tvCartTotal.setText("₹" + Toolbox.formatDecimal(cart.getTotal()));
                relNoItems.setVisibility(View.GONE);
                cartDetail.setVisibility(View.VISIBLE);
                cartListView.setVisibility(View.VISIBLE);

                // open status 0 means the outlet is closed
                if (outlet.getOutletOpenStatus() == 0) {
                    outletMessage = dbManager.getOutletCloseMessage(outlet.getId(), Calendar.getInstance()).getOutletMessage();
                    tvOrderMsg.setText(outletMessage);
                    toggleMsg();
                } else if (!isOutletOpen) {
                    tvOrderMsg.setText("Sorry, the outlet is closed but you can pre-order");
                    toggleMsg();
                } else if (cart.getTotal() >= (outlet.getMinOrderAmnt())) {
                    if (tvOrderMsg.getVisibility() == View.VISIBLE) {
                        tvOrderMsg.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                        tvOrderMsg.setVisibility(View.GONE);
                    }
                    if (!tvCheckout.isEnabled()) {
                        tvCheckout.setEnabled(true);
                    }
                } else {
                    toggleMsg();
                }
            } else {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                tvOrderMsg.setVisibility(View.GONE);
                relNoItems.setVisibility(View.VISIBLE);
                tvCheckout.setEnabled(false);
                cartListView.setVisibility(View.GONE);
                cartDetail.setVisibility(View.GONE);
            }

            // The adapter is rebuilt after every change, on both the empty and non-empty paths, so
            // the list matches the cart.
            updateCartView();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        cart.addCartListener(cartListener);


        initilizeValues();
        // These starting panels follow the order count, while later updates in the listener follow
        // the total instead.
        if (cart.getOrdersCount() > 0) {
            relNoItems.setVisibility(View.GONE);
            cartDetail.setVisibility(View.VISIBLE);
        } else {
            relNoItems.setVisibility(View.VISIBLE);
            cartDetail.setVisibility(View.GONE);
        }


        tilOrderNote.setHint("Order Notes (eg: no mushrooms)");
        edtOrderNote.setHint("Order Notes (eg: no mushrooms)");

        tvCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProceed();
            }
        });

        quickCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button checks the minimum itself rather than relying on tvCheckout's
                // enabled state. %d needs an integral value, hence longValue() on the minimum
                // amount.
                if (cart.getTotal() >= outlet.getMinOrderAmnt()) {
                    onProceed();
                } else {
                    Toolbox.showMessageBar(context, null, String.format("Minimum order amount for this outlet is ₹%d. Please add more items to the cart.", outlet.getMinOrderAmnt().longValue()), 4, 1);
                }
            }
        });


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartView();
    }


    /**
     * Builds a fresh CartAdapter each time from the outlet's products with duplicates removed,
     * instead of updating the old one. Called from onResume and after each cart change.
     */
    private void updateCartView() {
        //Get products and set up the cart adapter
        products = cart.getProductsWithoutDuplicate(outlet.getId());
        cartAdapter = new CartAdapter(context, outlet.getId(), products);
        cartListView.setAdapter(cartAdapter);
    }

    /**
     * Fills the views from the current cart before any change event arrives, and takes the
     * open-now snapshot. getOutlet() here needs setOutlet to have been called already.
     */
    private void initilizeValues() {
        tvYourCart.setVisibility(View.INVISIBLE);
        tvBottomBarTotalQuantity.setText("" + cart.getProductsCount(getOutlet().getId()));
        tvBottomBarTotalCost.setText("₹" + Toolbox.formatDecimal(cart.getTotal()));
        tvCartTotal.setText("₹" + Toolbox.formatDecimal(cart.getTotal()));
        tvOrderMsg.setVisibility(View.GONE);

        tvOrderMsg.setText(String.format("Minimum order amount for this outlet is ₹%d. Please add more items to the cart.", outlet.getMinOrderAmnt().longValue()));

        isOutletOpen = dbManager.isOutletOpenNow(outlet.getId());

    }

    /*
Shows the order message and disables checkout; used when the total is below the minimum amount or the outlet is closed.
*/
    private void toggleMsg() {
        // Checking visibility first means the fade-in plays only while the message is hidden, so
        // repeated calls from the listener do not restart it.
        if (tvOrderMsg.getVisibility() == View.GONE) {
            tvOrderMsg.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            tvOrderMsg.setVisibility(View.VISIBLE);
        }
        if (tvCheckout.isEnabled()) {
            tvCheckout.setEnabled(false);
        }
    }

    public Outlet getOutlet() {
        return outlet;
    }

    public void setOutlet(Outlet outlet) {
        this.outlet = outlet;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the shared Cart would keep calling onCartChange on views that no longer
        // exist.
        cart.removeCartListener(cartListener);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
