/*
 * Carries a single WalletInfo object in data, with the inherited status fields.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.WalletInfo;

/**
 * 钱包明细
 */
public class WalletResponse extends BaseResponse {

    public WalletInfo data;
}
