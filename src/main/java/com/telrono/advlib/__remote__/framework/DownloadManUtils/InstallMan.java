/*
 * Installs a downloaded ad APK or, if its app is already present, launches that app instead.
 * Callers get an instance from create() and chain the setters, then call installOrOpen,
 * installWithDefaultType or performInstall. Every path reads the shared context, packagePath and
 * adsObject fields, so setContext and setPackagePath must be called first. Install goes through
 * buildInstallIntent, which checks the file, records the install start with AdTracker and returns
 * the intent that performInstall starts. Failures come back as false rather than as exceptions.
 */
package com.telrono.advlib.__remote__.framework.DownloadManUtils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telrono.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.advlib.__remote__.utils.report.ErrorReporter;

import ext.adv.lib.core.install.InstallIntents;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstallMan {
    private Context context;
    private AdsObject adsObject;
    private String packagePath;
    private String referenceUrl;
    /**
     * 默认0
     */
    private int fromType = FROM_UNKNOWN;

    public final static int FROM_UNKNOWN = 0;

    public final static int FROM_DOWNLOAD_PAGE = 3;

    private List<InstallManAttr> attrs = new ArrayList<InstallManAttr>();

    private InstallMan(){}

    public static InstallMan create() {
        return new InstallMan();
    }

    public InstallMan setContext(@NonNull Context context) {
        this.context = context;
        return this;
    }

    public InstallMan setAdsObject(@NonNull AdsObject adsObject) {
        this.adsObject = adsObject;
        return this;
    }

    public InstallMan setPackagePath(@NonNull String packagePath) {
        this.packagePath = packagePath;
        return this;
    }

    public InstallMan setReferenceUrl(@NonNull String referenceUrl) {
        this.referenceUrl = referenceUrl;
        return this;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public enum InstallManAttr {
        FROM_DOWNLOADED_APK,
    }

    /**
     * Passes the fromType field, which no method here assigns, so the value sent is FROM_UNKNOWN
     * (0).
     */
    public boolean installWithDefaultType() {
        return performInstall(fromType);
    }

    /**
     * Returns true once startActivity has been called. Returns false when the APK file is missing
     * or when any exception occurs, such as a null context or no activity to handle the intent;
     * exceptions are printed and sent to ErrorReporter.
     */
    public boolean performInstall(int fromType) {
        try {
            Intent intent = buildInstallIntent(fromType);
            if (intent == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(this, "exp_InstallMan_performInstall", e);
        }
        return false;
    }

    /**
     * Decides by whether the app behind the APK at packagePath is already installed: if so it
     * launches it, otherwise it starts the install with the default from type.
     */
    public boolean installOrOpen() {
        boolean isInstalled = com.telrono.advlib.__remote__.core.support.app.AppUtils.isApkInstalled(context, packagePath);
        if (isInstalled) {
            return openInstalledApp();
        }
        return installWithDefaultType();
    }

    public boolean openInstalledApp() {
        if (context == null || TextUtils.isEmpty(packagePath)) {
            return false;
        }
        // The package name is derived from packagePath through AppUtils and then resolved to a
        // launch intent; a null intent makes the method return false.
        String packageName = com.telrono.advlib.__remote__.core.support.app.AppUtils.getApkPackageName(context, packagePath);
        Intent intent = com.telrono.advlib.__remote__.core.support.app.AppUtils.getLaunchIntent(context, packageName);
        if (intent != null) {
            // The open is reported to AdTracker before the activity starts, so it is recorded even
            // if startActivity then throws.
            com.telrono.advlib.__remote__.core.AdTracker.onAppOpened(this.context, this.adsObject);
            this.context.startActivity(intent);
            return true;
        }
        return false;
    }

    public void addAttr(InstallManAttr attr) {
        attrs.add(attr);
    }

    /**
     * Returns null, without tracking, when no file exists at packagePath; packagePath must be set,
     * as new File(null) throws. The install start is reported before the intent is built, and the
     * "FromType" extra carries the caller's value, e.g. 3 for FROM_DOWNLOAD_PAGE.
     */
    public Intent buildInstallIntent(int fromType) {
        File apkFile = new File(packagePath);
        if (!apkFile.exists()) return null;
        com.telrono.advlib.__remote__.core.AdTracker.onInstallStarted(this.adsObject);
        Intent intent = new InstallIntents.Builder().setup(context, adsObject
                , null, packagePath).build();
        intent.putExtra("FromType",fromType);
        return intent;
    }

    public AdsObject getAdsObject() {
        return adsObject;
    }

}
