/*
 * Hosts UserDetailsFragment (the guest's phone, name and e-mail before the address step, or the
 * "My account" update from the drawer), passing it the intent extras as arguments. Permission
 * results that reach the activity are sent to that fragment.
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
import to.done.kolapasi.personaldetails.UserDetailsFragment;
import to.done.lib.utils.Toolbox;

public class UserDetailsActivity extends AppBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private Context context;
    /**
     * Kept so onRequestPermissionsResult reaches the fragment placed in onCreate.
     */
    private UserDetailsFragment frag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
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
        frag = new UserDetailsFragment();
        // The fragment reads its arguments in onAttach, so they are set before the transaction.
        frag.setArguments(getIntent().getExtras());
        ft.replace(R.id.container, frag, "user_details");
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.changeActionBarTitle(context, "Your details", null);
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }

    /**
     * Forwards the user's permission responses (the SMS permission asked for the OTP) to the
     * fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        frag.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
