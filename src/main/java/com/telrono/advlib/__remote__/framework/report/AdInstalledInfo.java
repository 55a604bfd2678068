/*
 * Keeps one attribution record for an app installed from an ad, stored as JSON in shared
 * preferences under "sp_installed_ads_info". Loading the class reads the supply-install config and
 * erases the stored record when its package is no longer installed. cloneData fills a fresh
 * instance from the stored record if it has not expired, counts each such read in req_count and
 * writes that count back; an expired record is erased instead. The seven-argument constructor
 * builds a record directly from given values.
 */
package com.telrono.advlib.__remote__.framework.report;

import android.text.TextUtils;

import com.telrono.advlib.__remote__.core.support.app.AppContextHolder;
import com.telrono.advlib.__remote__.core.support.app.AppUtils;
import com.telrono.advlib.__remote__.framework.config.ConfigManager;
import com.telrono.advlib.__remote__.framework.config.bean.SupplyInstallEntity;
import com.telrono.advlib.__remote__.ui.incite.JsonHelper;
import com.telrono.advlib.__remote__.utils.JSONBeanFrm;
import com.telrono.advlib.__remote__.utils.Logger;

import ext.adv.lib.core.common.SharedPrefsHelper;

import org.json.JSONObject;

public class AdInstalledInfo extends JSONBeanFrm {

    public int req_count;
    public long duration;
    public int id_unit;
    public int id_plan;
    public int id_idea;
    public int id_user;
    public String package_name;
    /**
     * Read once at class load. It is null when the config lookup fails, and cloneData then uses
     * its 24-hour default.
     */
    private static SupplyInstallEntity supplyInstallEntity;

    static {
        // Any failure here, such as bad JSON or a missing context, is swallowed so it does not
        // stop the class from loading; the stored record then stays as it was.
        try {
            supplyInstallEntity = ConfigManager.getInstance().getSupplyInstallEntity();

            String adRequestInfoJson = SharedPrefsHelper.getString("sp_installed_ads_info", "");
            if (!TextUtils.isEmpty(adRequestInfoJson)) {
                AdInstalledInfo saved =
                        JsonHelper.parse(adRequestInfoJson, AdInstalledInfo.class);
                if (!AppUtils.isAppInstalled(AppContextHolder.getContext(), saved.package_name)) {
                    Logger.log("InstallReportClickUtils", "apk不存在，清空");
                    //清除缓存
                    SharedPrefsHelper.putString("sp_installed_ads_info", "");
                }
            }
        } catch (Throwable ignore) {

        }
    }

    public AdInstalledInfo() {
    }

    public void cloneData() {
        try {
            String json = SharedPrefsHelper.getString("sp_installed_ads_info", "");
            if (!TextUtils.isEmpty(json)) {
                AdInstalledInfo saved =
                        JsonHelper.parse(json, AdInstalledInfo.class);
                // The stored record's duration is read as its save time in milliseconds, so age is
                // the time since saving. In this instance duration becomes that age, e.g. saved at
                // 1,000 with now 61,000 gives 60,000.
                long age = System.currentTimeMillis() - saved.duration;
                // The default lifetime is 86,400,000 ms (24 hours). A positive configured value in
                // minutes replaces it, e.g. 30 gives 1,800,000.
                int expire = 24 * 60 * 60 * 1000;
                if (supplyInstallEntity != null && supplyInstallEntity.adInstallExpiredMinute > 0) {
                    expire = supplyInstallEntity.adInstallExpiredMinute * 60 * 1000;
                }
                if (age < expire) {
                    this.id_user = saved.id_user;
                    this.id_plan = saved.id_plan;
                    this.id_unit = saved.id_unit;
                    this.id_idea = saved.id_idea;
                    this.duration = age;
                    // The count rises by one on each fresh read and is written back, so a stored
                    // req_count of 2 yields 3 here and in storage. The stored duration keeps its
                    // original save time.
                    this.req_count = saved.req_count + 1;
                    saved.req_count = req_count;
                    this.package_name = saved.package_name;
                    SharedPrefsHelper.putString("sp_installed_ads_info", new JSONObject(JsonHelper.serialize(saved)).toString());

                } else {
                    SharedPrefsHelper.putString("sp_installed_ads_info", "");//清除缓存
                }
            }
        } catch (Throwable ignore) {
        }
    }

    public AdInstalledInfo(String package_name, int id_user, int id_plan, int id_unit,
                           int id_idea, long duration, int req_count) {
        this.package_name = package_name;
        this.id_user = id_user;
        this.id_plan = id_plan;
        this.id_unit = id_unit;
        this.id_idea = id_idea;
        this.duration = duration;
        this.req_count = req_count;
    }
}
