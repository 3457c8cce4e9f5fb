/*
 * Hosts ThankYouFragment after an order (extras order_number, and from a payment gateway result,
 * msg and payment_id). Back leaves as the fragment's "go to outlets" does, since the checkout
 * screens are still underneath.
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
import to.done.kolapasi.order.ThankYouFragment;
import to.done.lib.utils.Toolbox;

/**
 * Places ThankYouFragment in R.id.container of activity_login and overrides back so that the
 * fragment decides where to go.
 */
public class ThankYouActivity extends AppBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private Context context;
    /**
     * Held from onCreate so that onBackPressed can call into the same fragment instance that was
     * committed.
     */
    private ThankYouFragment frag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setAppActionBar(toolbar);
        // The toolbar arrow calls onBackPressed, which is overridden below, so it too goes through
        // gotoOutlet instead of finishing the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        frag = new ThankYouFragment();
        // order_number and any payment result extras reach the fragment as its arguments.
        frag.setArguments(getIntent().getExtras());
        ft.replace(R.id.container, frag, "thank_you");
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar setup runs on the main thread 100 ms after every resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.changeActionBarTitle(context, "Thank you", null);
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }

    /**
     * super.onBackPressed is never called, so back neither pops nor finishes this screen by
     * itself; control passes to frag.gotoOutlet with a null argument.
     */
    @Override
    public void onBackPressed() {
        frag.gotoOutlet(null);
    }
}
