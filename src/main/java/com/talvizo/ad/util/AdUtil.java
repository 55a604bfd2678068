/*
 * Keeps the loaded game config and the ad-info entry chosen from it in static fields, and hands
 * out the app id and ad-slot ids from that entry. initAdInfoBean must run first: it stores the
 * config, takes either the aggregated entry or one entry from the list, and passes the config to
 * the application context. The getters then read those shared fields. Each slot id goes through
 * getIndex, so it is the first listed id unless the config turns on random positions.
 */
package com.talvizo.ad.util;

import android.util.Log;

import com.talvizo.ad.MyApp;
import com.talvizo.ad.bean.GameConfig;

public class AdUtil {

    private static final String TAG = MyApp.TAG + "AdUtil";
    public static String GAME_CONFIG_URL = "https://config-host.example/game-config.json";
    public static String GAME_CONFIG_URL_TEST = "https://config-host.example/game-config-test.json";
    public static final String PLATFORM_GDT = "gdt";
    public static final String PLATFORM_BD = "bd";
    public static final String PLATFORM_BZ = "bz";
    public static final String PLATFORM_MIMO = "mimo";
    public static final String PLATFORM_CSJ = "csj";
    public static final String PLATFORM_CSJ_OPPO = "csj_oppo";
    public static final String PLATFORM_HW = "hw";
    public static final String PLATFORM_KS = "ks";
    public static final String PLATFORM_MS = "meishu";
    public static final String PLATFORM_JD = "jd";
    public static final String PLATFORM_OPPO = "oppo";
    public static final String PLATFORM_BAIDU2 = "baidu_custom";
    public static final String PLATFORM_SGM = "sgm";

    /**
     * Null until initAdInfoBean runs, and every getter below dereferences it, so calling one
     * earlier throws NullPointerException.
     */
    public static GameConfig.AdInfoBean mAdInfoBean;
    public static GameConfig mGameConfig;

    /**
     * 获取渠道KEY
     */
    public static String getAppId() {
        return mAdInfoBean.getAppId();
    }

    /**
     * 获取开屏id
     */
    public static String getSplashId() {
        // With random positions off this is always the first splash id. An empty list gives index
        // 0, and get(0) then throws IndexOutOfBoundsException.
        int index = getIndex(mAdInfoBean.getSplashAd().size());
        return mAdInfoBean.getSplashAd().get(index);
    }

    /**
     * 获取插屏广告id
     */
    public static String getChaPingId() {
        int index = getIndex(mAdInfoBean.getChaPingAd().size());
        return mAdInfoBean.getChaPingAd().get(index);
    }

    /**
     * 获取激励广告id
     */
    public static String getJiLiId() {
        int index = getIndex(mAdInfoBean.getJiLiAd().size());
        return mAdInfoBean.getJiLiAd().get(index);
    }


    /**
     * 获取广告位下标，开启随机时随机选取，否则为0
     */
    public static int getIndex(int size){
        // Reads mGameConfig, so initAdInfoBean must have assigned it first.
        int index = 0;
        // Example: size 3, random on, and Math.random() returning 0.7 gives (int) 2.1 = 2.
        if(mGameConfig.getAdConfig().isAdPositionRandom()){
            //随机取 0 到 size-1 之间的下标
            // random*size lies in [0,size), so every index from 0 to size-1 is equally likely.
            index = (int) (Math.random() * size);
        }
        return index;
    }


    public static void initAdInfoBean(GameConfig gameConfig) {
        Log.d(TAG, "initAdInfoBean: ");
        mGameConfig = gameConfig;
        // In aggregated mode the single juhe entry is used and the list is ignored. Otherwise
        // getIndex picks from the list, and it already sees the new mGameConfig because that field
        // was assigned just above.
        if(mGameConfig.isJuheAd()){
            mAdInfoBean = mGameConfig.getJuheAdInfo();
        }else {
            int index = getIndex(mGameConfig.getAdInfo().size());
            mAdInfoBean = mGameConfig.getAdInfo().get(index);
        }
        MyApp.getAppContext().setGameConfig(mGameConfig);
    }
}
