/*
 * An empty marker interface that declares no methods.
 */
package ads.listener;

public interface AdExtra {
}
