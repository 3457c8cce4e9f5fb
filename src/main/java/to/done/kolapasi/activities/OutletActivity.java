/*
 * Hosts the outlet-browsing screens in one fragment container, under a toolbar and a navigation
 * drawer. onCreate clears the shared cart and product filter, binds views, sets up back-stack
 * handling and places the first outlet fragment. Later screens are swapped in by the receiver from
 * createScreenReceiver, which maps a screen id extra to a fragment and hands it to
 * replaceContainerWithFrag. The back-stack listener makes the toolbar button open the drawer when
 * the stack is empty and pop a fragment when it is not. The "is_login" preference drives the
 * drawer header greeting, the Login/Logout item and the sign-in prompt at startup.
 */
package to.done.kolapasi.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.customization.ProductCustomizationFragment;
import to.done.kolapasi.outlet.OutletByLocationFragment;
import to.done.kolapasi.outlet.OutletFragment;
import to.done.kolapasi.product.ProductFilterBean;
import to.done.kolapasi.product.ProductPagerFragment;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.ManualActionBarDrawerToggle;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;

public class OutletActivity extends AppBaseActivity {
    private static final String TAG = OutletActivity.class.getSimpleName();
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    // For navigation drawer
    @Bind(R.id.nav_view)
    NavigationView navigationView;
    private Context context;
    private View navigationHeaderView;
    private FragmentManager fragmentManager;
    private BroadcastReceiver screenEventReceiver;
    /**
     * Last screen id the screen receiver got; replaceContainerWithFrag reads it to name back-stack
     * entries, so the receiver sets it before calling that method.
     */
    private int currentScreenId;
    private ManualActionBarDrawerToggle myActionBarDrawerToggle;
    /**
     * Read from a boolean resource; decides which outlet fragment onCreate shows first.
     */
    private boolean isOutletLocationView;
    private Bundle savedInstanceState;
    private LayoutInflater inflater;
    private DBManager dbManager;
    private ActionBar ab;
    /**
     * Time in milliseconds of the previous back press at the root. It starts at 0, so the first
     * such press can never exit.
     */
    private long back_pressed;
    private Toast toast;
    /**
     * Cached "is_login" preference: read in onCreate for checkLogin and reread by each
     * updateNavHeader call.
     */
    private boolean isLogin;
    /**
     * Sign-in prompt built by checkLogin, kept in a field so its click listeners can dismiss it.
     */
    private AlertDialog dialog;
    private OutletByLocationFragment outletByLocationFragment;
    private OutletFragment outletFragment;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        context = this;
        setContentView(R.layout.activity_outlet);
        // Must follow setContentView so the bound ids exist in the inflated layout. It fills
        // drawerLayout, toolbar and navigationView through the generated binder.
        ButterKnife.bind(this);

        // Each creation of this activity starts with an empty cart and no product filters;
        // onResume empties the cart again.
        Cart.getInstance().clearCart();
        ProductFilterBean.getInstance().clearFilter();
        inflater = LayoutInflater.from(context);
        // Inflated once with no parent. updateNavHeader detaches and reattaches this same view on
        // every refresh instead of inflating a new one.
        navigationHeaderView = inflater.inflate(
                R.layout.layout_nav_drawer_header, null);
        isOutletLocationView = getResources().getBoolean(
                R.bool.show_outlet_location_selection);
        // Created before configureActionBar and the back-stack listener, because both use it.
        myActionBarDrawerToggle = new ManualActionBarDrawerToggle(this,
                drawerLayout, R.string.drawer_open, R.string.drawer_close);
        sharedPreferences = SharedPreferencesManager
                .getSharedPreferences(getApplicationContext());
        isLogin = sharedPreferences.getBoolean("is_login", false);

        dbManager = ((DoneApp) getApplicationContext()).getDbManager();
        fragmentManager = getSupportFragmentManager();

        // Runs after every back-stack change. Only the entry count matters: it decides whether the
        // toolbar button toggles the drawer or pops one fragment.
        fragmentManager
                .addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        int count = getSupportFragmentManager()
                                .getBackStackEntryCount();
                        Log.d(TAG, "STACK: " + count);
                        // Back at the root fragment: unlock the drawer, animate the icon back to
                        // the menu symbol and make the button open or close the drawer, as
                        // configureActionBar first set it.
                        if (count == 0) {
                            // show drawer
                            drawerLayout
                                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                            myActionBarDrawerToggle
                                    .setDrawerIndicatorEnabled(true);
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            getSupportActionBar().setHomeButtonEnabled(true);
                            myActionBarDrawerToggle.animateToMenu();
                            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d(TAG, "Navigation clicked");
                                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                                        drawerLayout.closeDrawers();
                                    } else {
                                        drawerLayout.openDrawer(Gravity.START);
                                    }
                                }
                            });
                        }

                        // Deeper than the root: lock the drawer shut and make the button pop one
                        // entry. The isUpArrow check skips the animation when the arrow already
                        // shows, for example when the count goes from 1 to 2.
                        if (count > 0) {
                            // disable
                            drawerLayout
                                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            if (!myActionBarDrawerToggle.isUpArrow()) {
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                getSupportActionBar().setHomeButtonEnabled(true);
                                myActionBarDrawerToggle.animateToBackArrow();
                                myActionBarDrawerToggle.syncState();
                            }
                            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d(TAG, "Navigation clicked");
                                    fragmentManager.popBackStack();
                                }
                            });
                        }
                    }
                });

        // Must come after myActionBarDrawerToggle is created, since it enables that toggle's
        // indicator.
        configureActionBar();

        //GCM information
        String title = getIntent().getStringExtra("arg_gcm_title");
        // A launch from a push notification carries a title and a message; a null or empty title
        // means no popup.
        if (title != null && !title.isEmpty()) {
            String msg = getIntent().getStringExtra("arg_gcm_msg");
            Log.e(TAG, "received msg:" + msg);
            showGCMPopup(title, msg);
        }

        // Only on a fresh start. After recreation the fragment manager restores the container's
        // fragment, and adding a new one here would replace it.
        if (savedInstanceState == null) {
            if (isOutletLocationView) {
                outletByLocationFragment = new OutletByLocationFragment();
                // Not put on the back stack, so the root fragment leaves the count at 0 and the
                // drawer stays usable.
                replaceContainerWithFrag(outletByLocationFragment, false, false, new Bundle());
            } else {
                outletFragment = new OutletFragment();
                replaceContainerWithFrag(outletFragment, false, false, new Bundle());
            }
        }

        // The prompt shows only when the resource enables login and "is_login" was false when
        // onCreate read it.
        if (getResources().getBoolean(R.bool.enable_login)) {
            checkLogin();
        }
    }

    /**
     * Called from every onResume, so the drawer matches the current preferences after returning
     * from other screens. It checks the first menu item, refreshes the header and login entries,
     * then installs a new item-click listener.
     */
    private void setUpNavigationView() {
        navigationView.getMenu().getItem(0).setChecked(true);
        final Menu menu = navigationView.getMenu();
        final MenuItem loginItem = menu.findItem(R.id.nav_login);

        updateNavHeader(loginItem, menu);

        // Hides both login items when the feature is off; updateNavHeader changes their visibility
        // only when it is on.
        if (!getResources().getBoolean(R.bool.enable_login)) {
            menu.findItem(R.id.nav_login).setVisible(false);
            menu.findItem(R.id.nav_change_password).setVisible(false);
        }

        // Listen to navigation drawer item clicks
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Offers, Referral, Wallet, Feedback, Social, About and Contact reuse this
                // PlaceHolderActivity intent with different title, place_holder and load_view
                // extras. The other items build their own intents.
                Intent intent = new Intent(OutletActivity.this, PlaceHolderActivity.class);
                switch (menuItem.getItemId()) {
                    case R.id.nav_offers:
                        intent.putExtra("title", "Offers");
                        intent.putExtra("place_holder", 13);
                        intent.putExtra("load_view", 1);
                        startActivityDelayed(intent);
                        break;

                    case R.id.nav_history:
                        intent = new Intent(OutletActivity.this, OrderHistoryActivity.class);
                        intent.putExtra("title", "History");
                        startActivityDelayed(intent);
                        break;

                    case R.id.nav_track_your_order:
                        Intent intentTrack = new Intent(OutletActivity.this, TrackOrderActivity.class);
                        intentTrack.putExtra("title", "History");
                        startActivityDelayed(intentTrack);
                        break;

                    case R.id.nav_referral:
                        intent.putExtra("title", "Referral");
                        startActivityDelayed(intent);
                        break;


                    case R.id.nav_wallet:
                        intent.putExtra("title", "Wallet");
                        startActivityDelayed(intent);
                        break;

                    case R.id.nav_feedback:
                        intent.putExtra("title", "Feedback");
                        intent.putExtra("place_holder", 11);
                        intent.putExtra("load_view", 1);
                        startActivityDelayed(intent);
                        break;

                    case R.id.nav_social:
                        intent.putExtra("title", "Social");
                        intent.putExtra("load_view", 2);
                        intent.putExtra("place_holder", 14);
                        startActivityDelayed(intent);
                        break;

                    case R.id.nav_about:
                        intent.putExtra("title", "About us");
                        intent.putExtra("load_view", 1);
                        intent.putExtra("place_holder", 12);
                        startActivityDelayed(intent);
                        break;

                    case R.id.nav_contact:
                        intent.putExtra("title", "Contact us");
                        intent.putExtra("load_view", 1);
                        intent.putExtra("place_holder", 15);
                        startActivityDelayed(intent);
                        break;

                    case R.id.nav_change_password:
                        Intent changePasswordIntent = new Intent(
                                OutletActivity.this,
                                ChangePasswordActivity.class);
                        startActivityDelayed(changePasswordIntent);
                        break;

                    case R.id.nav_login:

                        // The title that updateNavHeader last set decides the action: "Login"
                        // opens the login screen, anything else logs out. Logging out clears the
                        // stored name, the last mobile number and the login flag, deletes saved
                        // addresses, and then redraws the header so this item reads "Login" again.
                        if (loginItem.getTitle().equals("Login")) {
                            Intent loginIntent = new Intent(
                                    OutletActivity.this,
                                    LoginActivity.class);
                            startActivityDelayed(loginIntent);
                        } else {
                            // clean up shared prefernce
                            SharedPreferencesManager.writeString(context,
                                    "prefs_user_name", null);
                            SharedPreferencesManager.writeString(context,
                                    "last_used_mobile", null);
                            SharedPreferencesManager.writeBoolean(context,
                                    "is_login", false);
                            dbManager.deleteAllAddress();
                            updateNavHeader(loginItem, menu);
                        }
                        break;

                    case R.id.my_account:
                        Intent accountIntent = new Intent(
                                OutletActivity.this,
                                UserDetailsActivity.class);
                        accountIntent.putExtra("arg_from_nav_drawer", true);
                        startActivityDelayed(accountIntent);
                        break;

                    case R.id.nav_promotions:
                        Intent promotionsIntent = new Intent(
                                OutletActivity.this,
                                PromotionsActivity.class);
                        promotionsIntent.putExtra("title", "Promotions");
                        startActivityDelayed(promotionsIntent);
                        break;
                }
                // Runs for every item, including ids not matched above. Returning true marks the
                // tapped item as selected.
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    /**
     * Rebuilds the drawer header and the login-dependent items from shared preferences. The header
     * is removed first and added back at the end, so repeated calls from onResume and logout leave
     * only one copy of it.
     */
    private void updateNavHeader(MenuItem item, Menu menu) {
        navigationView.removeHeaderView(navigationHeaderView);
        FontTextView userGreeting = (FontTextView) ButterKnife
                .findById(navigationHeaderView, R.id.tv_greet);

        // Reread on each call because login and logout happen outside this method.
        isLogin = sharedPreferences.getBoolean("is_login", false);
        if (getResources().getBoolean(R.bool.enable_login)) {
            if (!isLogin) {
                userGreeting.setVisibility(View.GONE);
                item.setTitle("Login");
                item.setVisible(true);
                menu.findItem(R.id.nav_change_password).setVisible(false);

            } else {
                userGreeting.setVisibility(View.VISIBLE);
                // A missing name gives "Hi " with nothing after it.
                userGreeting.setText(String.format("Hi %s", sharedPreferences.getString("prefs_user_name", "")));
                item.setTitle("Logout");
                item.setVisible(true);
                menu.findItem(R.id.nav_change_password).setVisible(true);
            }
        }

        if (!getResources().getBoolean(R.bool.enable_login)) {
            // With login disabled, My account becomes visible once a mobile number is stored; this
            // method only ever makes it visible and never hides it.
            if (sharedPreferences
                    .getString("last_used_mobile", null) != null) {
                menu.findItem(R.id.my_account).setVisible(true);
            }
        }

        navigationView.addHeaderView(navigationHeaderView);

        // Refresh the menu list so the changed items are shown
        int count = navigationView.getChildCount();
        // Walks the NavigationView's direct children. Only a ListView child is refreshed: the
        // casts expect a header-wrapping adapter around a BaseAdapter. If no child is a ListView,
        // nothing is notified.
        for (int i = 0; i < count; i++) {
            View child = navigationView.getChildAt(i);
            if (child != null && child instanceof ListView) {
                ListView menuView = (ListView) child;
                HeaderViewListAdapter adapter = (HeaderViewListAdapter) menuView
                        .getAdapter();
                BaseAdapter wrapped = (BaseAdapter) adapter.getWrappedAdapter();
                wrapped.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts the activity with a fade after 500 ms. The closeDrawers and dismiss calls that follow
     * it in the callers therefore run before the new screen appears. The Handler posts to the
     * looper of the calling thread, which is the main thread for these callers.
     */
    private void startActivityDelayed(final Intent intent) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 500);
    }

    /**
     * Sets the toolbar as the action bar through AppBaseActivity, tints the menu icon by
     * multiplying it with ab_tint_color, and makes the navigation button toggle the drawer. That
     * is the same behaviour the back-stack listener restores at count 0.
     */
    private void configureActionBar() {
        setAppActionBar(toolbar);

        Drawable d = getResources().getDrawable(R.drawable.ic_menu);
        d.setColorFilter(getResources().getColor(R.color.ab_tint_color), PorterDuff.Mode.MULTIPLY);
        getSupportActionBar().setHomeAsUpIndicator(d);
        getAppActionBar().setDisplayShowHomeEnabled(true);
        myActionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        getAppActionBar().setDisplayHomeAsUpEnabled(true);
        getAppActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Navigation clicked");
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }


    /**
     * Builds and stores the screen-switching receiver and returns it for the caller to register.
     * It reads these extras: screen_id picks the fragment, animate defaults to true,
     * add_to_backstack defaults to false, and bundle_extra becomes the fragment's arguments.
     */
    public BroadcastReceiver createScreenReceiver() {
        screenEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int screenId = intent.getIntExtra("screen_id", -1);
                boolean animate = intent.getBooleanExtra("animate", true);
                Bundle bundle = intent.getBundleExtra("bundle_extra");
                // Stored before the switch, so the back-stack entry is named after this id. An
                // unmatched id, including the -1 default, still overwrites it but changes no
                // fragment.
                currentScreenId = screenId;

                boolean addToBackstack = intent.getBooleanExtra("add_to_backstack", false);

                Fragment fragment;
                switch (screenId) {

                    // Ids 2, 3 and 4 map to the outlet list, the product pager and product
                    // customization. Each case also records the id in the shared
                    // Constants.CURRENT_SCREEN.
                    case 2:
                        fragment = new OutletFragment();
                        replaceContainerWithFrag(fragment, addToBackstack, animate, bundle);
                        Constants.CURRENT_SCREEN = 2;
                        break;

                    case 3:
                        fragment = new ProductPagerFragment();
                        replaceContainerWithFrag(fragment, addToBackstack, animate, bundle);
                        Constants.CURRENT_SCREEN = 3;
                        break;

                    case 4:
                        fragment = new ProductCustomizationFragment();
                        replaceContainerWithFrag(fragment, addToBackstack, animate, bundle);
                        Constants.CURRENT_SCREEN = 4;
                        break;
                }
            }
        };
        return screenEventReceiver;
    }

    /**
     * Replaces whatever R.id.container holds with frag. A null bundle leaves frag's existing
     * arguments alone. The custom animations cover both entering and popping back. With
     * addToBackstack the entry is named from currentScreenId: screen 3 gives "screen_id_3", and
     * the listener then shows the back arrow.
     */
    private void replaceContainerWithFrag(Fragment frag, boolean addToBackstack, boolean animate, Bundle b) {
        Toolbox.LOG(TAG, "Replacing fragment, animate=" + animate + " backstack=" + addToBackstack);
        if (b != null)
            frag.setArguments(b);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (animate)
            ft.setCustomAnimations(R.anim.right_to_left_enter, R.anim.right_to_left_exit, R.anim.left_to_right_enter, R.anim.left_to_right_exit);

        ft.replace(R.id.container, frag);
        if (addToBackstack)
            ft.addToBackStack("screen_id_" + currentScreenId);
        // commit only schedules the transaction; the back-stack listener fires once it executes.
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Drawable d = ContextCompat.getDrawable(context, R.drawable.ic_delivery);
        d.setColorFilter(ContextCompat.getColor(context, R.color.primaryText), PorterDuff.Mode.MULTIPLY);
        // Redone on every resume, so login, logout and account changes made on other screens show
        // up in the drawer.
        setUpNavigationView();
        // Posted 100 ms later, so it runs after the resume pass. It resets the title to "Select
        // location", the button style and a transparent background every time, whichever fragment
        // is showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.changeActionBarTitle(context, "Select location", null);
                Toolbox.changeActionBarButton(context, 1);
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
            }
        }, 100);
        // The cart is emptied on every return to this activity, not only when it is created.
        Cart.getInstance().clearCart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, otherwise pops one fragment, and only at the root
        // counts toward exiting.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            Toolbox.LOG(TAG, "Navigation drawer:Handling back press");
            drawerLayout.closeDrawers();
        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            Log.i("MainActivity", "popping backstack");
            fragmentManager.popBackStack();
        } else {
            // Exit only when back is pressed twice within two seconds
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                finish();
            } else {
                if (toast != null) {
                    toast.cancel();
                }
                Toolbox.showMessageBar(OutletActivity.this, null, "Press back again to exit", 4, 3);
            }
            // Recorded after every press at the root. Presses at 0 and 1500 ms exit, because 0 +
            // 2000 > 1500. Presses at 0 and 2500 ms only show the message again and restart the
            // window from 2500.
            back_pressed = System.currentTimeMillis();
        }
    }

    /**
     * Logs a screen view to analytics, then shows a dialog whose only button dismisses it. The
     * title and message are passed through WordUtils.capitalizeFully first.
     */
    public void showGCMPopup(String title, String msg) {
        GoogleAnalyticsManager.sendScreenView(this, "Notification Screen");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
        builder.setTitle(WordUtils.capitalizeFully(title))
                .setMessage(WordUtils.capitalizeFully(msg))
                .setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * to check signin or signup
     */
    public void checkLogin() {
        // Uses isLogin as onCreate read it. The dialog cannot be cancelled with back or an outside
        // tap, so the user must pick one of the three choices.
        if (!isLogin) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);

            View view = LayoutInflater.from(context).inflate(R.layout.dailog_login_signup,
                    null);
            builder.setView(view);
            builder.setCancelable(false);

            FontTextView tvLogin = (FontTextView) ButterKnife.findById(view, R.id.tv_login);
            FontTextView tvSignUp = (FontTextView) ButterKnife.findById(view, R.id.tv_sign_up);
            FontTextView tvSkip = (FontTextView) ButterKnife.findById(view, R.id.tv_skip_for_now);

            // Created before the listeners so they can dismiss it through the field. Login and
            // sign-up close the dialog at once and start their screens 500 ms later.
            dialog = builder.create();

            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OutletActivity.this, LoginActivity.class);
                    startActivityDelayed(intent);
                    dialog.dismiss();
                }
            });
            tvSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OutletActivity.this, SignUpActivity.class);
                    startActivityDelayed(intent);
                    dialog.dismiss();
                }
            });
            tvSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Permission results go to the outlet fragment that the container holds, whether onCreate,
        // a recreation or a screen broadcast put it there.
        Fragment current = fragmentManager.findFragmentById(R.id.container);
        // The instanceof check also covers an empty container, where findFragmentById returns
        // null. Results for any other fragment type are dropped.
        if (current instanceof OutletFragment) {
            current.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
