/*
 * Receives the WeChat SDK's payment result. handleIntent passes the starting intent, or a later
 * one, to onResp. For pay responses, code 0 sends a "wx_pay" broadcast inside this package with
 * errCode "0", posts an EventBus message, and finishes. Codes -1 and -2 show an error or cancel
 * toast and finish. EventBus registration in onInitialization is matched by unregister in
 * onDestroy.
 */
package com.talvobex.zdl.socialproject.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.data.entity.EventMessage;
import com.talvobex.zdl.socialproject.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	
	private IWXAPI api;
	
	@Override
	protected int getLayoutResource() {
		return R.layout.aty_wx_pay;
	}

	@Override
	@Subscribe
	public void onInitialization(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		
		api.handleIntent(getIntent(), this);
		EventBus.getDefault().register(me);
	}


	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes getIntent return it, and handleIntent then sends its result
		// to onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(me);
		super.onDestroy();
	}

	@Override
	public void onResp(BaseResp resp) {
		int code = resp.errCode;
		// Responses of other types are ignored, and a pay code other than 0, -1 or -2 leaves the
		// activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (code==0){
				Intent intent = new Intent();
				intent.setAction("wx_pay");
				// Limiting the broadcast to this package means only this app's receivers get the
				// success.
				intent.setPackage(getPackageName());
				intent.putExtra("errCode","0");
				sendBroadcast(intent);
				EventBus.getDefault().post(new EventMessage("支付成功"));
				finish();
			}else if (code==-1){
				ToastUtil.show("支付错误");
				finish();
			}else if (code==-2){
				ToastUtil.show("支付取消");
				finish();
			}
		}
	}
   
}
