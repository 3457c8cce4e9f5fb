/*
 * Checked exception storing its message twice, so getMessage and getMsg return the same text.
 */
package to.done.lib.exception;

public class NoMenuDataArrivedException extends Exception{

    private String msg;

    public NoMenuDataArrivedException(String msg){
        super(msg);
        this.msg = msg;
    }

    public String getMsg(){
        return msg;
    }
}
