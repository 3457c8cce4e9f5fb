package to.done.lib.utils.ccavenue;

/**
 * Helpers for building the CCAvenue request text.
 */
public class ServiceUtility {

    /**
     * Gives "" for null, so the result can be compared and printed without a check.
     */
    public static Object chkNull(Object pData) {
        return pData == null ? "" : pData;
    }

    /**
     * One parameter followed by the separator, e.g. "amount=10.0&"; callers drop the last "&".
     */
    public static String addToPostParams(String paramKey, String paramValue) {
        return paramKey + Constants.PARAMETER_EQUALS + paramValue + Constants.PARAMETER_SEP;
    }
}
