/* Stand-in for the WeChat SDK: only what WXEntryActivity uses. */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Concrete in this stub; the SDK's BaseResp is abstract.
 */
public class BaseResp {
    public static final String KEY_TYPE = "resp_type";
    public int errCode;
    public String errStr;
    private int type;

    public int getType() {
        return type;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt("resp_err_code", errCode);
        bundle.putString("resp_err_str", errStr);
    }

    public void fromBundle(Bundle bundle) {
        type = bundle.getInt(KEY_TYPE);
        errCode = bundle.getInt("resp_err_code");
        errStr = bundle.getString("resp_err_str");
    }
}
