/*
 * Hosts SignUpFragment, passing it the intent extras as arguments, under a toolbar whose back
 * arrow calls onBackPressed and then finish. onResume sets a fixed "Sign Up" title and a
 * transparent action bar 100 ms after each resume. Permission results that reach the activity are
 * sent to that fragment instead of going through the default handling.
 */
package to.done.kolapasi.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.kolapasi.user.SignUpFragment;
import to.done.lib.utils.Toolbox;

/**
 * This activity hosts SignUpFragment.
 */
public class SignUpActivity extends AppBaseActivity {

    private final String TAG = SignUpActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Kept so onRequestPermissionsResult reaches the fragment placed in onCreate.
     */
    private SignUpFragment frag;
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        resources = getResources();

        setAppActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        frag = new SignUpFragment();
        // A null extras bundle is passed on as null arguments.
        Bundle bundle = getIntent().getExtras();
        frag.setArguments(bundle);
        ft.replace(R.id.container, frag, "register");
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.changeActionBarTitle(context, "Sign Up", null);
                Toolbox.changeActionBarButton(context, 2);
                Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }

    /**
     * Forwards the user's permission responses to the sign-up fragment.
     *
     * @param requestCode  Code of the permission request.
     * @param permissions  Requested permissions.
     * @param grantResults User response for each permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super is not called, so the results go only to this fragment; frag is set in onCreate,
        // which runs before any permission result can arrive.
        frag.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
