// Stand-in for the UC/9game channel SDK: thrown when a call comes before initSdk.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String msg) {
        super(msg);
    }
}
