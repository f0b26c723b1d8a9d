/*
 * Collects the simple and nested class names found under ARouter's routes package on every
 * class-path root, from jar entries or directory listings, and stores them with the installed
 * package's version name and code in the SharedPreferences file and keys named here. seedCache is
 * the only entry point and calls routeClasses once per call. The stored set replaces any earlier
 * one, so a fresh scan is written each time.
 */
package com.evnerel.saifurong.host;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;

/**
 * The host's part of ARouter under Robolectric: an installed package gives ARouter its route classes through a dex scan, which
 * the JVM can't do. This lists ARouter's generated route classes on the class path and writes them into ARouter's own route
 * cache (with the package's version), so that ARouter.init loads them as it does on a device after the first start.
 */
public final class ArouterRoutes {
    private static final String PACKAGE = "com.alibaba.android.arouter.routes";

    public static void seedCache(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SharedPreferences sp = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
            // commit writes synchronously, so the cache is on disk before seedCache returns and
            // before any later ARouter.init reads it.
            sp.edit().putStringSet("ROUTER_MAP", routeClasses())
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            // Any failure, such as a missing package or an unreadable jar, is rethrown unchecked,
            // so the caller stops at once rather than starting with no routes.
            throw new IllegalStateException(e);
        }
    }

    private static Set<String> routeClasses() throws Exception {
        Set<String> names = new HashSet<>();
        String path = PACKAGE.replace('.', '/');
        // getResources gives one URL per class-path root that holds this folder, so routes spread
        // over several jars or class directories are all gathered into the one set.
        Enumeration<URL> urls = ArouterRoutes.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // The prefix also matches entries in subfolders, which keep their sub-path in
                    // the name, while the directory branch below lists only the folder's own
                    // files.
                    if (name.startsWith(path + "/") && name.endsWith(".class")) {
                        // Six is the length of ".class"; for example
                        // "com/alibaba/android/arouter/routes/X.class" becomes
                        // "com.alibaba.android.arouter.routes.X".
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            } else {
                // listFiles gives null when the URL is not a readable directory, and that root
                // then adds nothing.
                File[] files = new File(url.toURI()).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    if (f.getName().endsWith(".class")) {
                        names.add(PACKAGE + "." + f.getName().substring(0, f.getName().length() - 6));
                    }
                }
            }
        }
        return names;
    }
}
