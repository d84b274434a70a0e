/*
 * Receives WeChat SDK callbacks in an activity and passes their outcome to the rest of the app as
 * broadcasts limited to this package. onCreate builds the IWXAPI with the app id from GlobalStatus
 * and hands it the launching intent, onNewIntent does the same for later intents, and the SDK then
 * calls onReq or onResp. onResp routes by response type: type 1 is handled as an auth response
 * whose whole content is copied into the broadcast extras, type 2 as a share result reduced to one
 * boolean.
 */
package com.zalvidor.shentu.qwst2.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvidor.shentu.constants.GlobalStatus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, GlobalStatus.WechatAPPID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent just handed to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are only logged; nothing is sent back and the activity is not finished.
        Log.d("cocos2dx","WXEntryActivity on new intent");

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("cocos2dx", "onResp type = " + String.valueOf(baseResp.getType()));
        Log.d("cocos2dx", "onResp code = " + String.valueOf(baseResp.errCode));
        Log.d("cocos2dx", "onResp err  = " + baseResp.errStr);

        // Types other than 1 and 2 are only logged, and the activity then stays open.
        switch (baseResp.getType()) {
            case 1:
            {
                SendAuth.Resp resp = (SendAuth.Resp)baseResp;
                onAuthResp(resp);
                break;
            }

            case 2:
                onSendMsgToWX(baseResp);
            break;
        }
    }

    private void onAuthResp(SendAuth.Resp resp) {
        Log.d("cocos2dx", "onAuthResp");

        Intent intent = new Intent();
        intent.setAction("com.zalvidor.shentu.Intent.WECHAT_AUTH");
        intent.addCategory("wechat_auth");
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(getPackageName());

        Bundle bundle = new Bundle();
        resp.toBundle(bundle);

        intent.putExtras(bundle);
        sendBroadcast(intent);
        this.finish();
    }

    private void onSendMsgToWX(BaseResp resp) {
        Intent intent = new Intent();
        intent.setAction("com.zalvidor.shentu.Intent.WECHAT_SHARE");
        intent.addCategory("wechat_share");
        intent.setPackage(getPackageName());

        Bundle bundle = new Bundle();
        boolean bret = false;

        // Only errCode 0 counts as success; any other code leaves bret false.
        switch ( resp.errCode )
        {
            case 0:
                bret = true;
                break;
        }

        bundle.putBoolean("wechat_share", bret);
        intent.putExtras(bundle);
        sendBroadcast(intent);

        this.finish();
    }
}
