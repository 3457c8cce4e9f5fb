/*
 * Shows a ProductCustomizationFragment for one product and, when the
 * show_customization_price_in_bar resource is true, a price item in the action bar. onCreate reads
 * product_price and product_name from the extras and passes the bundle to the fragment. A local
 * broadcast with action intent_update_cust_price carries an update_cust_price amount.
 * updateCustPrice adds that amount to the base price and retitles the price item with the sum.
 * onResume registers the receiver and titles the bar from productName, and onDestroy unregisters
 * the receiver.
 */
package to.done.kolapasi.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.kolapasi.customization.ProductCustomizationFragment;
import to.done.lib.utils.Toolbox;

/**
 * Activity to show the details of items
 */
public class CustomizationActivity extends AppBaseActivity {
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Base price from the extras. The menu item shows this plus the latest broadcast amount, never
     * a running sum of amounts.
     */
    private double productPrice;
    private String productName;
	/**
	 * Kept from onCreateOptionsMenu so updateCustPrice can find the price item; it is null until
	 * the menu has been created.
	 */
	private Menu menu;

	@Bind(R.id.toolbar)
    Toolbar toolbar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
        this.setContentView(R.layout.activity_customization);
        ButterKnife.bind(this);
	    setAppActionBar(toolbar);
	    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    CustomizationActivity.this.onBackPressed();
		    }
	    });

        fragmentManager = getSupportFragmentManager();
		Bundle bdl = getIntent().getExtras();
		if(bdl!=null){
			// product_price arrives as a string and must parse as a number; a missing or
			// non-numeric value makes parseDouble throw, and onCreate fails.
			productPrice = Double.parseDouble(bdl.getString("product_price"));
			productName = bdl.getString("product_name");
		}
			// Runs even without extras; in that case the fragment gets null arguments and the base
			// price stays 0.
			ProductCustomizationFragment frag = new ProductCustomizationFragment();
		 	frag.setArguments(bdl);
		 	fragmentManager.beginTransaction().replace(R.id.container, frag).commit();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Price updates are received only from this point on, so broadcasts sent before the first
		// resume are not seen.
		LocalBroadcastManager.getInstance(context).registerReceiver(updatePriceReciever, new IntentFilter("intent_update_cust_price"));
		Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Toolbox.changeActionBarTitle(context, "Customize Your", productName);
		    	Toolbox.changeActionBarButton(context, 2);
		    	Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
		    	getAppActionBar().setDisplayHomeAsUpEnabled(true);
		    	getAppActionBar().setDisplayShowHomeEnabled(true);
			}
		}, 100);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		LocalBroadcastManager.getInstance(context).unregisterReceiver(updatePriceReciever);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customization, menu);
        MenuItem updateCustPriceItem = menu.findItem(R.id.action_update_cust_price);
        if (getResources().getBoolean(R.bool.show_customization_price_in_bar)) {
        	// Shows the base price alone with the rupee sign; for example, 120.0 becomes the title
        	// "₹120.0".
        	updateCustPriceItem.setTitle("\u20B9"+String.valueOf(productPrice));
        } else {
        	updateCustPriceItem.setVisible(false);
        }

        return true;
    }
    
    /**
     * Update the customization price
     * @param updated_price
     */
    private void updateCustPrice(double updated_price) {
    	try{
	    	MenuItem updateCustPriceItem = menu.findItem(R.id.action_update_cust_price);
	        if (getResources().getBoolean(R.bool.show_customization_price_in_bar)) {
	        	// Example: a base of 120.0 and a broadcast amount of 30.5 give 150.5, shown as
	        	// "₹150.5". A later amount of 10.0 gives 130.0, not 160.5.
	        	double total_price = updated_price + productPrice;
	        	updateCustPriceItem.setTitle("\u20B9"+String.valueOf(total_price));
	        } else {
	        	updateCustPriceItem.setVisible(false);
	        }
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }

    BroadcastReceiver updatePriceReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without this extra yields 0, which resets the title to the base price.
			double amount = intent.getDoubleExtra("update_cust_price", 0);
			updateCustPrice(amount);
		}
	};

	@Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called right after finish, so the custom exit animation pair replaces the default
        // closing transition.
        overridePendingTransition(R.anim.no_exit, R.anim.right_to_left_exit);
    }
}
