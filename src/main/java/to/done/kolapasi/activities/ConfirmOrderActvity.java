/*
 * Shows a ConfirmOrderFragment for the order being placed, and resets order state in the shared
 * Cart when the user leaves. onCreate binds the toolbar, reads outlet_name and outlet_id from the
 * intent extras when they are present, and hands the same bundle to the fragment as its arguments.
 * onResume later titles the bar with the confirm_order string. onBackPressed is reached by the
 * back key or the toolbar navigation button. It clears the coupon codes on the cart and on each of
 * its orders, the stored check-order response, and the user's address.
 */
package to.done.kolapasi.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Map;

import to.done.kolapasi.R;
import to.done.kolapasi.order.ConfirmOrderFragment;
import to.done.lib.cart.Cart;
import to.done.lib.database.entities.order.Order;
import to.done.lib.utils.Toolbox;

/**
 * Activity to show the order details
 */
public class ConfirmOrderActvity extends AppBaseActivity {
    private Context context;
    private FragmentManager fragmentManager;
    private String outletName;
    private long outletId;

    private Cart cart;

    @Bind(R.id.toolbar)
	Toolbar toolbar;

	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context = this;

        this.setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
	    setAppActionBar(toolbar);
	    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    ConfirmOrderActvity.this.onBackPressed();
		    }
	    });

		Bundle bdl = getIntent().getExtras();
		// Extras are optional. Without them outletName stays null, outletId stays 0, and the
		// fragment gets null arguments.
		if (bdl!=null) {
            outletName = bdl.getString("outlet_name");
            outletId = bdl.getLong("outlet_id");
		}
        fragmentManager = getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();

        cart = Cart.getInstance();
        ConfirmOrderFragment frag = new ConfirmOrderFragment();
        // The fragment receives the whole extras bundle, so every key the caller put in the intent
        // reaches it.
        frag.setArguments(bdl);

        ft.replace(R.id.container, frag, "confirm_order");
        ft.commit();
    }

	@Override
	protected void onResume() {
		super.onResume();
		Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Toolbox.changeActionBarTitle(context, getResources().getString(R.string.confirm_order), null);
		    	Toolbox.changeActionBarButton(context, 2);
		    	Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
		    	getAppActionBar().setDisplayHomeAsUpEnabled(true);
		    	getAppActionBar().setDisplayShowHomeEnabled(true);
			}
		}, 100);
	}

    @Override
    public void onBackPressed(){
        // The superclass handling runs first, so the cart is reset after back navigation has
        // already begun.
        super.onBackPressed();
        cart.setCouponCode(null);
        Map<Long, Order> orders = cart.getOrders();
        // Coupons are cleared on each order as well as on the cart; null entries in the map are
        // skipped.
        for(long outletId: orders.keySet()){
            Order o = orders.get(outletId);
            if(o!=null){
                cart.setCouponCode(null);
                o.setCouponCode(null);
            }
        }
        cart.setCheckOrderResponse(null);
        // The cart may hold no user, so the address is cleared only when a user is set.
        if(Cart.getInstance().getUser()!=null) {
            Cart.getInstance().getUser().setAddress(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
