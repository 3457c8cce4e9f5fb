package to.done.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <h1>
 * Toolbox</h1> <br>
 * <p>
 * Class for generic utilities.
 * </p>
 *
 */
public class Toolbox {

    private static final String TAG = Toolbox.class.getSimpleName();
    /**
     * Shared formatter keeps at most two decimals and drops trailing zeros: 3.456 gives "3.46" and
     * 3.0 gives "3". DecimalFormat is not thread safe.
     */
    private static DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Get the App version
     *
     * @param context instance of the calling class.
     * @return String representing the app version
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Failure to find its own package is treated as fatal and rethrown unchecked.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Get the App name
     *
     * @param context instance of the calling class.
     * @return String representing the app name
     */
    public static String getAppName(Context context) {
        try {
            return (String) context.getApplicationInfo().loadLabel(context.getPackageManager());
        } catch (Exception e) {
            throw new RuntimeException("Could not get App name: " + e);
        }
    }

    /**
     * Get the App version code
     *
     * @param context instance of the calling class.
     * @return integer value representating the Version code
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * <p>
     * Change Home button icon</p>
     *
     * @param context
     * @param icon    type of the home button to show
     */
    public static void changeActionBarButton(Context context, int icon) {
        // These helpers only broadcast locally; a receiver registered for the same action string
        // must read the matching extra keys.
        Intent intent = new Intent("intent_home_button");
        intent.putExtra("intent_home_button", icon);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * <p>
     * Show Custom message bar</p>
     *
     * @param context
     * @param title   Message bar title
     * @param msg     Message body
     * @param type    Message type
     * @param icon    Message Icon
     */
    public static void showMessageBar(Context context, String title, String msg, int type, int icon) {
        Intent intent = new Intent("intent_message_bar");
        // Flag value 1 shows the bar; hideMessageBar sends 0 on the same action and ignores its
        // other arguments.
        intent.putExtra("custom_message_bar", 1);
        intent.putExtra("message_type", type);
        intent.putExtra("message_title", title);
        intent.putExtra("message", msg);
        intent.putExtra("message_icon", icon);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Change the background color of the ActionBar
     *
     * @param color   Resource color identifier of the Background COlor.
     * @param context
     * @param type    the color is only sent when the type is 1
     */
    public static void actionBarBackgroundColor(Context context, int color, int type) {
        Intent intent = new Intent("action_bar_bg_color");
        // The colour extras are added only for type 1; any other type still sends the broadcast,
        // just without a colour.
        if (type == 1) {
            intent.putExtra("action_bar__bg_color", color);
            intent.putExtra("action_bar_bg_color_type", type);
        }
        Log.i(TAG, "type - " + type);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * <p>
     * Hide Custom message bar</p>
     *
     * @param context
     * @param title   Message bar title
     * @param msg     Message body
     * @param type    Message type
     */
    public static void hideMessageBar(Context context, String title, String msg, int type) {
        Intent intent = new Intent("intent_message_bar");
        intent.putExtra("custom_message_bar", 0);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Switch to a different screen
     *
     * @param context         context
     * @param screenTag       screen id of the Fragment
     * @param addToBackStack  boolean to indicate if we are adding to backstack
     */
    public static void changeScreen(Context context, int screenTag, boolean addToBackStack) {
        Intent intent = new Intent("intent_screen");
        intent.putExtra("screen_id", screenTag);
        intent.putExtra("add_to_backstack", addToBackStack);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Switch to a different screen
     *
     * @param context         context
     * @param screenTag       screen id of the Fragment
     * @param addToBackStack  boolean to indicate if we are adding to backstack
     * @param isAnimate       boolean to indicate whether we want to animate the Fragment transition
     */
    public static void changeScreen(Context context, int screenTag, boolean addToBackStack, boolean isAnimate) {
        Intent intent = new Intent("intent_screen");
        intent.putExtra("screen_id", screenTag);
        intent.putExtra("animate", isAnimate);
        intent.putExtra("add_to_backstack", addToBackStack);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Switch to a different screen
     *
     * @param context         context
     * @param screenTag       screen id of the Fragment
     * @param addToBackStack  boolean to indicate if we are adding to backstack
     * @param extras          Other values to pass as Bundle
     */
    public static void changeScreen(Context context, int screenTag, boolean addToBackStack, Bundle extras) {
        Intent intent = new Intent("intent_screen");
        intent.putExtra("screen_id", screenTag);
        intent.putExtra("add_to_backstack", addToBackStack);
        intent.putExtra("bundle_extra", extras);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Switch to a different screen
     *
     * @param context         context
     * @param screenTag       screen id of the Fragment
     * @param addToBackStack  boolean to indicate if we are adding to backstack
     * @param isAnimate       boolean to indicate whether we want to animate the Fragment transition
     * @param extras          Other values to pass as Bundle
     */
    public static void changeScreen(Context context, int screenTag, boolean addToBackStack, boolean isAnimate, Bundle extras) {
        Intent intent = new Intent("intent_screen");
        intent.putExtra("screen_id", screenTag);
        intent.putExtra("animate", isAnimate);
        intent.putExtra("add_to_backstack", addToBackStack);
        intent.putExtra("bundle_extra", extras);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * <p>
     * Show Custom progress dialog</p>
     *
     * @param context
     * @param msg
     */
    public static void showProgressBar(Context context, String msg) {
        Intent intent = new Intent("intent_progress_dialog");
        intent.putExtra("custom_progress_dialog", 1);
        intent.putExtra("message", msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * <p>
     * Hide Custom progress dialog</p>
     *
     * @param context
     */
    public static void hideProgressBar(Context context) {
        Intent intent = new Intent("intent_progress_dialog");
        intent.putExtra("custom_progress_dialog", 0);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * <p>
     * Change the actionbar title.</p>
     *
     * @param context
     * @param actionBarTitle Actionbar Title
     * @param actionBarSubTitle Actionbar SubTitle
     */
    public static void changeActionBarTitle(Context context, String actionBarTitle, String actionBarSubTitle) {
        Intent intent = new Intent("intent_actionbar_title");
        intent.putExtra("title_text", actionBarTitle);
        intent.putExtra("subtitle_text", actionBarSubTitle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static Location getLastKnownLocation(Context context,
                                                LocationManager locMan, LocationListener locationListener) {
        Location locNet = null;
        // Returns null at once when neither provider is enabled, without registering for updates.
        if (!locMan.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locMan.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return locNet;

        } else {
            Location locGPS = null;
            // Each provider is checked for existence before use, since a device may lack one of
            // them.
            if (locMan.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
                locNet = locMan
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (locMan.getAllProviders().contains(LocationManager.GPS_PROVIDER))
                locGPS = locMan
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);

            // Listeners are registered with zero minimum time and distance, so updates arrive as
            // often as the provider delivers them; the caller owns removing the listener.
            if (locMan.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
                locMan.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 0, 0,
                        locationListener);
            if (locMan.getAllProviders().contains(LocationManager.GPS_PROVIDER))
                locMan.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 0, 0,
                        locationListener);

            if (locNet == null && locGPS == null) {
                return null;
            }
            if (locGPS != null) {
                if (locNet == null) {
                    return locGPS;
                } else {
                    // When both fixes exist the newer one wins by timestamp; on equal times the
                    // network fix is returned.
                    if (locNet.getTime() < locGPS.getTime()) {
                        return locGPS;
                    } else {
                        return locNet;
                    }
                }
            } else {
                return locNet;
            }
        }
    }

    public static void LOG(String tag, String strMsg) {
        writeToLog(Log.DEBUG, tag, strMsg);
    }

    /***
     * Calculating the distance using the spherical law of cosines
     *
     * @param lat1 latitude of first place
     * @param lng1 longitude of first place
     * @param lat2 latitude of second place
     * @param lng2 longitude of second place
     * @return distance between two location points
     */
    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        double RadianEarth = 6371; //Radius of earth in Km
        // Result is in kilometres. Rounding error can push the acos argument slightly above 1 for
        // identical points, which yields NaN.
        return RadianEarth * Math.acos(Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lng2) - Math.toRadians(lng1)) + Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2)));
    }


    /***
     * Check if internet is available
     *
     * @param context context
     * @return true is internet is available otherwise false
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is called twice; a null on either call returns false rather than
        // throwing.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /***
     * Format the input amount to at most 2 decimal points
     *
     * @param amount amount that needs to be rounded to 2 decimals.
     * @return rounded amount
     */
    public static String formatDecimal(double amount) {
        return df.format(amount);
    }

    /**
     * @param logLevel   Log level
     * @param logTag     Log tag
     * @param logMessage Log message
     */
    public static void LOG(int logLevel, String logTag, String logMessage) {
        writeToLog(logLevel, logTag, logMessage);
    }

    /**
     * @param logLevel   Log level
     * @param logTag     Log tag
     * @param logMessage Log message
     */
    private static void writeToLog(int logLevel, String logTag, String logMessage) {
        switch (logLevel) {
            case Log.VERBOSE:
                Log.v(logTag, logMessage);
                break;

            case Log.DEBUG:
                Log.d(logTag, logMessage);
                break;

            case Log.INFO:
                Log.i(logTag, logMessage);
                break;

            case Log.WARN:
                Log.w(logTag, logMessage);
                break;

            case Log.ERROR:
                Log.e(logTag, logMessage);
                break;
            // Unknown levels fall back to debug.
            default:
                Log.d(logTag, logMessage);
        }
    }

    private void writeToFile(Context context, String data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    context.openFileOutput("log.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    public static void animateQuantityDecrease(View view) {
            // Slides the view in from one height below its place; the increase variant comes from
            // one height above. A view not yet laid out has height 0 and does not move.
            Animator slide = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
            slide.setDuration(300);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(slide);
            animSetXY.start();
    }

    public static void animateQuantityIncrease(View view) {
            Animator slide = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0);
            slide.setDuration(300);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(slide);
            animSetXY.start();
    }

    public static RadioButton createRadioButton(Context context, int resId, String text, Long categoryId, int id) {
        // Inflated without a parent, so layout params from the resource root are dropped and set
        // explicitly next.
        RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(resId, null);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setText(text);
        button.setTag(categoryId);
        button.setId(id);
        Log.e("createRadioButton()", "text:" + text + "   catId:" + categoryId);
        return button;
    }

    public static RadioButton createRadioButton(Context context, int resId, String text, int id) {
        RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(resId, null);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setText(text);
        button.setId(id);
        return button;
    }

    /**
     * Check to see if its okay to fetch product data or not,
     * i.e. if the time gap has passed since the last fetch
     *
     * @param lastSyncTimestamp    last Fetch time of the Product Data
     * @param productsFetchTimeGap when to fetch the next Product Data
     * @return true if the current time is past the last fetch time plus the time gap
     */
    public static boolean canFetchProductData(long lastSyncTimestamp, long productsFetchTimeGap) {
        long currentTime = new Date().getTime();
        LOG(TAG, "current time " + currentTime);
        LOG(TAG, "last sync time " + (lastSyncTimestamp + productsFetchTimeGap));
        // Strictly greater, so a fetch is refused at exactly the boundary instant. A very large
        // gap can overflow the long sum and make this return true.
        if (currentTime > (lastSyncTimestamp + productsFetchTimeGap))
            return true;
        else
            return false;
    }

    /**
     * Returns null when the input is not in HH:mm:ss form. Example: "18:05:00" gives "06:05 PM" in
     * an English locale.
     */
    public static String convert24hrFormatTo12hr(String input24HrTime) {
        String output = null;
        // Formatters use the default locale, so the AM/PM marker follows the device language.
        DateFormat input24h = new SimpleDateFormat("HH:mm:ss");
        DateFormat output12h = new SimpleDateFormat("hh:mm aa");
        try {
            Date date = input24h.parse(input24HrTime);
            output = output12h.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * This it to generate Date from the given date to specified no of days as mentioned.
     * Also, after generating,it formats each date to show it to a Human readable format
     *
     * @param date Initial Date from where we need to generate the new set of Dates.
     * @param noOfDaysToformat No of days for which we need to generate the Dates
     * @return List of {@link FormatedDate}
     */
    public static List<FormatedDate> generateDates(Context context,Calendar date, int noOfDaysToformat) {
        List<FormatedDate> formattedDates = new ArrayList<FormatedDate>();
        // The passed Calendar is advanced by one day per pass, so the caller's instance ends
        // noOfDaysToformat days later. Each entry gets its own copy in d so later advances do not
        // change stored dates.
        for (int i = 0; i < noOfDaysToformat; i++) {
            // Abbreviated weekday and date shown to the user
            String displayDate = DateUtils.formatDateTime(context, date.getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            Calendar d = Calendar.getInstance();
            d.setTime(date.getTime());

            // Display date with the year appended
            String valuedUsed = displayDate + "," + d.get(Calendar.YEAR);

            formattedDates.add(new FormatedDate(d, displayDate, valuedUsed));
            date.add(Calendar.DATE, 1);
        }
        return formattedDates;
    }

    /**
     * This is to generate all the Time slots between start time and end time using the slot difference.
     *
     * @param context
     * @param startTime Store Start Time
     * @param endTime Store end Time
     * @param timeSlotDifference  time slot difference eg, 8:00AM to 9:00AM with time difference 60 mins
     * @param generateTimeSlotAfterMinutes minute of the current hour from which the slots start on the same day
     * @param isSameDate  Indicate if Today and the first Date in the Date list is same or not
     * @return List of {@link TimeSlotBean}
     */
    public static List<TimeSlotBean> generateTimeRange(Context context, Date startTime, Date endTime, int timeSlotDifference,
                                                       int generateTimeSlotAfterMinutes, boolean isSameDate) {
        Calendar currentCalendarTime = Calendar.getInstance();
        // For today the slots begin from the current hour with its minute replaced by
        // generateTimeSlotAfterMinutes, then rounded. Example: at 14:10 with 45 the base becomes
        // 14:45 and rounds to 15:00.
        if (isSameDate) {
            currentCalendarTime.set(Calendar.MINUTE, generateTimeSlotAfterMinutes);
            currentCalendarTime.set(Calendar.SECOND, 0);
            currentCalendarTime.set(Calendar.MILLISECOND, 0);
            // Rounding here also means a value of 30 or more moves the base into the next hour.
            currentCalendarTime = toNearestWholeHour(currentCalendarTime.getTime());
            // Before the store opens, today's slots begin at its opening, as on other days.
            if (currentCalendarTime.getTime().before(startTime)) {
                currentCalendarTime.setTime(startTime);
            }
        } else {
            currentCalendarTime.setTime(startTime);
        }

        // Both store bounds are rounded to whole hours before comparison, so 8:40 acts as 9:00 and
        // 8:20 as 8:00.
        Date start = toNearestWholeHour(startTime).getTime();
        Date end = toNearestWholeHour(endTime).getTime();
        List<TimeSlotBean> formatedTime = new ArrayList<TimeSlotBean>();

        // st and et hold the bounds of the slot being built; each pass moves both forward by
        // timeSlotDifference so consecutive slots share an edge.
        long st = currentCalendarTime.getTimeInMillis();
        currentCalendarTime.add(Calendar.MINUTE, timeSlotDifference);
        long et = currentCalendarTime.getTimeInMillis();
        // A slot is emitted only while its end time is strictly after the rounded start and not
        // after the rounded end. Example: start 8:00, end 11:00, difference 60 gives 8-9, 9-10 and
        // 10-11; a slot ending at 11:30 would be dropped.
        while (currentCalendarTime.getTime().after(start) && (currentCalendarTime.getTime().before(end) || currentCalendarTime.getTime().equals(end))) {
            String timeSlot = DateUtils.formatDateRange(context, st, et,
                    DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
            TimeSlotBean timeSlotBean = new TimeSlotBean();
            timeSlotBean.setTimeSlot(timeSlot);
            formatedTime.add(timeSlotBean);

            st = currentCalendarTime.getTimeInMillis();
            currentCalendarTime.add(Calendar.MINUTE, timeSlotDifference);
            et = currentCalendarTime.getTimeInMillis();
        }
        return formatedTime;
    }


    /**
     * Round off the given Date to the nearest whole Minute using Calendar.
     *
     * @param d date to round
     * @return calendar set to the rounded time
     */
    public static Calendar toNearestWholeMinute(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Seconds of 30 or more round up to the next minute; milliseconds are not cleared.
        if (c.get(Calendar.SECOND) >= 30)
            c.add(Calendar.MINUTE, 1);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /**
     * Round off the given Date to the nearest whole hour.
     *
     * @param d date to round
     * @return calendar set to the rounded time
     */
    public static Calendar toNearestWholeHour(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Minutes of 30 or more round up, below 30 round down; 9:29 gives 9:00 and 9:30 gives
        // 10:00. Milliseconds are left unchanged.
        if (c.get(Calendar.MINUTE) >= 30)
            c.add(Calendar.HOUR, 1);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /**
     * Returns an empty string when parsing fails; otherwise a relative text such as "2 hours ago",
     * switching to an absolute date past one week.
     */
    public static String ISO8601formattedDate(Context context, String date1) {
        ISO8601DateFormat df = new ISO8601DateFormat();
        Date d1 = null;
        try {
            d1 = df.parse(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String relativeDate = "";
        if (d1 != null) {
            relativeDate = (String) DateUtils.getRelativeDateTimeString(context, d1.getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
        }
        return relativeDate;
    }
}
