/*
 * Hosts a SingleProductPagerFragment for one outlet or category and handles the toolbar's search
 * and filter actions. The launch extras are passed straight through as the fragment's arguments.
 * Filter choices are kept in this activity's fields: they go to ProductFilterActivity when the
 * filter action is tapped, and come back in onActivityResult under request code 2, where they are
 * also forwarded to the fragment. A local "filter_applied" broadcast updates the filter badge, so
 * its receiver is registered in onCreate and unregistered in onDestroy. Two static flags, exposed
 * through public static setters, decide what back does: collapse the panel, close the filter,
 * confirm clearing the cart, or leave.
 */
package to.done.kolapasi.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.kolapasi.cart.CartFragment;
import to.done.kolapasi.product.SingleProductPagerFragment;
import to.done.lib.cart.Cart;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.slidingpanel.SlidingUpPanelLayout;
import to.done.lib.utils.Toolbox;

public class SingleProductActivity extends AppBaseActivity {

    private Context context;
    private final static String TAG = ProductActivity.class.getSimpleName();
    private String outletName, categoryName;
    private FragmentManager fragmentManager;
    private SingleProductPagerFragment frag;
    private Long outletId;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private FontTextView tvActionFilter;
    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them; onBackPressed checks it first and collapses the panel instead of leaving.
     */
    private static boolean IS_SLIDING_UP_EXPANDED;
    /**
     * When true, back sends a "filters" local broadcast instead of leaving and then clears the
     * flag.
     */
    private static boolean IS_FILTER_EXPANDED;
    /**
     * Filter choices last returned by ProductFilterActivity; they start at 0 and are sent back on
     * each filter launch so the filter screen reopens with the same choices.
     */
    private int checkedPriAscDscId, checkedPriRanId, checkedAttrId, attrId;
    private double minPrice, maxPrice;
    private boolean isChildCategory;
    /**
     * Stays 0 until a filter result arrives; after that it is -1 whenever the result carries no
     * "sort_price_asc".
     */
    private int sortPrice;
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_single_product);
        ButterKnife.bind(this);
        resources = getResources();

        setAppActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Register for the particular broadcast based on ACTION string
        IntentFilter filter = new IntentFilter("filter_applied");
        LocalBroadcastManager.getInstance(this).registerReceiver(filterReceiver, filter);


        // With no extras the fields keep their defaults and the fragment receives null arguments.
        Bundle bdl = getIntent().getExtras();

        if (bdl != null) {
            outletName = bdl.getString("outlet_name");
            // Bundle.getLong yields 0 when "outlet_id" is absent from a non-null bundle.
            outletId = bdl.getLong("outlet_id");
            isChildCategory = bdl.getBoolean("get_child_category");
            categoryName = bdl.getString("category_name");
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        frag = new SingleProductPagerFragment();
        frag.setArguments(bdl);

        // replace leaves exactly one pager fragment in the container, tagged "products"; frag is
        // kept so onActivityResult can forward filter results to it.
        ft.replace(R.id.container, frag, "products");
        ft.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The title, home button and colour changes are posted with a 100 ms delay, so they run
        // after the current resume work. isChildCategory chooses the category name over the outlet
        // name as the title.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isChildCategory) {
                    Toolbox.changeActionBarTitle(context, categoryName, getResources().getString(R.string.select_menu));
                } else {
                    Toolbox.changeActionBarTitle(context, outletName, getResources().getString(R.string.select_menu));
                }
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.action_bar_trans, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_page, menu);

        final MenuItem item = menu.findItem(R.id.action_filter);
        // Swaps the filter item's icon for a custom layout that holds an icon and a badge text;
        // tvActionFilter is kept so filterReceiver can change the badge later.
        MenuItemCompat.setActionView(item, R.layout.action_filter_badge_layout);
        View view = MenuItemCompat.getActionView(item)
                .findViewById(R.id.rel_action_filter);
        ImageView imageView = (ImageView) MenuItemCompat.getActionView(item)
                .findViewById(R.id.ic_filter);
        imageView.setColorFilter(getResources().getColor(R.color.ab_tint_color), PorterDuff.Mode.DST);
        tvActionFilter = (FontTextView) MenuItemCompat.getActionView(item)
                .findViewById(R.id.tv_action_filter);
        // Taps on a custom action view do not reach onOptionsItemSelected on their own, so this
        // listener calls it directly with the same item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);

            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // The search screen is scoped to this outlet through "outlet_id".
                Intent intent = new Intent(this, SearchResultsActivity.class);
                intent.putExtra("outlet_id", outletId);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;

            case R.id.action_filter:
                // Packs the current filter choices so the filter screen opens with them; request
                // code 2 is the code that onActivityResult matches to read the new choices back.
                Intent filterIntent = new Intent(this, ProductFilterActivity.class);
                Bundle bdl = new Bundle();
                bdl.putLong("outlet_id", outletId);
                bdl.putInt("checked_attribute_id", checkedAttrId);
                bdl.putInt("checked_price_range_id", checkedPriRanId);
                bdl.putInt("checked_price_asc_dsc_id", checkedPriAscDscId);
                bdl.putInt("attribute_id", attrId);
                bdl.putDouble("price_range_min", minPrice);
                bdl.putDouble("price_range_max", maxPrice);
                bdl.putInt("sort_price_asc", sortPrice);
                filterIntent.putExtras(bdl);
                startActivityForResult(filterIntent, 2);
                overridePendingTransition(R.anim.bottom_to_top_enter, R.anim.no_exit);
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    public static boolean isIsSlidingUpExpanded() {
        return IS_SLIDING_UP_EXPANDED;
    }

    public static void setIsSlidingUpExpanded(boolean isSlidingUpExpanded) {
        IS_SLIDING_UP_EXPANDED = isSlidingUpExpanded;
    }

    public static boolean isFilterExpanded() {
        return IS_FILTER_EXPANDED;
    }

    public static void setIsFilterExpanded(boolean isFilterExpanded) {
        IS_FILTER_EXPANDED = isFilterExpanded;
    }

    /**
     * Sets the badge from the "filters_type" extra: 1 and 2 set a selected background, 3 sets a
     * currency symbol as text, and 5 clears both text and background. Any other value, including
     * the -1 used when the extra is missing, leaves the badge as it is.
     */
    private BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra("filters_type", -1);

            switch (id) {
                case 1:
                    tvActionFilter.setBackground(getResources().getDrawable(R.drawable.filter_nonveg_selected));
                    break;
                case 2:
                    tvActionFilter.setBackground(getResources().getDrawable(R.drawable.filter_veg_selected));
                    break;
                case 3:
                    tvActionFilter.setText("₹");
                    break;
                case 5:
                    tvActionFilter.setText("");
                    tvActionFilter.setBackground(null);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(filterReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back acts only while the container holds a SingleProductPagerFragment. The steps run in
        // this order: an expanded panel is collapsed; a non-empty cart outside a child category
        // asks before clearing; an open filter is closed by broadcast; only then does the default
        // back run.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        Toolbox.LOG(TAG, isIsSlidingUpExpanded() + "");
        if (currentFragment != null && currentFragment instanceof SingleProductPagerFragment) {
            if (isIsSlidingUpExpanded()) {
                ((CartFragment) currentFragment).slidingUpPanelLayout
                        .setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                setIsSlidingUpExpanded(false);
            } else {
                // The cart check comes before the filter check. With items in the cart and the
                // filter open, back shows the dialog and leaves the filter flag set.
                if (Cart.getInstance().getOrders().entrySet().size() > 0 && !isChildCategory) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                    builder.setTitle(resources.getString(R.string.CLEAR_CART));
                    builder.setMessage(resources.getString(R.string.ALERT_MSG_CART_GOING_BACK));
                    builder.setPositiveButton(resources.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The cart is cleared only on confirmation, and the screen
                                    // finishes with it; cancel leaves both the cart and this
                                    // screen as they are.
                                    Cart.getInstance().clearCart();
                                    SingleProductActivity.this.finish();
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(resources.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    builder.show();
                } else if ((isFilterExpanded())) {
                    // The flag is cleared after the broadcast so that the next back press goes on
                    // to the default back.
                    Intent intent = new Intent("filters");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    setIsFilterExpanded(false);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Toolbox.LOG(TAG, "requestCode -- " + requestCode);
        // For request code 2 the returned intent goes to the fragment first. Its extras then
        // replace the stored choices, so the next filter launch reopens with them; missing extras
        // become 0, or -1 for sortPrice.
        switch (requestCode) {
            case 2:
                frag.updateFilter(intent);
                checkedAttrId = intent.getIntExtra("checked_attribute_id", 0);
                checkedPriAscDscId = intent.getIntExtra("checked_price_asc_dsc_id", 0);
                checkedPriRanId = intent.getIntExtra("checked_price_range_id", 0);
                attrId = intent.getIntExtra("attribute_id", 0);
                minPrice = intent.getDoubleExtra("price_range_min", 0);
                maxPrice = intent.getDoubleExtra("price_range_max", 0);
                sortPrice = intent.getIntExtra("sort_price_asc", -1);
                break;
        }
    }
}
