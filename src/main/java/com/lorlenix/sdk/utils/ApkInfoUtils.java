/*
 * Static helpers for other APKs: launching an installed app, handing an APK file to the system
 * installer, reading the package name, icon and label from an archive file, checking installation,
 * and opening the details or uninstall screens. installTools is the install entry point. On
 * Android O and later it either calls installApk or opens the unknown-sources permission screen.
 * Nothing here retries the install after the user grants that permission. Install code uses the
 * global Utils.getContext(), while the other methods take a Context. The three archive readers
 * share getPackageInfo.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkInfoUtils {

    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    private static final String APP_PKG_NAME_22 = "pkg";
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    private static final String SCHEME = "package";
    private static File apkFile;

    /**
     * 打开已安装的应用程序
     * @param ctx
     * @param packagename
     */
    public static void openApklication(Context ctx,String packagename)
    {
        // A null intent means the package is not installed or has no launchable activity; that
        // case is only printed to standard output.
        Intent intent =isexit(ctx, packagename);
        if(intent == null)
        {
            System.out.println("APP not found!....:"+packagename);
            return;
        }
        ctx.startActivity(intent);
    }

    /**
     * Returns the package's launcher intent straight from PackageManager, so null stands for
     * "cannot be launched".
     */
    public static Intent isexit(Context ctx, String packages)
    {
        PackageManager pm = ctx.getPackageManager();
        Intent intentapk1;
        return  intentapk1 = pm.getLaunchIntentForPackage(packages);
    }

    /**
     * 跳转原生安装
     * 如果本App没有权限,会去获取权限
     * @param strRunPackageName   apk文件
     */
    public static void installTools(final String strApkPath, final File strRunPackageName) {
        // canRequestPackageInstalls exists only from API 26, so older devices go straight to the
        // installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = Utils.getContext().getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApk(strApkPath, strRunPackageName);
            }else{
                // This branch only opens the settings screen; the caller must invoke installTools
                // again once permission is granted.
                startInstallPermissionSettingActivity();
            }
        }else{
            installApk(strApkPath, strRunPackageName);
        }
    }

    /**
     * 安装应用
     * @param intPackageName      apk文件
     */
    private static void installApk(String strApkPath, File intPackageName){
        Context ctx = Utils.getContext();
        File apkFile = intPackageName;
        // Does nothing at all when there is no context or the file is missing; no message is shown
        // for those cases.
        if(ctx!= null) {
            if(apkFile != null && apkFile.exists()){
                // Read access for all users; the installer app itself opens the file through the
                // FileProvider content: URI, which the intent grants it.
                try { apkFile.setReadable(true, false);
                    apkFile.setExecutable(true, false); } catch (Exception e) { e.printStackTrace(); }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the context used here need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority is the app's package name plus ".wyfileprovider" and must match a
                // FileProvider declared in the manifest; otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".wyfileprovider", apkFile);
                // The query runs before data and type are set, so handlers are matched by
                // ACTION_VIEW alone; each of them is granted read access to the content URI.
                List<ResolveInfo> resInfoList = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    ctx.grantUriPermission(packageName, contentUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // A handler is checked for before starting; without one, the user gets a toast
                // with the file's absolute path to install by hand.
                if(intent.resolveActivity(ctx.getPackageManager()) != null) {
                    ctx.startActivity(intent);
                }else { ToastUtils.showLong("无法安装应用，可能是因为系统缺少安装程序。\n请尝试手动安装：\n文件路径：" + apkFile.getAbsolutePath()); }
            }
        }
    }

    /**
     * 开启安装未知应用权限设置
     */
    @RequiresApi(api =26)
    public static void startInstallPermissionSettingActivity() {
        // The "package:" URI opens the unknown-sources setting for this app specifically rather
        // than the general list.
        Uri packageURI = Uri.parse("package:" + Utils.getContext().getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getContext().startActivity(intent);
    }

    /**
     * 获取APK的包名
     */
    public static String getApkPackageName(Context ctx, String apkPath) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo = getPackageInfo(ctx, apkPath);
        // Returns an empty string for an unreadable archive, whereas getAppIcon and getAppLabel
        // return null in that case.
        if (packageInfo == null) {
            return "";
        }

        final ApplicationInfo applicationInfo = packageInfo.applicationInfo;

        applicationInfo.sourceDir = apkPath;
        applicationInfo.publicSourceDir = apkPath;

        String appPackageName = applicationInfo.packageName;
        return appPackageName;
    }

    /**
     * 获取apk的图标Drawable
     */
    public static Drawable getAppIcon(Context ctx, String apkPath) { // 从Apk包里获取包对象

        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo = getPackageInfo(ctx, apkPath);
        if (packageInfo == null) {
            return null;
        }

        ApplicationInfo appInfo = packageInfo.applicationInfo;
        // Pointing both source paths at the archive lets PackageManager load the icon from the
        // not-yet-installed file.
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        Drawable apkIcon = pm.getApplicationIcon(appInfo);

        return apkIcon;
    }


    /**
     * 获取apk的名称
     */
    public static CharSequence getAppLabel(Context ctx, String apkPath) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo = getPackageInfo(ctx, apkPath);
        if (packageInfo == null) {
            return null;
        }

        ApplicationInfo appInfo = packageInfo.applicationInfo;
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        // Resolved against the archive through the source paths set just above, like the icon.
        CharSequence appName = pm.getApplicationLabel(appInfo);

        return appName;
    }

    public static PackageInfo getPackageInfo(Context ctx, String apkPath) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Parses the archive file without installing it; a parse failure gives null, and any
            // thrown exception is printed and also leads to null.
            packageInfo = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }



    /**
     * 判断应用是否已经安装
     *
     *
     * @param ctx         上下文
     * @param packageName 包名
     * @return 是否已安装
     */
    public static boolean isApkInstalled(Context ctx, String packageName) {
        PackageManager packageManager = ctx.getPackageManager();
        // Collects every installed package name and checks for an exact, case-sensitive match; a
        // null list counts as not installed.
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        List<String> packageNameList = new ArrayList<>();
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pn = packageInfoList.get(i).packageName;
                packageNameList.add(pn);
            }
        }
        return packageNameList.contains(packageName);
    }


    /**
     * 跳转至应用信息页面
     *
     * @param packageName 包名
     */
    public static void showInstalledAppDetails(Context ctx, String packageName) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uses the "package" scheme with the package name, which scopes the settings screen to
        // that one app.
        intent.setData(Uri.fromParts("package", packageName, null));
        ctx.startActivity(intent);
    }


    /**
     * 卸载应用程序
     */
    public static void uninstallApplication(Context ctx, String uninstallPkgName) {
        Intent uninstallIntent = new Intent();
        uninstallIntent.setAction(Intent.ACTION_DELETE);
        uninstallIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // ACTION_DELETE with a "package:" URI opens the system uninstall confirmation; the removal
        // itself is left to the user.
        uninstallIntent.setData(Uri.parse("package:" + uninstallPkgName));
        ctx.startActivity(uninstallIntent);
    }
}
