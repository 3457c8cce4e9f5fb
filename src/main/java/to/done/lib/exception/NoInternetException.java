/*
 * Checked exception whose message is returned alike by getMessage and getMsg.
 */
package to.done.lib.exception;

public class NoInternetException extends Exception{
    String msg;

    public NoInternetException(String msg){
        super(msg);
        this.msg = msg;
    }
    public String getMsg(){
        return msg;
    }
}
