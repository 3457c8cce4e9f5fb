package to.done.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import to.done.lib.R;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.response.GCMRegistrationResponse;
import to.done.lib.network.utils.SharedPreferencesManager;

/**
 * Keeps the context and request service in static fields, so the latest call to registerToGCM
 * decides which ones the background task uses.
 */
public class GCMRegisterManager {
	static GoogleCloudMessaging gcm;
	static String regid;
	public static final String EXTRA_MESSAGE = "message";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	static String SENDER_ID;

	private static final String TAG = GCMRegisterManager.class.getSimpleName();

	static RequestService requestService;
    private static Context context;

	public static void registerToGCM(Context con, RequestService rs) {
        context = con;
        requestService = rs;
        // Check device for Play Services APK. If check succeeds, proceed with
        // GCM registration.

        SENDER_ID = context.getResources().getString(R.string.gcm_sender_id);

		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(context);
			regid = getRegistrationId(context);
            Log.e(TAG,"old reg id:"+regid);

			// A stored ID from the current app version skips registration and also skips sending
			// it to the backend again.
			if (regid == null || regid.isEmpty()) {
				registerInBackground();
			}
		} else {
			Log.i(TAG, "No valid Google Play Services APK found.");
		}
	}

	/**
	 * Checks whether the Google Play Services APK is available on the device.
	 */
	private static boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the stored GCM registration ID for the application, if there
	 * is one.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private static String getRegistrationId(Context context) {
        SharedPreferences prefs = SharedPreferencesManager.getSharedPreferences(context);
        String registrationId = prefs.getString("PREFS_GCM_ID", "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // If the app version changed since the ID was stored, treat it as
        // missing so that a new one is requested.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = Toolbox.getAppVersionCode(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private static void registerInBackground() {
		// gcm.register blocks on the network, so it runs off the main thread.
		AsyncTask<Void, Void, Void> registerTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				String msg = "";
				try {
					// Guards against the static instance being unset when the task runs.
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}

					regid = gcm.register(SENDER_ID);
					msg = "Device registered, registration ID=" + regid;
					Log.e(TAG, msg);

					// Persist the regID - no need to register again.
					storeRegistrationId(context, regid);
					sendRegistrationIdToBackend();

				} catch (IOException ex) {
					ex.printStackTrace();
				}
				return null;
			}
		};
        registerTask.execute();
	}

	/**
	 * Sends the registration ID to the backend; clears the stored ID if the
	 * backend does not accept it or cannot be reached.
	 */
	private static void sendRegistrationIdToBackend() {
        try {
        requestService.registerDevice(new Response.Listener<GCMRegistrationResponse>() {
            @Override
            public void onResponse(GCMRegistrationResponse gcmRegistrationResponse) {
                if (gcmRegistrationResponse != null) {
                    Toolbox.LOG(TAG,"gcm register response "+gcmRegistrationResponse.getResponseCode()+" - "+gcmRegistrationResponse.getResponseMsg());
                }
                // Any missing response or non-zero code empties the stored ID, so the next launch
                // registers again; so do network errors and no connection below.
                if(null == gcmRegistrationResponse || gcmRegistrationResponse.getResponseCode() != 0) {
                    SharedPreferences.Editor editor = SharedPreferencesManager.getSharedPreferencesEditor(context);
                    editor.putString("PREFS_GCM_ID", "");
                    editor.commit();
                    Log.e(TAG,"onSyncSuccess()-->GCM ID cleared");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SharedPreferencesManager.writeString(context, "PREFS_GCM_ID", "");
            }
        });
        }catch (NoInternetException ne) {
            ne.printStackTrace();
            SharedPreferencesManager.writeString(context, "PREFS_GCM_ID", "");
        }
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private static void storeRegistrationId(Context context, String regId) {
        int appVersion = Toolbox.getAppVersionCode(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        // The device ID is saved only once; later registrations keep the first value.
        String uid = SharedPreferencesManager.getSharedPreferences(context).getString("PREFS_GCM_UUID", null);
        SharedPreferences.Editor editor = SharedPreferencesManager.getSharedPreferencesEditor(context);
        editor.putString("PREFS_GCM_ID", regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        if(uid==null){
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            uid = tManager.getDeviceId();
            editor.putString("PREFS_GCM_UUID", uid);
        }
        // commit writes synchronously, which is acceptable here because this runs on the
        // background thread.
        editor.commit();
    }

}
