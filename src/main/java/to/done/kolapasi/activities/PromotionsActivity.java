/*
 * Lists stored push notifications as promotions, read once in onCreate from the DBManager owned by
 * the DoneApp application object. A non-empty list fills the ListView through
 * GcmnotificationAdapter and hides the empty-state text; a null or empty list does the reverse.
 * onResume sets the fixed "Promotions" title and the action-bar styling after a 100 ms delay.
 */
package to.done.kolapasi.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.gcm.GcmnotificationAdapter;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.GcmNotification;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;

public class PromotionsActivity extends AppBaseActivity {
    private static final String TAG = PromotionsActivity.class.getSimpleName();
    private Context context;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_promotion)
    ListView lvPromotion;
    @Bind(R.id.tv_no_notification)
    FontTextView noNotification;
    private DBManager dbManager;
    private Resources resources;
    private List<GcmNotification> gcmNotifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // The application object has to be a DoneApp for this cast to succeed.
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();

        setContentView(R.layout.activity_promotions);
        ButterKnife.bind(this);
        resources = getResources();
        setAppActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Read only here, so notifications stored while the screen stays open do not show until it
        // is created again.
        gcmNotifications = dbManager.getAllNotification();

        // Only one of the two views is visible at a time; for example, zero rows leaves
        // tv_no_notification as the only visible view.
        if (gcmNotifications != null && gcmNotifications.size() > 0) {

            lvPromotion.setVisibility(View.VISIBLE);
            noNotification.setVisibility(View.GONE);

            GcmnotificationAdapter adapter = new GcmnotificationAdapter(this, gcmNotifications);
            lvPromotion.setAdapter(adapter);
        }
        else {
            lvPromotion.setVisibility(View.GONE);
            noNotification.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.changeActionBarTitle(context, "Promotions", null);
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }
}
