/*
 * Hosts a ChangePasswordFragment inside the activity_change_password layout, under a toolbar that
 * serves as the app bar. onCreate binds the toolbar, wires its navigation button to go back and
 * finish, and places the fragment in R.id.container. onResume then waits 100 ms before setting the
 * title to "Change Password", styling the bar and enabling the home/up display.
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
import to.done.kolapasi.user.ChangePasswordFragment;
import to.done.lib.utils.Toolbox;

public class ChangePasswordActivity extends AppBaseActivity {
	
	@Bind(R.id.toolbar)
	Toolbar toolbar;

	private Context context;
    private FragmentManager fragmentManager;
    private Resources resources;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_change_password);
        
        // Must follow setContentView, since binding looks up R.id.toolbar in the layout just set,
        // and the toolbar is used right after.
        ButterKnife.bind(this);

        resources = getResources();
	    setAppActionBar(toolbar);
	    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    // Runs the back handling first, then finishes the activity explicitly.
			    ChangePasswordActivity.this.onBackPressed();
			    ChangePasswordActivity.this.finish();
		    }
	    });

        fragmentManager = getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ChangePasswordFragment frag = new ChangePasswordFragment();
		getIntent().getExtras();

        // replace drops any fragment already in R.id.container and adds this one under the tag
        // "changePassword", so the fragment manager can find it by that tag.
        ft.replace(R.id.container, frag, "changePassword");
        ft.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The Handler is created on the thread running onResume, the main thread, so the bar setup
		// below runs there 100 ms after resume has returned.
		Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Toolbox.changeActionBarTitle(context, "Change Password", null);
		    	Toolbox.changeActionBarButton(context, 2);
		    	Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
		    	getAppActionBar().setDisplayHomeAsUpEnabled(true);
		    	getAppActionBar().setDisplayShowHomeEnabled(true);
			}
		}, 100);
	}
}
