/*
 * Lets the user share the app through Facebook, Twitter, WhatsApp or email. Each icon's click
 * lands in onClick, which picks a helper by view id. The three social helpers turn an HTML string
 * resource into plain text and pass it to share. share looks for an installed activity whose class
 * name contains the app name and launches it directly, or shows a toast if none matches. Email
 * goes through a chooser aimed at one Gmail compose activity. Listeners are set in onResume, after
 * bind in onCreateView has filled the fields.
 */
package to.done.kolapasi.other;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import to.done.kolapasi.R;
import to.done.lib.utils.GoogleAnalyticsManager;

public class SocialFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.facebookShare) ImageView facebookShare;
    @Bind(R.id.twitterShare) ImageView twitterShare;
    @Bind(R.id.whatsappShare) ImageView whatsappShare;
    @Bind(R.id.emailShare) ImageView emailShare;

    private static final String TAG = "LoveUsFragment";

    /**
     * Request codes 10 to 13, one per channel, are passed with each share launch.
     */
    public static final int REQUEST_FACEBOOK = 10;
    public static final int REQUEST_TWITTER = 11;
    public static final int REQUEST_WHATSAPP = 12;
    public static final int REQUEST_EMAIL = 13;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again when returning from a share app, so the screen view is reported
        // again.
        GoogleAnalyticsManager.sendScreenView(getActivity(),"Share App Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the same listener on every resume replaces the previous one rather than adding
        // another.
        facebookShare.setOnClickListener(this);
        twitterShare.setOnClickListener(this);
        whatsappShare.setOnClickListener(this);
        emailShare.setOnClickListener(this);
    }

    private void shareViaFacebook() {
        // Html.fromHtml removes markup and decodes entities, so the shared text is plain.
        String content = Html.fromHtml(getString(R.string.facebook)).toString();
        share(content, null, "facebook", REQUEST_FACEBOOK);
    }
    private void shareViaTwitter() {
        String content = Html.fromHtml(getString(R.string.twitter)).toString();
        share(content, null, "twitter", REQUEST_TWITTER);
    }

    private void shareViaWhatsapp() {
        String content = Html.fromHtml(getString(R.string.whatsapp)).toString();
        share(content, null, "whatsapp", REQUEST_WHATSAPP);
    }

    private void shareViaEmail() {
        String body = Html.fromHtml(getString(R.string.email_body)).toString();
        String subject = Html.fromHtml(getString(R.string.email_subject)).toString();
        sendEmail(body, subject);
    }

    /**
     * Share content through various apps such as Facebook, Twitter etc.
     */
    private void share(String text, String subject, String nameApp, int request) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Every caller shown here passes a null subject, so no subject is set.
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        // Lists every activity that accepts a plain-text send. The loop then picks the first one
        // whose class name contains nameApp.
        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        boolean found = false;
        for (ResolveInfo info : list) {
            Log.e(TAG,"activity_name:" + info.activityInfo.name);
            // contains is case-sensitive. A class name holding "Twitter" but not "twitter" would
            // not match, and would lead to the toast below.
            if (!(info.activityInfo.name == null) && info.activityInfo.name.contains(nameApp)) {
                Log.e(TAG,"activity_name:" + info.activityInfo.name);
                found = true;
                ActivityInfo a = info.activityInfo;
                ComponentName name = new ComponentName(a.applicationInfo.packageName, a.name);
                // Setting the component makes the intent explicit, so the matched app opens
                // without a chooser.
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(name);
                startActivityForResult(intent, request);
                break;
            }
        }
        // The toast names the app that was searched for, for example "There is no whatsapp client
        // installed."
        if (!found) {
            Toast.makeText(getActivity(), "There is no " + nameApp + " client installed.", Toast.LENGTH_SHORT).show();
        }

    }

    //email sending activity
    protected void sendEmail(String body, String subject) {
        Log.i("Send email", "");

        Intent  intent = new Intent(Intent.ACTION_SEND);
        // message/rfc822 marks the intent as mail, and setClassName names the compose activity in
        // the Gmail package.
        intent.setType("message/rfc822");
        intent.setClassName("com.google.android.gm","com.google.android.gm.ComposeActivityGmail");

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        intent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            // The intent is wrapped in a chooser titled "Send mail...". The next log line runs
            // right after launch, not after the mail is sent.
            startActivityForResult(Intent.createChooser(intent, "Send mail..."),REQUEST_EMAIL);
            Log.i("LoveUsFragment", "Finished sending email...");
        }
        catch (android.content.ActivityNotFoundException ex) {
            // Reached when startActivityForResult throws ActivityNotFoundException.
            Toast.makeText(getActivity(),
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /*********button click events**********/
    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.facebookShare:
                shareViaFacebook();
                break;
            case R.id.twitterShare:
                shareViaTwitter();
                break;
            case R.id.whatsappShare:
                shareViaWhatsapp();
                break;
            case R.id.emailShare:
                shareViaEmail();
                break;
        }
    }
}
