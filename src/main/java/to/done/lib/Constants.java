/*
 * The company this build serves, the ordering server's addresses and the values that the screens
 * share while the app runs. Every URL hangs on one base address, read from the system property
 * "done.server.url" so that a setting points the app at the server it talks to.
 */
package to.done.lib;

import android.os.Build;

public class Constants {

    public static final int COMPANY_ID_INT = 1;

    /**
     * The ordering server; the property overrides the default, which is this machine.
     */
    public static final String BASE_URL = System.getProperty("done.server.url", "http://localhost:18080/");

    public static final String URL_GET_OUTLET_BY_COMPANY = BASE_URL + "outlet/getOutletsByCompany";
    public static final String URL_GET_NEAREST_OUTLET_BY_COMPANY = BASE_URL + "outlet/getNearestOutlet";
    public static final String URL_GET_OUTLET_MENU = BASE_URL + "outlet/getMenu";
    public static final String URL_GET_AREA_SUBAREA_FOR_OUTLET = BASE_URL + "outlet/getAreaSubarea";
    public static final String URL_FIND_ME = BASE_URL + "user/findMe";
    public static final String URL_CHECK_ORDER = BASE_URL + "order/checkOrder";
    public static final String URL_SAVE_ORDER = BASE_URL + "order/saveOrder";
    public static final String URL_SAVE_CART = BASE_URL + "order/saveCart";
    public static final String URL_GET_ORDER_HISTORY = BASE_URL + "order/getOrderHistory";
    public static final String URL_SAVE_TRANSACTION = BASE_URL + "order/saveTransaction";
    public static final String URL_REGISTER_DEVICE = BASE_URL + "device/register";
    public static final String URL_LOGIN = BASE_URL + "user/login";
    public static final String URL_REGISTER = BASE_URL + "user/register";
    public static final String URL_CHANGE_PASSWORD = BASE_URL + "user/changePassword";
    public static final String URL_FORGOT_PASSWORD = BASE_URL + "user/forgotPassword";
    public static final String URL_GENERATE_OTP = BASE_URL + "otp/generate";
    public static final String URL_CHECK_OTP = BASE_URL + "otp/check";
    public static final String URL_BANNER = BASE_URL + "banner/getBanner";
    /**
     * Solr look-ups of the company's cities, and of the subareas of one city: the city id is
     * appended to the second.
     */
    public static final String URL_SOLR_CITIES = BASE_URL + "solr/cities/select?wt=json&q=company_id:" + COMPANY_ID_INT;
    public static final String URL_SOLR_COMPANY_SUBAREAS = BASE_URL + "solr/subareas/select?wt=json&q=company_id:" + COMPANY_ID_INT + "&fq=city_id:";

    // Values shared between screens while the app runs.
    public static Long OUTLET_ID_INT;
    public static int CURRENT_SCREEN;
    public static String SUBAREA_NAME_VAL;
    public static Long SUBAREA_ID_VAL;
    public static Long AREA_ID_VAL;

    public static String getDevicePlatform() {
        return "android";
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }
}
