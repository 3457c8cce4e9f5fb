/*
 * Checked throwable keeping its text in msg; getMessage returns null.
 */
package to.done.lib.exception;

public class CannotLoadOutletException extends Throwable{

    String msg;

    public CannotLoadOutletException(String s) {
        msg = s;
    }

    public String getMsg() {
        return msg;
    }
}
