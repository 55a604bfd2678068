/*
 * Links string-based entry points to the native ad helpers. lookVideo and showChaPingAd check
 * connectivity first, then show an ad on the UI thread. lookVideo also parses its JSON into a
 * DataBean for the video helper. Outcomes come back through showAdSuccess or showAdFailed, which
 * serialize the bean and evaluate window.onNativeCallJs on the GL thread. Every static method uses
 * the static activity, so the constructor must run first.
 */
package com.talvizo.ad;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.talvizo.ad.util.DataBean;
import com.talvizo.ad.util.NetUtil;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ClientFunction {
    public static String TAG = MyApp.TAG + "ClientFunction";
    /**
     * This field is static, so the activity from the most recently built instance serves all
     * static methods. It stays null until a constructor runs.
     */
    private static AppActivity mActivity;

    /**
     * 观看视频的接口
     */
    public static void lookVideo(String jsonString) {
        Log.i(TAG, "showAdAd: " + jsonString);
        // When offline, the network error is shown and the method returns before parsing. No ad is
        // shown and no JS callback is made.
        if (!NetUtil.isConnected(MyApp.getAppContext())) {
            Log.i(TAG, "lookVideo 没有网络: ");
            mActivity.showNetError();
            return;
        }
        DataBean bean = JSON.parseObject(jsonString, DataBean.class);
        // The parsed bean is captured by the lambda and handed to the video helper together with
        // the activity.
        mActivity.runOnUiThread(() -> MyApp.getAppContext().getJiLiAdUtil().showAd(mActivity, bean));
    }

    /**
     * 原生回调js
     */
    public static void onNativeCallJs(String jsonString) {
        // 回调cocos的js
        // 拼接js所需的字符串
        mActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window.onNativeCallJs(" + jsonString + ")"));
    }

    /**
     * 显示插屏的方法
     */
    public static void showChaPingAd(String jsonString) {
        Log.i(TAG, "showChaPingAd: " + jsonString);
        // Unlike lookVideo, the offline case only logs here and shows no error.
        if (!NetUtil.isConnected(MyApp.getAppContext())) {
            Log.i(TAG, "showChaPingAd 没有网络: ");
            return;
        }
        // The JSON argument is only logged. showAd receives no payload.
        mActivity.runOnUiThread(() -> MyApp.getAppContext().getChaPingUtil().showAd());
    }


    public ClientFunction(AppActivity activity) {
        // An instance constructor writes a static field, so building a second ClientFunction
        // redirects every static call to the new activity.
        mActivity = activity;
    }

    public void showAdFailed(DataBean bean) {
        Log.i(TAG, "showAdFailed: " + JSON.toJSONString(bean));
        // Success and failure send the same serialized bean to JS. The two paths differ only in
        // their log text.
        onNativeCallJs(JSON.toJSONString(bean));
    }

    public void showAdSuccess(DataBean bean) {
        Log.i(TAG, "showAdSuccess: " + JSON.toJSONString(bean));
        onNativeCallJs(JSON.toJSONString(bean));
    }

}
