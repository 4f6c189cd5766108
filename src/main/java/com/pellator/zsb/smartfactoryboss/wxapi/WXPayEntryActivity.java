package com.pellator.zsb.smartfactoryboss.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * 微信申请支付后回调activity
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
