/*
 * Shows a full-screen splash with a fading logo while outlet data loads, then starts
 * OutletActivity. Two flags gate that step: a 2.5 s timer sets isTimerDone and a successful fetch
 * sets isDataReceived. navigateToMain is called from both paths and acts only once both flags are
 * true, whichever finishes first. On Android 6 and above, READ_PHONE_STATE must be granted before
 * proceed starts GCM registration, the fetch and the timer. Server codes 500 and 101 lead to
 * dialogs, and network or timeout errors are retried up to twice. With outlet location selection
 * enabled, a city list must also arrive before the data counts as received.
 */
package to.done.kolapasi.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.GlobalExceptionHandler;
import to.done.kolapasi.R;
import to.done.lib.Constants;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.areas.SolrCity;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.CityWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.AppPermission;
import to.done.lib.utils.GCMRegisterManager;
import to.done.lib.utils.Toolbox;

public class SplashActivity extends AppCompatActivity {
    private final static String TAG = SplashActivity.class.getSimpleName();
    private Context context;
    private DBManager dbManager;
    private RequestService requestService;
    /**
     * Count of failed outlet fetches; handleConnection increments it before testing it against 3,
     * so at most two retries follow the first failure.
     */
    private int retires = 0;
    /**
     * Set only by a successful outlet fetch, or by a successful city fetch when location selection
     * is on; navigateToMain needs it together with isTimerDone.
     */
    private boolean isDataReceived = false;
    private boolean isTimerDone = false;
    private AppPermission appPermission;
    /**
     * Filled from the launch intent's "message" and "title" extras and forwarded to
     * OutletActivity; both stay null when the splash was not opened with a message.
     */
    private String gcmMsg;
    private String gcmTitle;
    /**
     * Read from resources; it decides whether a successful outlet fetch must be followed by a city
     * fetch.
     */
    private boolean isOutletLocationView;
    @Bind(R.id.app_version)
    FontTextView appVersion;
    @Bind(R.id.root_view)
    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this comes
        // before setContentView; FLAG_FULLSCREEN hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // Replaces the process-wide handler that receives uncaught exceptions from threads that
        // have no handler of their own.
        Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler(this));
        context = this;

        dbManager = ((DoneApp) getApplicationContext()).getDbManager();
        requestService = ((DoneApp) getApplicationContext()).getRequestService();

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        appVersion.setText("Version " + Toolbox.getAppVersionName(this));
        isOutletLocationView = getResources().getBoolean(R.bool.show_outlet_location_selection);
        // The preference is reset to true on every launch of the splash.
        SharedPreferencesManager.writeBoolean(context, "prefs_show_location_off_msg", true);

        // When the permission is missing, a request is started and proceed waits for
        // onRequestPermissionsResult; otherwise proceed runs at once.
        if (checkAndGetPermissionForApi23AndGreater()) {
            proceed();
        }
    }

    private void proceed() {
        GCMRegisterManager.registerToGCM(this, requestService);
        fetchOutletData();

        // The GCM fields are read after the fetch has been queued; they are only read later, in
        // navigateToMain.
        if (getIntent().hasExtra("message")) {
            gcmMsg = getIntent().getStringExtra("message");
            gcmTitle = getIntent().getStringExtra("title");
            Log.e(TAG, "received msg:" + gcmMsg);
        }

        ImageView logo = (ImageView) findViewById(R.id.ivLogo);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        logo.startAnimation(fadeInAnimation);

        // The timer marks the minimum display time. Example: if data arrives at 1 s, its
        // navigateToMain call does nothing, and the call made here at 2.5 s starts OutletActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isTimerDone = true;
                navigateToMain();
            }
        }, 2500);
    }

    /**
     * Any non-null, non-empty city list counts as success; an empty or null list shows a dialog
     * whose button finishes the activity. A request error shows only a snackbar and never sets
     * isDataReceived.
     */
    private void fetchCityData() {

        try {
            requestService.getCitiesByCompany(new Response.Listener<CityWrapper>() {
                @Override
                public void onResponse(CityWrapper cityWrapper) {

                    List<SolrCity> cities = cityWrapper.getResponse().getDocs();
                    if (cities != null && cities.size() > 0) {
                        isDataReceived = true;
                        navigateToMain();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                        builder.setTitle("Sorry!");
                        builder.setMessage("Something seems to be wrong on our side. Please try again.");
                        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                        builder.show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String errorMsg = GsonRequest.getVolleyErrorMessage(volleyError);
                    Snackbar.make(rootView, errorMsg, Snackbar.LENGTH_LONG).show();
                }
            });
        } catch (NoInternetException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
            builder.setTitle("No Internet");
            builder.setMessage("It seems you have turned off your internet");
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("Open Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    private void fetchOutletData() {

        try {
            requestService.getOutletByCompany(new Response.Listener<OutletWrapper>() {
                @Override
                public void onResponse(OutletWrapper outletWrapper) {

                    // A response code of 500 is treated as a required update. The dialog offers
                    // the store listing or Close, which finishes the activity.
                    if (outletWrapper.getResponseCode() == 500) {
                        String msgForceUpdate = String.format("You need to update %s app" +
                                        " to continue shopping your favourite food",
                                getResources().getString(R.string.app_name));
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                        builder.setTitle("Force Update");
                        builder.setMessage(msgForceUpdate);
                        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The store app's scheme is tried first; if no activity can handle
                                // it, ActivityNotFoundException falls back to a web page for the
                                // same package id.
                                try {
                                    Intent appLink = new Intent(Intent.ACTION_VIEW)
                                            .setData(Uri.parse("market://details?id=" + context.getPackageName()));
                                    appLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(appLink);
                                } catch (ActivityNotFoundException anfe) {
                                    Intent appWeb = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + context.getPackageName()));
                                    appWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(appWeb);
                                }
                            }
                        });
                        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.show();
                    } else if (outletWrapper.getResponseCode() == 101) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                        builder.setTitle("Server Error");
                        builder.setMessage("Something seems to be wrong on our side. Please try again.");
                        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                        builder.show();
                    } else {
                        Toolbox.LOG(TAG, "in fetch data ---- reintialize");
                        // Any other code counts as success. With location selection on, readiness
                        // waits for the city fetch, and the first outlet's id is stored in
                        // Constants.OUTLET_ID_INT. Otherwise the data is ready right away.
                        if (isOutletLocationView) {
                            fetchCityData();
                            Constants.OUTLET_ID_INT = outletWrapper.getData().getOutlets().get(0).getId();
                        } else {
                            isDataReceived = true;
                            navigateToMain();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    String errorMsg = GsonRequest.getVolleyErrorMessage(volleyError);
                    handleConnection(volleyError, errorMsg);
                }
            });
        } catch (NoInternetException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
            builder.setTitle("No Internet");
            builder.setMessage("It seems you have turned off your internet");
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("Open Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                }
            });
            builder.setCancelable(false);
            builder.show();
        }

    }

    /**
     * Only network and timeout errors are retried, each after a 1.5 s delay. Trace: first error
     * makes retires 1 and retries; second makes it 2 and retries; third makes it 3 and shows only
     * the message. Other error types are never retried.
     */
    private void handleConnection(VolleyError volleyError, String errorMsg) {

        retires++;
        if ((volleyError instanceof NetworkError || volleyError instanceof TimeoutError) && retires < 3) {
            Snackbar.make(rootView, errorMsg, Snackbar.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The indefinite snackbar stays until another snackbar replaces it, such as an
                    // error message from the next failure.
                    Snackbar.make(rootView, "Retrying ...", Snackbar.LENGTH_INDEFINITE).show();
                    fetchOutletData();

                }
            }, 1500);
        } else {
            Snackbar.make(rootView, errorMsg, Snackbar.LENGTH_LONG).show();
        }
    }

    private void navigateToMain() {
        // Both flags must be true. Each of them calls this method when it is set, so whichever
        // finishes last triggers the start.
        if (isDataReceived && isTimerDone) {
            Intent intent = new Intent(this, OutletActivity.class);
            intent.putExtra("arg_gcm_msg", gcmMsg);
            intent.putExtra("arg_gcm_title", gcmTitle);
            startActivity(intent);
        }
    }

    /**
     * Returns true below Android 6 or when the permission is already held. Otherwise it shows a
     * rationale dialog (code 2) if the user should see an explanation first, or asks for the
     * permission directly (code 1), and returns false.
     */
    public boolean checkAndGetPermissionForApi23AndGreater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appPermission = new AppPermission(this);
            if (!appPermission.checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                if (appPermission.showAgainPermissionRequest(Manifest.permission.READ_PHONE_STATE)) {
                    appPermission.showRequestDailog(Manifest.permission.READ_PHONE_STATE,
                            R.style.AppTheme_Dailog, 2);
                } else {
                    appPermission.requestPermision(
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            1);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1, the direct request, and code 2, the request made from the rationale dialog, are
        // handled alike: a grant runs proceed, and a denial shows a dialog about the missing
        // permission.
        switch (requestCode) {

            case 1:
            case 2: {
                if (appPermission.isPermissionGranted(grantResults)) {
                    proceed();
                } else {
                    appPermission.showDailogWhenPermissionNotGranted(permissions, R.style.AppTheme_Dailog, true, null);
                }
            }
            break;
        }
    }
}
