/*
 * Lets the user choose a city, then an area, then an outlet, and opens ProductCategoryActivity for
 * that outlet. onResume lists cities from the local database; picking one, or having only one,
 * requests its areas, which appear in a spinner or an autocomplete field depending on a boolean
 * resource. Picking an area stores its ids in static Constants fields and requests the nearest
 * outlets: a single outlet opens at once, while several fill a spinner behind a placeholder.
 * Separately, onCreateView requests banner images for an auto-advancing pager and can list the
 * first stored outlet's opening hours.
 */
package to.done.kolapasi.outlet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.ProductCategoryActivity;
import to.done.kolapasi.outlet.locationadapter.AreaAdapter;
import to.done.kolapasi.outlet.locationadapter.CityAdapter;
import to.done.kolapasi.outlet.locationadapter.OutletArrayAdapter;
import to.done.lib.Constants;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.areas.SolrArea;
import to.done.lib.database.entities.areas.SolrCity;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.outlet.OutletTiming;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.request.BannerRequest;
import to.done.lib.network.response.BannerResponse;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.wrapper.BannerWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.network.wrapper.SubareaWrapper;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.pageindicator.CirclePageIndicator;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;

public class OutletByLocationFragment extends Fragment {

    private static final String TAG = OutletByLocationFragment.class.getSimpleName();

    /**
     * Holds the host activity from onAttach, and is used for adapters, dialogs and the progress
     * bar.
     */
    private Context context;
    private RequestService requestService;
    private DBManager dbManager;

    @Bind(R.id.spn_city) Spinner spnCity;
    @Bind(R.id.spn_area) Spinner spnArea;
    @Bind(R.id.actv_area) AutoCompleteTextView actvArea;
    @Bind(R.id.spn_outlet) Spinner spnOutlet;
    @Bind(R.id.ll_timing) LinearLayout llTiming;
    @Bind(R.id.outlet_timings) FontTextView outletTimings;
    @Bind(R.id.image_pager) ViewPager viewPager;
    @Bind(R.id.indicator) CirclePageIndicator viewPagerIndicator;

    /**
     * Banner image URLs for the slider, replaced on each fetchBanner call and filled only when the
     * banner response succeeds.
     */
    private ArrayList<String> urls;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. The timer below uses it to move page changes off its background thread.
     */
    private Handler handler = new Handler();
    /**
     * Index of the next banner page to show. updatePage wraps it into range and then advances it.
     */
    private int currentPage = 0;
    private Timer swipeTimer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context must be a DoneApp, or these casts throw ClassCastException. Both
        // services are fetched here, so every later request and database read depends on onAttach
        // having run.
        context = activity;
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without the container, so it is not attached here. The fragment
        // framework adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_location_outlet, null);
        // Binding must come before fetchBanner and showOutletTiming, because both of them use the
        // bound views.
        ButterKnife.bind(this, rootView);
        fetchBanner();
        // Whether the timing block is shown at all is decided by a boolean resource, so it can
        // vary by build or configuration.
        if (getActivity().getResources().getBoolean(R.bool.show_outlet_timing))
            showOutletTiming();

        return rootView;
    }

    /**
     * Posted on the handler by the swipe timer, so it runs on the handler's thread and can change
     * the pager there. It wraps currentPage into range before showing a page. For example, with 3
     * URLs, a currentPage of 3 becomes 0, page 0 is shown, and currentPage becomes 1. With no
     * URLs, the divisor falls back to 1 and page 0 is requested every time.
     */
    Runnable updatePage = new Runnable() {
        @Override
        public void run() {
            currentPage = currentPage % (urls.size() == 0 ? 1 : urls.size());
            viewPager.setCurrentItem(currentPage++, true);
            Toolbox.LOG(TAG, "slider changed");
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Outlet Screen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer exists only after a banner response with code 0 has built the slider, so it
        // can still be null here. Cancelling it stops further posts of updatePage once the views
        // are gone.
        if (swipeTimer != null) swipeTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        Drawable areaDrawable;
        // The icon is wrapped before tinting so that DrawableCompat.setTint also works on older
        // platform versions. It is attached to the field only on API 17 and above.
        areaDrawable = getResources().getDrawable(R.drawable.ic_area);
        areaDrawable = DrawableCompat.wrap(areaDrawable);
        DrawableCompat.setTint(areaDrawable, getResources().getColor(R.color.color_secondary));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            actvArea.setCompoundDrawablesWithIntrinsicBounds(areaDrawable, null, null, null);
        // Each resume hides the area widgets and the outlet spinner. They reappear only when the
        // matching response arrives.
        actvArea.setVisibility(View.GONE);
        spnArea.setVisibility(View.GONE);
        spnOutlet.setVisibility(View.GONE);
        // Cities are read from the local database, not from the network.
        List<SolrCity> cities = dbManager.getCities();
        // Any count other than one, including zero, shows the spinner with a placeholder at index
        // 0. With zero cities only the placeholder can be chosen, and no areas are fetched. With
        // exactly one city the spinner is hidden and its areas are fetched directly.
        if (cities.size()!=1) {
            SolrCity sc = new SolrCity();
            sc.setCityId(0L);
            sc.setCityName("Please select city...");
            cities.add(0, sc);
            spnCity.setAdapter(new CityAdapter(context, R.layout.spnr_dropdown, cities));
            spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position 0 is the placeholder city with id 0, so it never triggers a fetch.
                    if (position > 0) {
                        SolrCity city = (SolrCity) adapterView.getAdapter().getItem(position);
                        fetchAreas(city.getCityId());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        else {
            spnCity.setVisibility(View.GONE);
            SolrCity city = cities.get(0);
            fetchAreas(city.getCityId());
        }

        spnArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Skips the "Please select area..." placeholder that fetchAreas puts at index 0 of
                // the spinner list.
                if (position > 0) {
                    SolrArea area = (SolrArea) adapterView.getAdapter().getItem(position);
                    // The chosen area is stored in static Constants fields, shared across the
                    // whole process, before the outlet request starts.
                    Constants.SUBAREA_NAME_VAL = area.getSubareaName();
                    Constants.SUBAREA_ID_VAL = area.getSubareaId();
                    // getAreaId returns text, which must be a decimal number. Otherwise parseLong
                    // throws NumberFormatException on the main thread.
                    Constants.AREA_ID_VAL = Long.parseLong(area.getAreaId());
                    fetchNearestOutletData(area.getSubareaId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        actvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed first, so the dialogs and the next screen are not covered
                // by it.
                im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The autocomplete list has no placeholder, so position 0 is a real area. This is
                // why the test is >= 0 here but > 0 for the spinner.
                if (position >= 0) {
                    SolrArea area = (SolrArea) adapterView.getAdapter().getItem(position);
                    Constants.SUBAREA_NAME_VAL = area.getSubareaName();
                    Constants.SUBAREA_ID_VAL = area.getSubareaId();
                    Constants.AREA_ID_VAL = Long.parseLong(area.getAreaId());
                    fetchNearestOutletData(area.getSubareaId());
                }
            }
        });

        // This listener does not check for a placeholder and opens whatever item is selected.
        // fetchNearestOutletData replaces it with a placeholder-aware listener whenever it fills
        // the spinner with more than one outlet.
        spnOutlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Outlet outlet = (Outlet) adapterView.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putLong("outlet_id", outlet.getId());
                // Both the subarea_name and the outlet_name extras carry the outlet's name.
                bundle.putString("subarea_name", outlet.getName());
                bundle.putString("outlet_name", outlet.getName());
                Intent intent = new Intent(getActivity(), ProductCategoryActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Requests the areas of one city and shows them in either the spinner or the autocomplete
     * field. The progress bar shown first is hidden on every path: response, Volley error and
     * NoInternetException.
     */
    private void fetchAreas(long cityId) {
        try {
            Toolbox.showProgressBar(context, "Getting nearby areas...");
            requestService
                    .getSubareaByCity(
                            cityId,
                            new Response.Listener<SubareaWrapper>() {
                                @Override
                                public void onResponse(SubareaWrapper subareaWrapper) {
                                    // The progress bar is hidden before the isAdded check, so it
                                    // is removed even when the screen has already been left.
                                    Toolbox.hideProgressBar(context);
                                    // A screen left before this response arrives has nothing more
                                    // to show.
                                    if (!isAdded()) return;
                                    List<SolrArea> areas = subareaWrapper.getResponse().getDocs();
                                    // A null docs list is taken as an empty one, which reaches the
                                    // error dialog below. getAreaName() must not be null for any
                                    // entry.
                                    if (areas == null) areas = new ArrayList<>();
                                    // Areas are sorted by name with String.compareTo, which is
                                    // case-sensitive, so "Zeta" sorts before "alpha". Sorting
                                    // comes before the placeholder is inserted, which keeps the
                                    // placeholder at index 0.
                                    Collections.sort(areas, new Comparator<SolrArea>() {
                                        @Override
                                        public int compare(SolrArea lhs, SolrArea rhs) {
                                            return lhs.getAreaName().compareTo(rhs.getAreaName());
                                        }
                                    });
                                    if (areas != null && areas.size() > 0) {
                                        // When the resource flag is false, the spinner is used and
                                        // needs a placeholder at index 0 with subarea id 0. The
                                        // autocomplete field gets the sorted list without one.
                                        if (getResources().getBoolean(R.bool.show_area_autocomplete_text)!=true) {
                                            SolrArea sa = new SolrArea();
                                            sa.setSubareaId(0L);
                                            sa.setSubareaName("Please select area...");
                                            areas.add(0, sa);
                                        }
                                        if (getResources().getBoolean(R.bool.show_area_autocomplete_text)!=true) {
                                            spnArea.setAdapter(new AreaAdapter(context, R.layout.spnr_dropdown, areas));
                                            spnArea.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            // Clearing the text removes any area typed against an
                                            // earlier city's list before the new adapter is set.
                                            actvArea.setText("");
                                            ArrayAdapter<SolrArea> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, areas);
                                            actvArea.setAdapter(adapter);
                                            // A threshold of 1 starts filtering after a single
                                            // typed character.
                                            actvArea.setThreshold(1);
                                            actvArea.setVisibility(View.VISIBLE);
                                            // Touching the field opens the full dropdown even
                                            // before anything is typed. Returning false lets the
                                            // normal touch handling, such as focus and cursor
                                            // placement, continue.
                                            actvArea.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    actvArea.showDropDown();
                                                    return false;
                                                }
                                            });
                                        }
                                    } else {
                                        // Reached when the response has no areas, including a null
                                        // docs list.
                                        AlertDialog.Builder builder =
                                                new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                                        builder.setTitle("Sorry!");
                                        builder.setMessage("Something seems to be wrong on our side. Please try again.");
                                        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Toolbox.hideProgressBar(context);
                                }
                            });
        } catch (NoInternetException e) {
            e.printStackTrace();
            Toolbox.hideProgressBar(context);
        }
    }

    /**
     * Requests the outlets nearest to a subarea and acts on the response code: 500 asks for an app
     * update, 101 or 600 reports a server error and finishes the activity, and any other code
     * opens or lists the outlets. The progress bar is hidden on the response and Volley error
     * paths. On NoInternetException it is not hidden here, and a dialog is shown instead.
     */
    private void fetchNearestOutletData(long subareaId) {
        try {
            Toolbox.showProgressBar(context, "Finding near by shop...");
            requestService
                    .getNearestOutletByCompany(
                            subareaId,
                            new Response.Listener<OutletWrapper>() {
                                @Override
                                public void onResponse(final OutletWrapper outletWrapper) {
                                    Toolbox.hideProgressBar(context);
                                    if (!isAdded()) return;
                                    // Code 500 is checked before the server error codes, so it is
                                    // never treated as a server error.
                                    if (outletWrapper.getResponseCode() == 500) {
                                        String msgForceUpdate = String.format(
                                                "You need to update %s app to continue shopping your favourite food",
                                                getResources().getString(R.string.app_name));
                                        AlertDialog.Builder builder =
                                                new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                                        builder.setTitle("Force Update");
                                        builder.setMessage(msgForceUpdate);
                                        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW)
                                                            .setData(Uri.parse("market://details?id=" + context.getPackageName()));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Closing the update dialog finishes the host
                                                // activity, so the user cannot go on without
                                                // updating.
                                                getActivity().finish();
                                            }
                                        });
                                        builder.show();
                                    } else if (outletWrapper.getResponseCode() == 101 || outletWrapper.getResponseCode() == 600) {
                                        AlertDialog.Builder builder =
                                                new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                                        builder.setTitle("Server Error");
                                        builder.setMessage("Something seems to be wrong on our side. Please try again.");
                                        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                getActivity().finish();
                                            }
                                        });
                                        builder.show();
                                    } else {
                                        Toolbox.LOG(TAG, "in fetch data ---- reintialize");
                                        // Every code other than 500, 101 and 600 is treated as
                                        // success and reads the outlet list from getData.
                                        List<Outlet> listOutlet = outletWrapper.getData().getOutlets();

                                        // A single outlet skips the spinner; an empty list opens
                                        // no outlet.
                                        if (listOutlet.size() > 1) {
                                            spnOutlet.setVisibility(View.VISIBLE);

                                            // The placeholder outlet has id 0 and carries a timing
                                            // list holding one blank OutletTiming.
                                            Outlet outlet = new Outlet();
                                            outlet.setId(0L);
                                            outlet.setName("Please Select Outlet...");
                                            OutletTiming outletTimings = new OutletTiming();
                                            List<OutletTiming> listOutletTimings = new ArrayList<>();
                                            listOutletTimings.add(0, outletTimings);
                                            outlet.setOutletTimings(listOutletTimings);
                                            listOutlet.add(0, outlet);
                                            spnOutlet.setAdapter(new OutletArrayAdapter(context,
                                                    R.layout.spnr_dropdown, listOutlet));
                                            // This replaces the listener set in onResume. Index 0
                                            // is now the placeholder, so position 0 is skipped.
                                            spnOutlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    if (position > 0) {
                                                        // The outlet is read back from the response's outlet
                                                        // list, into which the placeholder was inserted at
                                                        // index 0, so position counts the placeholder.
                                                        Outlet outlet = outletWrapper.getData().getOutlets().get(position);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putLong("outlet_id", outlet.getId());
                                                        bundle.putString("subarea_name", outlet.getName());
                                                        bundle.putString("outlet_name", outlet.getName());
                                                        Intent intent = new Intent(getActivity(), ProductCategoryActivity.class);
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {
                                                }
                                            });
                                        } else if (listOutlet.size() == 1) {
                                            // With exactly one outlet, no choice is offered and
                                            // the product screen opens at once.
                                            Outlet outlet = outletWrapper.getData().getOutlets().get(0);
                                            Bundle bundle = new Bundle();
                                            bundle.putLong("outlet_id", outlet.getId());
                                            bundle.putString("subarea_name", outlet.getName());
                                            bundle.putString("outlet_name", outlet.getName());
                                            Intent intent = new Intent(getActivity(), ProductCategoryActivity.class);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                        }
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Toolbox.hideProgressBar(context);
                                    // Show the error
                                    String errorMsg = GsonRequest.getVolleyErrorMessage(volleyError);
                                    Toolbox.showMessageBar(
                                            context,
                                            null,
                                            errorMsg,
                                            4,
                                            3);
                                }
                            });
        } catch (NoInternetException e) {
            // With no connection, the user can either close the activity or open the data roaming
            // settings. Choosing the settings leaves this activity running.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
            builder.setTitle("No Internet");
            builder.setMessage("It seems you have turned off your internet");
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    getActivity().finish();
                }
            });
            builder.setNegativeButton("Open Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                }
            });
            builder.show();
        }
    }

    /**
     * Fetches banners for the current company and outlet. Response code 0 fills urls and starts
     * the slider, and any other code hides the pager and its indicator. The progress bar is
     * hidden on every path, including network errors and NoInternetException.
     */
    private void fetchBanner() {
        try {
            Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
            // urls is replaced before each request, so the slider holds only the banners from the
            // latest response.
            urls = new ArrayList<>();
            // The request is built from the static company and outlet ids in Constants, together
            // with a fixed banner type name.
            BannerRequest br = new BannerRequest(Constants.COMPANY_ID_INT, Constants.OUTLET_ID_INT, "company_banner_mobile");
            requestService
                    .getBanner(
                            br,
                            new Response.Listener<BannerWrapper>() {
                                @Override
                                public void onResponse(BannerWrapper bannerWrapper) {
                                    Toolbox.hideProgressBar(context);
                                    if (bannerWrapper.getResponseCode() == 0) {
                                        List<BannerResponse> bannerResponseList = bannerWrapper.getData();
                                        // Each banner contributes one image URL, in the order the
                                        // response lists them.
                                        for (int i = 0; i < bannerResponseList.size(); i++) {
                                            urls.add(bannerResponseList.get(i).getBannerImage());
                                        }
                                        initializeImageSlider();
                                    } else {
                                        viewPager.setVisibility(View.GONE);
                                        viewPagerIndicator.setVisibility(View.GONE);
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Toolbox.hideProgressBar(context);
                                }
                            });
        } catch (NoInternetException e) {
            e.printStackTrace();
            Toolbox.hideProgressBar(context);
        }
    }

    /**
     * Builds the banner pager and its page transformer, binds the indicator, and starts the
     * auto-swipe timer.
     */
    private void initializeImageSlider() {
        ViewPagerAdapter vpa = new ViewPagerAdapter(context, urls);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Shifting each page by width times -position cancels the pager's own sideways
                // slide, so pages stay in place and only fade. For example, a page at position
                // 0.25 is moved back by a quarter of its width and drawn with alpha 0.75.
                view.setTranslationX(view.getWidth() * -position);
                if (position <= -1.0F || position >= 1.0F) {
                    view.setAlpha(0.0F);
                } else if (position == 0.0F) {
                    view.setAlpha(1.0F);
                } else {
                    // position is between -1.0F & 1.0F exclusive, but not 0.0F
                    view.setAlpha(1.0F - Math.abs(position));
                }
            }
        });
        viewPager.setAdapter(vpa);
        // The indicator is bound after the adapter is set, so it sees the final page count.
        viewPagerIndicator.setViewPager(viewPager);
        // Each call starts a new Timer with a 5-second delay and 5-second period; onDestroyView
        // cancels it, and the banner load of the next view starts a new one. The TimerTask runs
        // on a background thread, which is why the page change is posted to the main-thread
        // handler.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Toolbox.LOG(TAG, "timer updates");
                handler.post(updatePage);
            }
        }, 5000, 5000);
    }

    /**
     * Shows the opening hours of the first outlet stored for the company, one "open to close" line
     * per timing entry.
     */
    private void showOutletTiming() {
        // The outlet list comes from the local database. It must hold at least one outlet, because
        // get(0) throws IndexOutOfBoundsException on an empty list.
        List<Outlet> listOutlet = dbManager.getOutletsByCompany();
        List<OutletTiming> listOutletTiming = listOutlet.get(0).getOutletTimings();
        for (int i = 0; i < listOutletTiming.size(); i++) {
            // Text is appended, not set. Each onCreateView inflates a new text view, so lines from
            // an earlier view are not repeated.
            outletTimings.append(listOutletTiming.get(i).getOpenTime()
                    + " to " + listOutletTiming.get(i).getCloseTime() + "\n");
        }
        // The timing block becomes visible only after all lines have been added.
        llTiming.setVisibility(View.VISIBLE);
    }

}
