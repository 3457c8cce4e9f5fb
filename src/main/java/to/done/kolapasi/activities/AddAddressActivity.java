/*
 * Hosts AddAddressFragment for a new address or the edit of a saved one (extras outlet_id,
 * is_new_address, address). The fragment sets result 1 and closes the screen after a save.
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
import to.done.kolapasi.personaldetails.AddAddressFragment;
import to.done.lib.utils.Toolbox;

/**
 * Places an AddAddressFragment in R.id.container of the shared activity_login layout and restyles
 * the toolbar on every resume.
 */
public class AddAddressActivity extends AppBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must come before ButterKnife.bind, which looks up R.id.toolbar in this layout and throws
        // if it is missing.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setAppActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        AddAddressFragment frag = new AddAddressFragment();
        // The extras reach the fragment unchanged; an intent without extras gives the fragment
        // null arguments.
        frag.setArguments(getIntent().getExtras());
        ft.replace(R.id.container, frag, "add_address");
        // commit is asynchronous, so the fragment is added later on the main thread, after
        // onCreate returns.
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar settings run on the main thread 100 ms after each resume, so they are
        // applied again whenever the screen returns to the front.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.changeActionBarTitle(context, "Add address", null);
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }
}
