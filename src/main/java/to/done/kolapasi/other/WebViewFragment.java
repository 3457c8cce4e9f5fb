/*
 * Shows one of several info pages chosen by the place_holder argument. Feedback and offers load a
 * URL from string resources into a JavaScript-enabled WebView. About-us and contact-us fetch
 * banner data through the app's RequestService and render its HTML content and image into native
 * views. onAttach must run first, since it stores the context and the request service that
 * loadData uses. onCreateView then reads the page id, and onResume configures the WebView and
 * dispatches through nav. Progress bars bracket both page loads and network calls, and tvMsg is
 * revealed when loading fails.
 */
package to.done.kolapasi.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.Constants;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.request.BannerRequest;
import to.done.lib.network.response.BannerResponse;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.wrapper.BannerWrapper;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.ImageListener;
import to.done.lib.utils.Toolbox;

public class WebViewFragment extends Fragment{

    @Bind(R.id.tvMsg)
    TextView tvMsg;
    private Context context;
    private RequestService requestService;
    @Bind(R.id.wv_content) WebView wvContainer;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.img_banner)
    ImageView imgBanner;

    /**
     * Selects the page: 11 feedback, 12 about us, 13 offers, 15 contact us. Any other value loads
     * nothing.
     */
    private int contentId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Cast assumes the application object is DoneApp; any other class throws
        // ClassCastException here.
        requestService = ((DoneApp) context.getApplicationContext()).getRequestService();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view,container,false);
        ButterKnife.bind(this,view);
        Bundle bundle = getArguments();
        if(bundle!=null) {
            // Defaults to 0 when absent. The switch in loadWebview ignores 0, leaving the page
            // blank.
            contentId = bundle.getInt("place_holder",0);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment reloads the page or fetches the
        // banner again.
        loadWebview();
    }

    protected void loadWebview() {
        wvContainer.getSettings().setJavaScriptEnabled(true);
        wvContainer.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The web view is hidden while a page loads and shown again only in
                // onPageFinished.
                Toolbox.showProgressBar(getActivity(),null);
                wvContainer.setVisibility(View.GONE);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Toolbox.hideProgressBar(getActivity());
                wvContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toolbox.hideProgressBar(getActivity());
                // On a load error the web view stays hidden and tvMsg shows instead.
                wvContainer.setVisibility(View.GONE);
                tvMsg.setVisibility(View.VISIBLE);
            }
        });

        // Each id maps to a type string that nav matches back, ignoring case.
        switch (contentId) {
            case 11 : nav("feedback"); break;
            case 12 : nav("aboutus"); break;
            case 13 : nav("offers"); break;
            case 15 : nav("contactus"); break;
            default: break;
        }
    }

    private void nav(String type) {
        if(type.compareToIgnoreCase("aboutus") == 0) {
            GoogleAnalyticsManager.sendScreenView(getActivity(), "About Us Screen");
            loadData("aboutus");
        } else if (type.compareToIgnoreCase("contactus") == 0) {
            GoogleAnalyticsManager.sendScreenView(getActivity(), "Contact Us Screen");
            loadData("contactus");
        } else if(type.compareToIgnoreCase("feedback") == 0) {
            GoogleAnalyticsManager.sendScreenView(getActivity(), "Feedback Screen");
            // Feedback and offers are plain web pages and need no banner request.
            wvContainer.loadUrl(getResources().getString(R.string.URL_FEEDBACK));
        } else if(type.compareToIgnoreCase("offers") == 0) {
            GoogleAnalyticsManager.sendScreenView(getActivity(), "Offers Screen");
            wvContainer.loadUrl(getResources().getString(R.string.URL_OFFERS));
        }
    }

    public void loadData(String requestType) {
        // Every path below hides this progress bar again: the response, the error listener, and
        // the no-internet catch.
        Toolbox.showProgressBar(context, getResources().getString(R.string.please_wait));
        // requestType, either aboutus or contactus, tells the server which page's banner data to
        // return.
        BannerRequest request = new BannerRequest(Constants.COMPANY_ID_INT, null, requestType);
        try {
            requestService.getBanner(request, new Response.Listener<BannerWrapper>() {
                @Override
                public void onResponse(BannerWrapper bannerWrapper) {
                    Toolbox.hideProgressBar(context);
                    // A response code of 0 takes the display path. Any other code only reveals
                    // tvMsg.
                    if (bannerWrapper.getResponseCode() == 0) {

                        // Only the first data entry is used. Content and image are each applied
                        // only when non-null and non-empty.
                        if (bannerWrapper.getData().get(0).getContent() != null
                                && !bannerWrapper.getData().get(0).getContent().isEmpty()) {
                            content.setText(Html.fromHtml(bannerWrapper.getData().get(0).getContent()));
                            content.setVisibility(View.VISIBLE);
                            // The typeface is loaded from assets on each successful response.
                            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro-Regular.ttf");
                            content.setTypeface(font);
                        }
                        if (bannerWrapper.getData().get(0).getBannerImage() != null
                                && !bannerWrapper.getData().get(0).getBannerImage().isEmpty()) {
                            ImageLoader imageLoader = DoneVolley.getImageLoader();
                            // The image is fetched through the shared Volley ImageLoader, and
                            // ImageListener receives the result for imgBanner.
                            imageLoader.get(bannerWrapper.getData().get(0).getBannerImage(),
                                    new ImageListener(imgBanner,context,false));
                            imgBanner.setVisibility(View.GONE);

                        }

                    } else {
                        tvMsg.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toolbox.hideProgressBar(context);
                    // GsonRequest turns the Volley error into a message, shown in a message bar.
                    Toolbox.showMessageBar(context, null, GsonRequest.getVolleyErrorMessage(error), 4, 1);
                }
            });
        } catch (NoInternetException e) {
            // getBanner can throw NoInternetException. This branch hides the progress bar it would
            // otherwise leave showing and tells the user.
            Toolbox.hideProgressBar(context);
            Toolbox.showMessageBar(context, null, "It seems you have turned off your internet", 4, 1);
        }
    }
}
