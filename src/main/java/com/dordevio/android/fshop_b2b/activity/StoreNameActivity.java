/*
 * Edits the company contact name. The field is prefilled from the cache, and saving posts the new
 * name together with the other cached company fields, since the update takes the whole set. A
 * code-0 reply writes the name back under the same key and closes the screen. The flow mirrors
 * StoreEmailActivity, except that only emptiness is checked and the request carries tag 8.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.SpUtil;
import com.dordevio.android.fshop_b2b.views.ClearEditText;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class StoreNameActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvStoreKeep;
	private TextView tvTitle;
	private ClearEditText cvStoreName;
	/**
	 * Key for reading and writing the name; it matches the key StoreManagerActivity caches the
	 * contact name under.
	 */
	private String STORE_NAME = "contactName";
	/**
	 * Cached company fields; all except the name are resent unchanged with the edited name.
	 */
	private String contactName;
	private String contactPhone;
	private String provinceId;
	private String cityId;
	private String address;
	private String contactEmail;
	private long companyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_name);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvStoreKeep = (TextView) findViewById(R.id.tv_store_keep);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		cvStoreName = (ClearEditText) findViewById(R.id.cv_store_name);
	}

	private void initData() {
		tvTitle.setText("修改联系人姓名");
		contactName = SpUtil.getString(getApplicationContext(), STORE_NAME);
		 contactPhone = SpUtil.getString(getApplicationContext(), "contactPhone");
		 provinceId = SpUtil.getString(getApplicationContext(), "provinceId");
		 cityId = SpUtil.getString(getApplicationContext(), "cityId");
		 address = SpUtil.getString(getApplicationContext(), "address");
		 contactEmail = SpUtil.getString(getApplicationContext(), "contactEmail");
		 // This is 0 if StoreManagerActivity's last detail parse failed, and is then sent as "0".
		 companyId = SpUtil.getLong(getApplicationContext(), "companyId");
		if (!TextUtils.isEmpty(contactName)) {
			cvStoreName.setText(contactName);
		}
	}

	private void initListener() {

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		tvStoreKeep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = cvStoreName.getText().toString();
				// Only emptiness is checked, so a name made of spaces passes and is sent
				// unchanged.
				if (!TextUtils.isEmpty(name)) {
					Request<String> request = NoHttp.createStringRequest(ConfigHelper.UPDATE_COMPANY_INFO,
							RequestMethod.POST);
					request.addHeader("Cookie", AppConstant.getCookies());
					request.add("contactName", name);
					request.add("contactPhone", contactPhone);
					request.add("provinceId", provinceId);
					request.add("contactEmail", contactEmail);
					request.add("cityId", cityId);
					request.add("address", address);
					// companyId goes as its decimal string, e.g. 42 becomes "42".
					request.add("companyId", companyId + "");
					// onSucceed matches this tag 8 literally, so the two must change together.
					ShopApplication.requestQueue.add(8, request, onResponseListener);
				} else {
					MsgUtil.ToastShort("联系人不能为空");

				}

			}
		});
	}

	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
			// The dialog shown here is closed in onFinish after success or failure.
			showLoadingDialog();
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			if (what == 8) {
				Gson gson = new Gson();
				String json = response.get();
				try {
					BaseJsonResult jsonResult = gson.fromJson(json, BaseJsonResult.class);
					if (jsonResult.getCode() == 0) {
						// Caches the field's current text under contactName, so StoreEmailActivity
						// resends the new name on its next save.
						SpUtil.putString(getApplicationContext(), STORE_NAME, cvStoreName.getText().toString());
						MsgUtil.ToastShort("保存成功");
						finish();
					} else if (jsonResult.getCode() == 1010) {
						startActivity(new Intent(StoreNameActivity.this, SplashActivity.class));
						finishAll();
					} else {
						MsgUtil.ToastShort(jsonResult.getMessage());
					}
				} catch (Exception e) {
					// Only a JsonSyntaxException shows the busy toast; any other exception ends
					// here with no message.
					if (e instanceof JsonSyntaxException) {
						MsgUtil.ToastShort("服务器正忙，请稍后再试！");
					}
				}
			}
		}

		@Override
		public void onFailed(int what, Response<String> response) {
			Exception exception = response.getException();
			// Failures other than network or timeout errors show no toast.
			if (exception instanceof NetworkError) {
				MsgUtil.ToastShort("网络连接失败");
			} else if (exception instanceof TimeoutError) {
				MsgUtil.ToastShort("网络连接超时");
			}
		}

		@Override
		public void onFinish(int what) {
			dismissLoadingDialog();
		}
	};
}
