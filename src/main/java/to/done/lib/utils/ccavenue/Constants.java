/*
 * Transaction endpoint URL and the separators for joining key=value pairs into a query string.
 */
package to.done.lib.utils.ccavenue;

public class Constants {
    public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
}
