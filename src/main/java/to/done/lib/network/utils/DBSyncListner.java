/*
 * Receives a downloaded object; GsonRequest passes each parsed response here.
 */
package to.done.lib.network.utils;

public interface DBSyncListner<T> {
    void onDownloadComplete(T t);
}
