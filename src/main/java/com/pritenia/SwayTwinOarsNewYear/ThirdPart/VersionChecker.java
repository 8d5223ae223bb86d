/*
 * Offers an app update when native code reports a newer version. One instance is created by init,
 * and checkUpdate must not be called before it. The native check runs on the calling thread, and
 * only a positive answer posts a dialog to the UI thread. The dialog shows the native version name
 * and update notes. Its positive button opens the native download URL in whatever app the user
 * picks.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class VersionChecker {
    private static VersionChecker s_singleChecker;

    public static void init(Activity activity){
        if(s_singleChecker == null){
            s_singleChecker = new VersionChecker(activity);
        }
    }

    public static void checkUpdate(){
        s_singleChecker.onCheckUpdate();
    }

    private Activity mActivity;

    public VersionChecker(Activity activity) {
        this.mActivity = activity;
    }

    public void onCheckUpdate() {
        // When this returns false, nothing is shown and no other native getter is called.
        if(VersionChecker.nativeHasNewVersion()){
            mActivity.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    // The name and notes are fetched on the UI thread when the dialog is built,
                    // not at check time.
                    String vn = VersionChecker.nativeGetNewVersionName();
                    String updates = VersionChecker.nativeGetNewVersionUpdates();
                    AlertDialog.Builder ab = new AlertDialog.Builder(mActivity)
                    .setTitle("检查更新")
                    .setMessage("发现新版本 "+vn+"\n\n"+updates)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The URL is read only when the user accepts, just before the view
                            // intent is built.
                            String url = VersionChecker.nativeGetNewVersionURL();
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            it.setData(Uri.parse(url));
                            // Wrapping the intent in a chooser lets the user pick which app opens
                            // the link.
                            it = Intent.createChooser(it, null);
                            mActivity.startActivity(it);
                        }})
                    .setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }});
                    ab.show();
                }});
        }
    }

    private static native String nativeGetNewVersionName();

    private static native String nativeGetNewVersionUpdates();

    private static native String nativeGetNewVersionURL();

    private static native boolean nativeHasNewVersion();
}
