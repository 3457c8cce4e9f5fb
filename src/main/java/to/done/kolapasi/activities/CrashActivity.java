/*
 * Shows a fixed error message with a restart control in the activity_crash layout. onCreate binds
 * the toolbar and two text views, sets the message, and makes the restart text open
 * SplashActivity. onResume waits 100 ms, then titles the bar with the name from Toolbox.getAppName
 * and styles it.
 */
package to.done.kolapasi.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;

/**
 * To handle the app when covered with any exceptions
 */
public class CrashActivity extends AppBaseActivity {
	private Context context;
	
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.tv_restart)
	FontTextView tvRestart;
	@Bind(R.id.tv_txt)
	FontTextView tvTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_crash);
		
		// Binding must come after setContentView, because the three views are looked up in that
		// layout and used immediately after.
		ButterKnife.bind(this);
		
		setAppActionBar(toolbar);
		
		tvTxt.setText("Oops!! Something went wrong ,\n please restart your app.");
		
		tvRestart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent restartApp = new Intent(context, SplashActivity.class);
		        // If a SplashActivity is already running in the task, FLAG_ACTIVITY_CLEAR_TOP
		        // makes Android finish the activities above it and deliver the intent to it,
		        // instead of stacking a new copy on top.
		        restartApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(restartApp);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The Handler is bound to the main thread's looper, so the bar changes run there 100 ms
		// after resume.
		Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Toolbox.changeActionBarTitle(context, Toolbox.getAppName(context), null);
		    	Toolbox.changeActionBarButton(context, 2);
		    	Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
			}
		}, 100);
	}
}
