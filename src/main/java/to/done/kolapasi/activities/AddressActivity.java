/*
 * Shows the saved-address list for an order. It reads the outlet id and name from the launching
 * intent, settles which user applies, then places an AddressFragment in the container with the
 * same extras. When the enable_login resource is false, the user comes from the shared Cart.
 * Otherwise a logged-in user is rebuilt from shared preferences and stored in the Cart, and a
 * logged-out user gets a login or sign-up dialog instead of the fragment. Adding an address starts
 * AddAddressActivity for a result, which onActivityResult hands back to the fragment.
 */
package to.done.kolapasi.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.personaldetails.AddressFragment;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.user.User;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;

public class AddressActivity extends AppBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private Bundle bdl;
    private long outletId;
    private String outletName;
    private User user;
    private Cart cart;
    private SharedPreferences sharedPreferences;
    private AddressFragment frag;
    private DBManager dbManager;
    private Menu menu;
    private final String TAG = getClass().getSimpleName();
    private RequestService requestService;
    private Context context;
    private AlertDialog dialog;
    private boolean isLogin;
    private String greeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        setAppActionBar(toolbar);
        toolbar.getWrapper().getContext().setTheme(R.style.AppTheme_Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sharedPreferences = SharedPreferencesManager.getSharedPreferences(this);
        // The flag defaults to false, so when login is enabled and nothing has been stored yet,
        // onCreate takes the dialog branch.
        isLogin = sharedPreferences.getBoolean("is_login", false);

        requestService = ((DoneApp) context.getApplicationContext()).getRequestService();
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        cart = Cart.getInstance();
        // Without extras, bdl stays null, outletId stays 0 and outletName null, and the fragment
        // later receives null arguments.
        bdl = getIntent().getExtras();

        if (bdl != null) {
            outletName = bdl.getString("outlet_name");
            outletId = bdl.getLong("outlet_id");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (! getResources().getBoolean(R.bool.enable_login)) {
            user = cart.getUser();
            callFragment();
        } else {
            if (isLogin) {
                user = new User();
                // A missing user_id gives -1. Missing name, email or phone keys give null.
                user.setId(sharedPreferences.getLong("user_id", -1));
                user.setName(sharedPreferences.getString("prefs_user_name", null));
                user.setPrimaryEmail(sharedPreferences.getString("prefs_user_email", null));
                user.setPrimaryPhone(sharedPreferences.getString("last_used_mobile", null));

                // Storing the rebuilt user puts the same User object in the Cart that this screen
                // uses for its greeting.
                cart.setUser(user);

                callFragment();
            } else {
                checkLogin();
            }
        }
    }

    /**
     * Replaces whatever R.id.container holds with a new fragment tagged "address_details", passing
     * the launch extras unchanged as its arguments. This is the only place frag is assigned, and
     * onActivityResult calls into it.
     */
    private void callFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        frag = new AddressFragment();
        frag.setArguments(bdl);
        ft.replace(R.id.container, frag, "address_details");
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title setup runs 100 ms after resume instead of inline. The greeting is "Hi " plus
        // the user's name, or just "Hi " when user is null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                greeting = "Hi " + (user == null ? "" : user.getName());
                Toolbox.changeActionBarTitle(context, getResources().getString(R.string.address_details), greeting);
                // 2: back button
                Toolbox.changeActionBarButton(context, 2);
                // 0: default colour type
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept for getMenu(); the field stays null until the options menu is first created.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_address, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_address) {
            addAddress();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and data reach the fragment; resultCode is not passed on. Request
        // code 1 comes from addAddress.
        frag.addAddressToList(requestCode, data);
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * Opens AddAddressActivity with the outlet id and is_new_address set to true, under request
     * code 1, using the bottom_to_top_enter and no_exit animations.
     */
    public void addAddress() {
        Bundle bundle = new Bundle();
        bundle.putLong("outlet_id", outletId);
        bundle.putBoolean("is_new_address", true);
        Intent intent = new Intent(this, AddAddressActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.bottom_to_top_enter, R.anim.no_exit);
    }

    /**
     * Shows a non-cancelable dialog with three choices, and every choice dismisses it and finishes
     * this activity. Login and sign-up forward the original extras plus class_name to their
     * screen, which starts 500 ms later. Skip only closes.
     */
    public void checkLogin() {
        // Login and sign-up forward the extras, so a launch without any starts from an empty set.
        if (bdl == null) {
            bdl = new Bundle();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
        View view = LayoutInflater.from(context).inflate(R.layout.dailog_login_signup, null);
        builder.setView(view);
        builder.setCancelable(false);
        FontTextView tvLogin = (FontTextView) ButterKnife.findById(view, R.id.tv_login);
        FontTextView tvSignUp = (FontTextView) ButterKnife.findById(view, R.id.tv_sign_up);
        FontTextView tvSkip = (FontTextView) ButterKnife.findById(view, R.id.tv_skip_for_now);
        dialog = builder.create();
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, LoginActivity.class);
                // Joins the anonymous listener's package with TAG, the activity's simple name.
                // Both sit in the same package, so the value is the full class name of this
                // activity, e.g. "to.done.kolapasi.activities.AddressActivity".
                bdl.putString("class_name", this.getClass().getPackage().getName() + "." + TAG);
                intent.putExtras(bdl);
                startActivityDelayed(intent);
                dialog.dismiss();
                finish();
            }
        });

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, SignUpActivity.class);
                bdl.putString("class_name", this.getClass().getPackage().getName() + "." + TAG);
                intent.putExtras(bdl);
                startActivityDelayed(intent);
                dialog.dismiss();
                finish();
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Posts the start 500 ms later on a new Handler, with fade animations. By then the caller has
     * already dismissed the dialog and called finish().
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
}
