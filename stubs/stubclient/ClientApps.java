// Part of the stand-ins for the share SDKs: the platforms' client apps (WeChat, QQ, Renren, Weibo)
// are other programs that are not here. This hands an Intent to a client when the package manager
// lists it, as the SDKs do.
package stubclient;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ClientApps {

    /** Whether the client took the intent: false when it is not installed or can't be opened. */
    public static boolean send(Context context, String packageName, Intent intent) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        intent.setPackage(packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
