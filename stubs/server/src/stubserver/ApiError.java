// Stand-in for the app's server (the real one can't be had): an error answer {"resultCode":code,"message":message,"data":null}.
package stubserver;

public class ApiError extends RuntimeException {
    public final int resultCode;

    public ApiError(int resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }
}
