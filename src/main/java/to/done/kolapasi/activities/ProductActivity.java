/*
 * Shows an outlet's products through ProductPagerFragment and links that screen to a filter
 * screen, a search screen and the shared cart. onCreate passes the intent extras straight to the
 * pager fragment. The filter menu item opens ProductFilterActivity for a result, and
 * onActivityResult hands that result back to the same fragment through updateFilter. The back key
 * is intercepted: it collapses the sliding cart panel when the static flag says it is open, asks
 * before throwing away a non-empty cart, and otherwise clears the filter and leaves.
 */
package to.done.kolapasi.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.kolapasi.cart.CartFragment;
import to.done.kolapasi.product.ProductFilterBean;
import to.done.kolapasi.product.ProductPagerFragment;
import to.done.kolapasi.product.SingleProductPagerFragment;
import to.done.lib.cart.Cart;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.slidingpanel.SlidingUpPanelLayout;
import to.done.lib.utils.Toolbox;

/**
 * This activity hosts the product fragments, starting with ProductPagerFragment.
 */
public class ProductActivity extends AppBaseActivity {
    private static final String TAG = ProductActivity.class.getSimpleName();

    /**
     * This field is static, so its value is shared by all ProductActivity instances for the life
     * of the process; the public setter lets other code mark the panel open, and onBackPressed
     * resets it to false.
     */
    private static boolean IS_SLIDING_UP_EXPANDED = false; // Keeps track of the sliding up panel
    private static boolean IS_FILTER_EXPANDED = false;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private int minPrice;
    private int maxPrice;
    private int sortPrice;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Kept so onActivityResult reaches the same pager fragment that onCreate placed in the
     * container.
     */
    private ProductPagerFragment frag;
    /**
     * Stays null when the intent has no extras; otherwise getLong gives 0 if "outlet_id" is
     * absent.
     */
    private Long outletId;
    private Resources resources;
    private FontTextView tvActionFilter;
    private String outletName;
    private int attrId;
    private String categoryName;
    private int checkedAttrId;
    private int checkedPriRanId;
    private int checkedPriAscDscId;
    /**
     * When true, the title shows categoryName instead of outletName, and going back skips the
     * clear-cart prompt.
     */
    private boolean isChildCategory;

    public static boolean isIsSlidingUpExpanded() {
        return IS_SLIDING_UP_EXPANDED;
    }

    public static void setIsSlidingUpExpanded(boolean isSlidingUpExpanded) {
        IS_SLIDING_UP_EXPANDED = isSlidingUpExpanded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The theme has to be set before setContentView, so the inflated layout and toolbar pick
        // it up.
        setTheme(R.style.DoneTheme_Trans);
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);
        resources = getResources();


        //change toolbar back button color
        Drawable d = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        d.setColorFilter(
                ContextCompat.getColor(context, R.color.ab_product_screen_tint_color),
                PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationIcon(d);

        setAppActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle bdl = getIntent().getExtras();
        if (bdl != null) {
            outletName = bdl.getString("outlet_name");
            outletId = bdl.getLong("outlet_id");
            isChildCategory = bdl.getBoolean("get_child_category");
            categoryName = bdl.getString("category_name");
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        frag = new ProductPagerFragment();
        // The whole extras bundle, which may be null, becomes the fragment's arguments, so the
        // fragment sees the same outlet and category keys.
        frag.setArguments(bdl);
        ft.replace(R.id.container, frag, "products");
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isChildCategory) {
                    Toolbox.changeActionBarTitle(context, categoryName, null);
                }
                else {
                    Toolbox.changeActionBarTitle(context, outletName, null);
                }
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.color_primary, 1);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_page, menu);

        final MenuItem item = menu.findItem(R.id.action_filter);
        // The filter item uses a custom layout; its tv_action_filter text view is kept in a field.
        MenuItemCompat.setActionView(item, R.layout.action_filter_badge_layout);
        View view = MenuItemCompat.getActionView(item).findViewById(R.id.rel_action_filter);
        tvActionFilter = (FontTextView) MenuItemCompat.getActionView(item).findViewById(R.id.tv_action_filter);

        MenuItem search = menu.findItem(R.id.action_search);
        Drawable d = getResources().getDrawable(R.drawable.ic_search);
        d.setColorFilter(
                ContextCompat.getColor(context, R.color.ab_product_screen_tint_color),
                PorterDuff.Mode.MULTIPLY);
        search.setIcon(d);

        // Taps on a custom action view are not routed to onOptionsItemSelected, so this listener
        // forwards the click by hand with the same item.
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
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.action_filter:
                // Request code 2 matches the result code that ProductFilterActivity returns; only
                // outlet_id is sent to the filter screen.
                Intent intent = new Intent(this, ProductFilterActivity.class);
                Bundle bdl = new Bundle();
                bdl.putLong("outlet_id", outletId);
                intent.putExtras(bdl);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.bottom_to_top_enter, R.anim.no_exit);
                break;

            case R.id.action_search:
                Intent search = new Intent(this, SearchResultsActivity.class);
                // Search is opened without waiting for a result, with a cross-fade instead of the
                // slide-up.
                search.putExtra("outlet_id", outletId);
                startActivity(search);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does anything only while the container holds one of the two product pager
        // fragments.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        Toolbox.LOG(TAG, "" + isIsSlidingUpExpanded());
        if (currentFragment != null
                && (currentFragment instanceof ProductPagerFragment
                || currentFragment instanceof SingleProductPagerFragment)) {
            // If the cart panel is open, one press only collapses it and clears the flag, so the
            // next press reaches the cart check.
            if (isIsSlidingUpExpanded()) {
                ((CartFragment) currentFragment).slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                setIsSlidingUpExpanded(false);
            }
            else if (Cart.getInstance().getOrders().entrySet().size() > 0 && !isChildCategory) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                builder.setTitle(resources.getString(R.string.CLEAR_CART));
                builder.setMessage(resources.getString(R.string.ALERT_MSG_CART_GOING_BACK));
                builder.setPositiveButton(resources.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Cart.getInstance().clearCart();
                                ProductFilterBean.getInstance().clearFilter();
                                finish();
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton(resources.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
            else {
                // ProductFilterBean is a singleton, so clearing it here resets the filter for
                // whatever reads it next.
                ProductFilterBean.getInstance().clearFilter();
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every result reaches the pager fragment, whatever its request or result code, even when
        // the intent is null.
        frag.updateFilter(intent);
    }
}
