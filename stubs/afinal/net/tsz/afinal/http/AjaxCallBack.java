// Small working replacement for the afinal HTTP client, which no registry serves.
package net.tsz.afinal.http;

/** Result callback; FinalHttp calls it on the main thread. Both methods do nothing by default. */
public class AjaxCallBack<T> {
    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
