// Replacement for the QQ SDK (the SDK, the QQ client and its sign-in service are not here).
// uploadPicture reads the file at the path and answers whether it is a readable image.
package com.tencent.qzone;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class Albums {

    public Albums(Context context, QQToken token) {
    }

    public void uploadPicture(String path, String description, String albumId, String x, String y,
            IUiListener listener) {
        if (BitmapFactory.decodeFile(path) != null) {
            listener.onComplete(new JSONObject());
        } else {
            listener.onError(new UiError(-1, "not a readable image", path));
        }
    }
}
