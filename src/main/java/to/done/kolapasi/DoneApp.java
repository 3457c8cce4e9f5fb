/*
 * Holds the process-wide database manager and request service, built once when the application
 * starts, right after Crashlytics. Activities cast the application context to this class to reach
 * them, as AddressActivity does in onCreate. Because both fields are static, every caller shares
 * the same two instances.
 */
package to.done.kolapasi;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import java.util.Date;

import to.done.lib.database.DBManager;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.utils.Toolbox;

public class DoneApp extends Application {

    private static DBManager dbManager;
    private static RequestService requestService;

    private static final String TAG = DoneApp.class.getSimpleName();
    private static final long startTime = new Date().getTime();

    @Override
    public void onCreate() {
        super.onCreate();
        Crashlytics.start(this);
        init();
        Toolbox.LOG(TAG, "onCreate called");
    }

    private void init() {
        dbManager = DBManager.getInstance(this);
        DoneVolley.init(this);
        // Built after dbManager is assigned, because the service is constructed over that manager.
        requestService = new RequestService(dbManager, getApplicationContext());
    }

    public DBManager getDbManager() {
        // Each call refreshes the helper with the application context before handing out the
        // shared manager.
        dbManager.refreshHelper(getApplicationContext());
        return dbManager;
    }

    public RequestService getRequestService() {
        return requestService;
    }
}
