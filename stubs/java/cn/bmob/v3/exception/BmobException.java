// Stand-in for cn.bmob.v3.exception.BmobException (Bmob cloud SDK): the error a failed query reports.
package cn.bmob.v3.exception;

public class BmobException extends Exception {

    public BmobException(String message) {
        super(message);
    }

    public BmobException(Throwable cause) {
        super(cause);
    }
}
