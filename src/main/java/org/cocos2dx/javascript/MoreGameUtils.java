/*
 * Opens a store page for a package id, picking the destination by a case-insensitive name key.
 * "GP" hands off to gotoPlayStoreByPID, which first targets the Play Store app with a market URI
 * and opens a browser URL if that launch throws. The other three keys each look up one of five
 * package ids in a fixed table and open the matching web page with ACTION_VIEW. An unknown key or
 * an unlisted id starts nothing.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class MoreGameUtils {

    /**
     * name may be null since equalsIgnoreCase is called on the literals, but the table branches
     * call equals on packageID, so it must be non-null there.
     */
    public static void downloadGameByPackageID(Activity activity, String packageID, String name) {
        if ("GP".equalsIgnoreCase(name)) {
            gotoPlayStoreByPID(activity, packageID);
        } else if ("3839".equalsIgnoreCase(name)) {
            // Stays empty when the id is not in this table, and the check below then skips the
            // launch.
            String url = "";
            if (packageID.equals("com.ze.dm1")) {
                url = "https://m.3839.com/a/96752.htm";
            } else if (packageID.equals("com.ze.blq")) {
                url = "http://m.3839.com/a/98253.htm";
            } else if (packageID.equals("com.ze.dm2")) {
                url = "http://m.3839.com/a/98997.htm";
            } else if (packageID.equals("com.ze.dmx2")) {
                url = "http://m.3839.com/a/100113.htm";
            } else if (packageID.equals("com.ze.byz")) {
                url = "http://m.3839.com/a/100921.htm";
            }

            if (!url.equalsIgnoreCase("")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } else if ("taptap".equalsIgnoreCase(name)) {
            // Same lookup as above with a different table of pages.
            String url = "";
            if (packageID.equals("com.ze.dm1")) {
                url = "https://www.taptap.com/app/77058";
            } else if (packageID.equals("com.ze.blq")) {
                url = "https://www.taptap.com/app/82396";
            } else if (packageID.equals("com.ze.dm2")) {
                url = "https://www.taptap.com/app/130634";
            } else if (packageID.equals("com.ze.dmx2")) {
                url = "https://www.taptap.com/app/135869";
            } else if (packageID.equals("com.ze.byz")) {
                url = "https://www.taptap.com/app/138313";
            }

            if (!url.equalsIgnoreCase("")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } else if ("4399".equalsIgnoreCase(name)) {
            // Same lookup again; an id outside these five leaves url empty.
            String url = "";
            if (packageID.equals("com.ze.dm1")) {
                url = "http://a.4399.cn/game-id-117886.html";
            } else if (packageID.equals("com.ze.blq")) {
                url = "http://a.4399.cn/game-id-121500.html";
            } else if (packageID.equals("com.ze.dm2")) {
                url = "http://a.4399.cn/game-id-131816.html";
            } else if (packageID.equals("com.ze.dmx2")) {
                url = "http://a.4399.cn/game-id-122125.html";
            } else if (packageID.equals("com.ze.byz")) {
                url = "http://a.4399.cn/game-id-123303.html";
            }

            if (!url.equalsIgnoreCase("")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }

    public static void gotoPlayStoreByPID(Activity activity, String pid) {
        try {
            // A null or empty pid returns before any intent, so the web fallback is not tried
            // either.
            if (TextUtils.isEmpty(pid)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + pid);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Restricts the intent to the Play Store app; if no such app can handle it,
            // startActivity throws and the catch opens the web URL instead.
            intent.setPackage("com.android.vending");
            // Starts the store in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception ex) {
            // Any exception from the first attempt leads here, opening the same id as a web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + pid)));
        }
    }
}
