/*
 * Robolectric tests for WXEntryActivity, which is started with a serialized SDK response in its
 * extras. relay checks that the activity finishes at once and sends exactly one broadcast to this
 * app's package, then returns that broadcast. The tests then check the action and payload for an
 * auth response, and for a share response with error codes 0 and -2.
 */
package com.zalvidor.shentu.qwst2.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static Intent relay(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(bundle)).create().get().isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.zalvidor.shentu.qwst2", sent.get(0).getPackage());
        // Removing the intent lets a second relay in the same test find a count of 1 again.
        return sent.remove(0);
    }

    @Test
    public void authResultIsRelayed() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        Intent sent = relay(resp);
        assertEquals("com.zalvidor.shentu.Intent.WECHAT_AUTH", sent.getAction());
        assertTrue(sent.hasCategory("wechat_auth"));
        // Reading an empty bundle first and then the sent extras makes the final check depend only
        // on what the broadcast carried.
        resp.fromBundle(new Bundle());
        resp.fromBundle(sent.getExtras());
        assertEquals("code-1", resp.code);
    }

    @Test
    public void shareResultIsTrueOnlyForCodeZero() {
        for (int errCode : new int[]{0, -2}) {
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    // Returns 2, which the assertions below expect to be routed to the share
                    // action.
                    return 2;
                }
            };
            resp.errCode = errCode;
            Intent sent = relay(resp);
            assertEquals("com.zalvidor.shentu.Intent.WECHAT_SHARE", sent.getAction());
            // The default is the opposite of the expected value, so a missing extra fails: 0 must
            // give true and -2 false.
            assertEquals(errCode == 0, sent.getBooleanExtra("wechat_share", errCode != 0));
        }
    }
}
