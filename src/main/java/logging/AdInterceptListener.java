package logging;

/**
 * Sees each Log2 message before it is printed; returning true drops the message.
 */
public interface AdInterceptListener {
    boolean onIntercept(int type, String adMsg);
}
