/*
 * Hosts TrackOrderFragment, the status of the user's latest orders, under a toolbar with a back
 * arrow.
 */
package to.done.kolapasi.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.kolapasi.trackorder.TrackOrderFragment;
import to.done.lib.utils.Toolbox;

/**
 * Places a new TrackOrderFragment in R.id.container of the shared layout and restyles the toolbar
 * on each resume.
 */
public class TrackOrderActivity extends AppBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // ButterKnife.bind below needs R.id.toolbar from this layout and throws if it is absent.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setAppActionBar(toolbar);
        // The up arrow goes to onBackPressed, as a system back press does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Unlike the other hosting screens, no arguments are set here: the intent's extras are not
        // passed on, so the fragment receives none.
        ft.replace(R.id.container, new TrackOrderFragment(), "track_order");
        // The commit is asynchronous; the fragment attaches after onCreate returns.
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scheduled on the main thread 100 ms after every resume, so the title and up arrow are
        // applied again whenever the screen returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.changeActionBarTitle(context, "Track order", null);
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }
}
