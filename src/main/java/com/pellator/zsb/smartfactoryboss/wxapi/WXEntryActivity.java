package com.pellator.zsb.smartfactoryboss.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 微信登录后回调activity
 */
public class WXEntryActivity extends AbsWXCallbackActivity{

}
