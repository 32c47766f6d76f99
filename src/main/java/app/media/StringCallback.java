/*
 * Callback that hands one String result to its implementer.
 */
package app.media;

public interface StringCallback {

    // 定义回调方法
    public void onResult(String str);

}
