/*
 * Generic single-method callback that receives one value of type T.
 */
package trex.tndevlab.org.dinot_rex.common;

public interface ICallback<T> {
    void callback(T object);
}
