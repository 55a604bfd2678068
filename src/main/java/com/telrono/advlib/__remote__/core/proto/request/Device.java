/*
 * Builds the device section of an outgoing request and serializes it to JSON. The constructor
 * snapshots build, screen, memory and identifier values, most identifiers copied from static
 * fields in DeviceConstants. marshal() then refreshes the values that can change (identifiers,
 * uptime, proxy flag) before serializing, and appends extra keys from callbacks registered in a
 * static list. The static methods initialize and start the Inno SDK, and results it returns are
 * written back into DeviceConstants for later Device instances. Support for the optional Inno and
 * AliCheatParams classes is checked by reflection once, and the result is cached in
 * DeviceConstants.
 */
package com.telrono.advlib.__remote__.core.proto.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoCustomController;
import com.inno.innosdk.pb.InnoMain;
import com.inno.innosdk.pb.Option;
import com.telrono.advlib.__remote__.core.device.DeviceConstants;
import com.telrono.advlib.__remote__.core.common.util.AppContextHolder;
import com.telrono.advlib.__remote__.core.common.util.HardwareInfo;
import com.telrono.advlib.__remote__.core.common.util.MapUtils;
import com.telrono.advlib.__remote__.core.common.util.ProxyDetector;
import com.telrono.advlib.__remote__.core.common.util.ScreenUtils;
import com.telrono.advlib.__remote__.framework.config.ConfigManager;
import com.telrono.advlib.__remote__.utils.JSONBeanFrm;
import com.telrono.advlib.__remote__.utils.Logger;
import com.telrono.advlib.__remote__.utils.report.ErrorReporter;
import com.telrono.advlib.__remote__.utils.privilege.PrivilegeChecker;
import com.telrono.advlib.open.AliCheatParams;
import storage.prefs.SharedPrefsHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class Device extends JSONBeanFrm {

    /**
     * Per-instance lock, so it serializes Inno lookups only within one Device; separate instances
     * can call InnoMain concurrently.
     */
    private final Object innoLock = new Object();
    /**
     * Shared by all instances and never cleared; a copy-on-write list lets callbacks be added
     * while marshal() iterates without ConcurrentModificationException.
     */
    private static final List<DeviceInfoCallback> extDeviceInfoList = new CopyOnWriteArrayList<>();
    private static final String TAG = "Device";
    public String boot_mark;
    public int dpi;
    public String ag_version;
    public int ppi;
    public String brand;
    public long elapse_time;
    public String update_mark;
    public String os_version;
    public int os_version_code;
    public List<String> app_list;
    public String major_uid;
    public String device_name;
    public int width;
    public int height;
    public String model;
    public String id_androidid;
    public List<String> installed_pkgs;
    public String id_imei;
    public String id_lifetime;
    public String id_imei2;
    public String id_meid;
    public String id_imsi;
    public String id_aisdk;
    public String id_tkid;
    public String id_tuid;
    public String id_mac;
    public int os_type;
    public String rom_version;
    public String sys_compiling_time;
    public String oaid;
    public int is_proxy;
    /**
     * Static, so the stored preference is read once per process: the value stays -1 only until the
     * first constructor runs.
     */
    public static int is_recommend = -1;
    public long physical_memory;
    public long storage_memory;
    public String hms_version;
    public String hms_os_version;
    /**
     * Serialized under the key priv_level instead of the field name.
     */
    @JsonField(fieldname = "priv_level")
    public int privilegeLevel;
    private Context mContext;

    public Device(@NonNull Context ctx) {

        this.os_version_code = Build.VERSION.SDK_INT;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.os_version = Build.VERSION.RELEASE;
        // Constant platform code; it does not vary with the device.
        this.os_type = 1;
        this.id_androidid = DeviceConstants.androidId;
        this.id_imei = DeviceConstants.imei;
        this.id_imei2 = DeviceConstants.imei2;
        this.id_meid = DeviceConstants.meid;
        this.id_imsi = DeviceConstants.imsi;
        this.id_tkid = DeviceConstants.tkid;
        this.id_tuid = DeviceConstants.tuid;
        this.id_mac = DeviceConstants.mac;
        this.boot_mark = "";
        this.update_mark = "";
        // Fixed label; it is not derived from which identifiers are actually present.
        this.major_uid = "imei";
        this.ag_version = "";
        this.hms_version = "";
        this.hms_os_version = "";
        this.id_lifetime = DeviceConstants.lifetimeId;
        this.id_aisdk = "";
        this.rom_version = "";
        this.sys_compiling_time = "";
        this.oaid = DeviceConstants.oaid;
        // Screen size is also published to DeviceConstants so other code can read it without a
        // Context.
        this.height = ctx.getResources().getDisplayMetrics().heightPixels;
        this.width = ctx.getResources().getDisplayMetrics().widthPixels;

        DeviceConstants.screenHeight = this.height;
        DeviceConstants.screenWidth = width;
        DeviceConstants.density = ctx.getResources().getDisplayMetrics().density;

        privilegeLevel = PrivilegeChecker.isPrivileged() ? 1 : 0;
        // mContext must be assigned before fillTkidTuid, acquireDeviceID and the DeviceIdProvider
        // calls below, which all read it.
        mContext = ctx.getApplicationContext();
        fillTkidTuid();
        acquireDeviceID();
        this.id_aisdk = DeviceConstants.DeviceIdProvider.getAisdkId(mContext);
        this.rom_version = Build.MANUFACTURER;
        this.sys_compiling_time = Build.TIME + "";
        this.elapse_time = SystemClock.elapsedRealtime();
        this.ag_version = DeviceConstants.DeviceIdProvider.getAgVersion(mContext);
        this.hms_version = DeviceConstants.DeviceIdProvider.getHmsVersion(mContext);
        this.hms_os_version = HardwareInfo.getHmsOsVersion();
        this.dpi = ScreenUtils.getDpi(ctx);
        this.ppi = ScreenUtils.getDpi(ctx);
        if (is_recommend == -1) {
            is_recommend = SharedPrefsHelper.getInt("sp_personal_recommend_switch");
            Logger.info(TAG, "初始化is_recommend：" + is_recommend);
        }
        this.physical_memory = HardwareInfo.getPhysicalMemory();
        this.storage_memory = HardwareInfo.getStorageMemory();
        // Settings.Global exists only from API 17; any failure reading it is swallowed and
        // device_name stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                this.device_name = Settings.Global.getString(mContext.getContentResolver(), "device_name");
            } catch (Throwable t) {
            }
        }

    }


    /**
     * 获取阿里反作弊参数（boot_mark、update_mark）
     */
    private void acquireAliParams() {
        // When the class is absent, boot_mark and update_mark keep the empty strings set in the
        // constructor.
        if (!isSupportAliCheat()) {
            Logger.debug(TAG, "no support fancy cheat");
            return;
        }
        this.boot_mark = AliCheatParams.getBootMark();
        this.update_mark = AliCheatParams.getUpdateMark();
        Logger.debug(TAG, boot_mark + "," + update_mark);

    }

    private void acquireDeviceID() {
        // Re-reads the statics so values filled in after construction (for example by
        // initTkidTuid) appear on the next marshal; tkid and tuid are handled separately by
        // fillTkidTuid.
        this.id_androidid = DeviceConstants.androidId;
        this.id_imei = DeviceConstants.imei;
        this.id_imei2 = DeviceConstants.imei2;
        this.id_imsi = DeviceConstants.imsi;
        this.id_meid = DeviceConstants.meid;
        this.id_mac = DeviceConstants.mac;
        this.oaid = DeviceConstants.oaid;
        acquireAliParams();
    }

    /**
     * Replaces id_tkid and id_tuid only with non-empty results, so an empty SDK answer keeps the
     * previous value; errors are reported, not thrown.
     */
    private void fillTkidTuid() {
        if (!isSupportInno()) {
            return;
        }
        synchronized (innoLock) {
            try {
                String tkid = InnoMain.loadInfo(mContext);
                if (!TextUtils.isEmpty(tkid)) {
                    this.id_tkid = tkid;
                    DeviceConstants.tkid = tkid;
                }
                String tuid = InnoMain.loadTuid(mContext);
                if (!TextUtils.isEmpty(tuid)) {
                    this.id_tuid = tuid;
                    DeviceConstants.tuid = tuid;
                }
            } catch (Throwable t) {
                ErrorReporter.report(this, "TkidError", t);
            }
        }
    }

    /**
     * Falls back to oaid only when androidId is empty; a non-empty but null-like androidId such as
     * "unknown" skips oaid and goes straight to the Build.TIME fallback, giving a value that is
     * fixed for a given firmware build.
     */
    private static String getInnoCid() {
        String cid = DeviceConstants.androidId;
        if (TextUtils.isEmpty(cid)) {
            cid = DeviceConstants.oaid;
        }
        if (isIdNull(cid)) {
            return Build.TIME + "1234567";
        } else {
            return cid;
        }
    }

    /**
     * Static variant that updates only DeviceConstants, so running it before constructing a Device
     * lets the constructor copy the results; it gives the SDK no package list.
     */
    public static void initTkidTuid() {
        if (!isSupportInno()) {
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("controller", new InnoCustomController() {
                @Override
                public String getImei() {
                    return DeviceConstants.imei;
                }

                @Override
                public String getAndroidId() {
                    return getInnoCid();
                }

                @Override
                public String getMac() {
                    return DeviceConstants.mac;
                }

                @Override
                public String getImsi() {
                    return DeviceConstants.imsi;
                }

                @Override
                public List<PackageInfo> getPackageInfoList() {
                    return null;
                }
            });
            InnoMain.initParams(map);
            String tkid = InnoMain.loadInfo(AppContextHolder.get());
            if (!TextUtils.isEmpty(tkid)) {
                DeviceConstants.tkid = tkid;
            }
            String tuid = InnoMain.loadTuid(AppContextHolder.get());
            if (!TextUtils.isEmpty(tuid)) {
                DeviceConstants.tuid = tuid;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * A value counts as null when empty, when it contains "unknown", "null" or "nil", or when more
     * than half its characters are '0'. Example: "000000000000000" has length 15, 15/2 = 7, so the
     * eighth zero returns true; "a0b0c0" has 3 zeros, never exceeding 6/2 = 3, so it returns
     * false.
     */
    private static boolean isIdNull(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
            if (str.contains("unknown") || str.contains("null") || str.contains("nil")) {
                return true;
            }
            int zeroCount = 0;
            // Returns early once the zero count passes half the length, without scanning the
            // remainder.
            for (int j = 0; j <= str.length() - 1; j++) {
                if ('0' == str.charAt(j)) {
                    zeroCount++;
                    if (zeroCount > str.length() / 2) {
                        return true;
                    }
                }

            }

        } catch (Throwable t) {

        }
        return false;
    }

    /**
     * Caches the reflective lookup in DeviceConstants.aliCheatSupported; any Throwable, including
     * NoClassDefFoundError, caches false, so a failed lookup is not retried.
     */
    public static boolean isSupportAliCheat() {
        Boolean direct = DeviceConstants.aliCheatSupported;
        if (direct != null) {
            return direct;
        } else {
            try {
                Class.forName("com.telrono.advlib.open.AliCheatParams");
                DeviceConstants.aliCheatSupported = Boolean.TRUE;
                return true;
            } catch (Throwable t) {
                DeviceConstants.aliCheatSupported = Boolean.FALSE;
                return false;
            }
        }
    }

    /**
     * Same caching scheme as isSupportAliCheat, stored in DeviceConstants.innoSupported.
     */
    public static boolean isSupportInno() {
        Boolean direct = DeviceConstants.innoSupported;
        if (direct != null) {
            return direct;
        } else {
            try {
                Class.forName("com.inno.innosdk.pb.InnoMain");
                DeviceConstants.innoSupported = Boolean.TRUE;
                return true;
            } catch (Throwable t) {
                DeviceConstants.innoSupported = Boolean.FALSE;
                return false;
            }
        }
    }

    /**
     * Null callbacks are accepted here and skipped in marshal().
     */
    public static void putExtraDeviceInfoCallback(DeviceInfoCallback callback) {
        extDeviceInfoList.add(callback);
    }

    /**
     * Unlike initTkidTuid, also passes oaid and the caller's package list to the SDK; all failures
     * are only printed.
     */
    public static void startInno(final List<PackageInfo> packageInfoList) {
        try {
            Logger.debug(TAG, "startInno packageInfoList=" + packageInfoList);
            Option option = new Option();
            option.setTurl("https://usr-api.adserver.example");
            option.setRurl("https://show-api.adserver.example");
            // Certificate checking for the service is always on; the ad_inno_cert_verify config
            // flag is only logged.
            boolean innoCertVerifyEnable = ConfigManager.getInstance().getBoolean("ad_inno_cert_verify");
            Logger.debug(TAG, "innoCertVerifyEnable:" + innoCertVerifyEnable);
            option.setHttpsVerify(true);
            Map<String, Object> map = new HashMap<>();
            map.put("oaid", DeviceConstants.oaid);
            map.put("controller", new InnoCustomController() {
                @Override
                public String getImei() {
                    return DeviceConstants.imei;
                }

                @Override
                public String getAndroidId() {
                    return getInnoCid();
                }

                @Override
                public String getMac() {
                    return DeviceConstants.mac;
                }

                @Override
                public String getImsi() {
                    return DeviceConstants.imsi;
                }

                @Override
                public List<PackageInfo> getPackageInfoList() {
                    return packageInfoList;
                }

            });

            InnoMain.initParams(map);
            InnoMain.startInno(AppContextHolder.get(), "YOUR_INNO_APP_ID", option, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    public JSONObject marshal() {
        // Refreshing before super.marshal() matters because the base class serializes current
        // field values; without it, the identifiers, uptime and proxy flag would be those captured
        // at construction.
        fillTkidTuid();
        acquireDeviceID();
        this.id_aisdk = DeviceConstants.DeviceIdProvider.getAisdkId(mContext);
        this.elapse_time = SystemClock.elapsedRealtime();
        this.is_proxy = ProxyDetector.isProxy() ? 1 : 0;
        JSONObject obj = super.marshal();
        // process extra info callbacks
        for (DeviceInfoCallback callback : extDeviceInfoList) {
            if (callback != null) {
                // A throwing callback is reported and the loop continues with the next one; keys
                // it had already put before the exception remain in the output.
                try {
                    Map<String, Serializable> map = callback.getExtraInfo();
                    if (!MapUtils.isEmpty(map)) {
                        for (String key : map.keySet()) {
                            Serializable ele = map.get(key);
                            // Only String, Number and Boolean values are copied; other
                            // Serializable values, including nested maps and lists, are silently
                            // dropped.
                            if (ele instanceof String
                                    || ele instanceof Number
                                    || ele instanceof Boolean) {
                                obj.put(key, ele);
                            }
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    ErrorReporter.report(this, "exp_Device_marshal", t);
                }
            }
        }
        return obj;
    }

    /**
     * 设备信息扩展处理接口
     */
    public interface DeviceInfoCallback {
        /**
         * Called on every marshal(), so it should return current values; returning null or an
         * empty map adds nothing.
         */
        Map<String, Serializable> getExtraInfo();
    }
}
