/* Stand-in for the WeChat SDK: only what WXEntryActivity uses. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
