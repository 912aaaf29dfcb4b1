package logging;

/**
 * Sees each AppLog message before it is printed; returning true drops the message.
 */
public interface LogInterceptor {
    boolean onIntercept(int type, String msg);
}
