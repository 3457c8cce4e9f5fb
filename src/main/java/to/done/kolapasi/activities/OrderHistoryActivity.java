/*
 * Hosts an OrderHistoryFragment in the activity_order_history layout, under a toolbar set as the
 * app bar whose navigation button triggers the activity's back handling. onCreate binds the
 * toolbar, sets up the bar and places the fragment in R.id.container. onResume waits 100 ms, then
 * titles the bar "Order history", styles it and enables the home/up display.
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
import to.done.kolapasi.history.OrderHistoryFragment;
import to.done.lib.utils.Toolbox;

public class OrderHistoryActivity extends AppBaseActivity {

	@Bind(R.id.toolbar)
    Toolbar toolbar;
	
	private static final String TAG = ProductCategoryActivity.class
			.getSimpleName();

	private Context context;
	private FragmentManager fragmentManager;
	private Resources resources;
	@SuppressWarnings("unused")
	private String outletName;
	@SuppressWarnings("unused")
	private long outletId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_order_history);
		// Binding must follow setContentView so that R.id.toolbar exists; the toolbar is used
		// immediately after.
		ButterKnife.bind(this);

		resources = getResources();
		setAppActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderHistoryActivity.this.onBackPressed();
			}
		});

		fragmentManager = getSupportFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		OrderHistoryFragment frag = new OrderHistoryFragment();

		// replace drops any fragment already in R.id.container and adds this one under the tag
		// "order_history". commit schedules the change rather than applying it at once.
		ft.replace(R.id.container, frag, "order_history");
		ft.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The Handler is bound to the main thread, so the runnable runs there 100 ms after resume,
		// not during it.
		Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Toolbox.changeActionBarTitle(context, "Order history", null);
		    	Toolbox.changeActionBarButton(context, 2);
		    	Toolbox.actionBarBackgroundColor(context, R.color.transparent, 0);
		    	getAppActionBar().setDisplayHomeAsUpEnabled(true);
		    	getAppActionBar().setDisplayShowHomeEnabled(true);
			}
		}, 100);
	}
}
