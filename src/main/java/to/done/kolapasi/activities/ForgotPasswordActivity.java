/*
 * Hosts a ForgotPasswordFragment in R.id.container of the activity_login layout, under a toolbar
 * set as the app bar. The toolbar's navigation button runs the back handling and then finishes the
 * activity. onResume waits 100 ms, then titles the bar with the forgot_password string, styles it
 * and enables the home/up display.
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
import to.done.kolapasi.user.ForgotPasswordFragment;
import to.done.lib.utils.Toolbox;

/**
 * Activity to handle the forgot password
 *
 */
public class ForgotPasswordActivity extends AppBaseActivity {

	@Bind(R.id.toolbar)
	Toolbar toolbar;

	private Context context;
    private FragmentManager fragmentManager;
    private Resources resources;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_login);
	    // Binding must follow setContentView, because R.id.toolbar is looked up in that layout and
	    // used right after.
	    ButterKnife.bind(this);

        // Kept in a field because the delayed runnable in onResume reads the title string from it;
        // it is set here, before any resume.
        resources = getResources();
	    setAppActionBar(toolbar);
	    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    ForgotPasswordActivity.this.onBackPressed();
			    ForgotPasswordActivity.this.finish();
		    }
	    });

        fragmentManager = getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ForgotPasswordFragment frag = new ForgotPasswordFragment();

        // The tag "forgotpassword" lets the fragment manager find this fragment later; replace
        // first removes any fragment already in the container.
        ft.replace(R.id.container, frag, "forgotpassword");
        ft.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The Handler is created on the main thread, so the bar setup runs there 100 ms after
		// resume returns.
		Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Toolbox.changeActionBarTitle(context, resources.getString(R.string.forgot_password), null);
		    	Toolbox.changeActionBarButton(context, 2);
		    	Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
		    	getAppActionBar().setDisplayHomeAsUpEnabled(true);
		    	getAppActionBar().setDisplayShowHomeEnabled(true);
			}
		}, 100);
	}
}
