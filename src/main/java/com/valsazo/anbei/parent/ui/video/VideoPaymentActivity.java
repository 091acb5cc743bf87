/*
 * Reads a package type, fee and description from the launching Intent, lets the user choose a
 * payment method, and on the pay button POSTs an order to Api.DEVICE_PAY. When the server accepts
 * the order, payType decides the next step: balance payment is settled at once, while types 2 and
 * 3 hand the server's data string and the fee to wxPay or aliPay. Completion arrives either
 * through the paySuccess callback or as a MessageEvent on EventBus; both paths end in paySucceed,
 * which updates the stored user and closes the screen. The activity stays registered on EventBus
 * from initData until onDestroy.
 */
package com.valsazo.anbei.parent.ui.video;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.alipay.AliPayHelper;
import com.valsazo.anbei.parent.entity.MessageEvent;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.UserInfo;
import com.valsazo.anbei.parent.network.request.DevicePayRequest;
import com.valsazo.anbei.parent.network.response.StringResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import net.sourceforge.WxPayHelper;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频支付activity
 */
public class VideoPaymentActivity extends BaseTopActivity implements AliPayHelper.PayCompleteCallback,RadioGroup.OnCheckedChangeListener,View.OnClickListener {
    private WxPayHelper wxPay;
    private AliPayHelper aliPay;
    
    /**
     * Comes from the "type" extra (default 1) and is sent as day_type.
     */
    private int type;
    private int payType;//1:余额  2:微信支付  3:支付宝
    /**
     * Sent unchanged as both total and real fee, and must parse as a double when the order
     * succeeds.
     */
    private String fee;
    private String desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_payment);
        initData();
        initView();
    }

    public void initData() {
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 1);
        fee = getIntent().getStringExtra("fee");
        desc = getIntent().getStringExtra("desc");
        // Starts at 1, so an order submitted without touching the radio group uses the balance.
        payType=1;
        wxPay = new WxPayHelper(this);
        aliPay = new AliPayHelper(this);
        // Routes aliPay's results to paySuccess and payFailure in this activity.
        aliPay.setPayCallback(this);
    }

    public void initView() {
        initTopBar("视频订购");
        // The label is fee and desc joined by a slash.
        setText(R.id.tvPackageName, fee+"/"+desc);
        RadioGroup rgPayType =(RadioGroup) getView(R.id.rgPayType);
        rgPayType.setOnCheckedChangeListener(this);
        getView(R.id.btnPay).setOnClickListener(this);
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so that events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
    
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        paySucceed();
    }
    
    @Override
    public void paySuccess() {
        T.showShort("支付成功");
        paySucceed();
    }

    @Override
    public void payFailure() {
        // Only a toast is shown; the activity stays open so the user can choose again and retry.
        T.showShort("支付失败");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the three buttons leave payType unchanged.
        switch (checkedId) {
            case R.id.rbBalance:
                payType=1;
                break;
            case R.id.rbWX:
                payType=2;
                break;
            case R.id.rbAli:
                payType=3;
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPay:
                submitOrder();
                break;

            default:
                break;
        }
    }
    
    public void submitOrder() {
        // The dialog is dismissed in both callbacks.
        ProgressDialogUtil.showProgressDlg(this, "");
        DevicePayRequest req=new DevicePayRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.school_id = UserInfoManager.getUserInfo(this).school_id;
        req.day_type = type+"";
        req.order_all_fee = fee;
        // Total and real fee are always the same value here.
        req.order_real_fee = fee;
        req.pay_type = payType + "";
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Api.DEVICE_PAY, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                StringResponse bean = new Gson().fromJson(resp.result, StringResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    try {
                        // A fee that is not numeric throws inside the try block, is caught below,
                        // and nothing further happens after the dialog closes.
                        double realFee = Double.parseDouble(fee);
                        if (payType == 1) {
                            // For balance, the stored money is updated with realFee and false,
                            // then success is reported directly; no external payment is started.
                            UserInfoManager.refreshUserMoney(VideoPaymentActivity.this, realFee, false);
                            paySuccess();
                        } else if (payType == 2) {
                            // bean.data from the order response is what the payment helpers
                            // receive.
                            wxPay.pay(bean.data, realFee);
                        } else if (payType == 3) {
                            aliPay.pay(bean.data, "视频订购", "视频订购", realFee);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    T.showShort(bean.result_desc);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }
        });
    }
    
    public void paySucceed(){
        UserInfo user=UserInfoManager.getUserInfo(this);
        // day_count is set to 30 whatever type was ordered, then saved before the screen closes.
        user.day_count=30;
        UserInfoManager.saveUserInfo(this, user);
        finish();
    }

}
