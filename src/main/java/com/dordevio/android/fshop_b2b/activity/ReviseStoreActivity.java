/*
 * Edits the company description: the saved text and companyId are read from SpUtil into an editor
 * that shows how many of 1000 characters are left. A text watcher keeps the counter current and
 * undoes any edit that pushes the trimmed text over 1000. Save posts the text and companyId; on
 * result code 0 the text and counter are written back to SpUtil and the screen closes.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class ReviseStoreActivity extends BaseActivity {


    private ImageView ivBack;
    private TextView tvStoreKeep;
    private EditText etStoreRevise;
    private TextView tvNumber;
    private String name;
    private Long companyId;
    /**
     * SpUtil key for the description, read in initData and written after a successful save.
     */
    private String REVISE_STORE = "compDesc";
    /**
     * SpUtil key under which the counter text is stored on success; this screen never reads it.
     */
    private String REVISE_NUMBER_LIMIT = "number2";
    /**
     * Used only by the save check; the watcher and initData use the literal 1000.
     */
    private int charMaxNum = 1000;
    private String compDesc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_revise);
        initView();
        initData();
        initListener();

    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvStoreKeep = (TextView) findViewById(R.id.tv_store_keep);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        etStoreRevise = (EditText) findViewById(R.id.et_store_revise);

    }

    private void initData() {
        compDesc = SpUtil.getString(getApplicationContext(), REVISE_STORE);
        int lenth = compDesc.length();
        companyId = SpUtil.getLong(getApplicationContext(), "companyId");
        if (!TextUtils.isEmpty(compDesc))

        {
            etStoreRevise.setText(compDesc);
            // Remaining count: a saved text of 250 characters shows 750.
            tvNumber.setText(1000 - lenth+"");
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
            // The untrimmed text is checked and sent, while the watcher's limit uses trimmed text.
            name = etStoreRevise.getText().toString();
            if(TextUtils.isEmpty(name)){
                MsgUtil.ToastShort("公司介绍不能为空");
            }else if(name.length()>charMaxNum)
            {
                MsgUtil.ToastShort("您输入的文本过长，请修改后重新保存");
            }else{
                Request<String> request = NoHttp.createStringRequest(ConfigHelper.UPDATE_COMPANY_INTRODUCE, RequestMethod.POST);
                request.addHeader("Cookie", AppConstant.getCookies());
                request.add("compDesc", name);
                request.add("companyId", companyId + "");
                ShopApplication.requestQueue.add(AppConstant.UPDATE_COMPANY_INTRODUCE, request, onResponseListener);
            }
        }
    });
    etStoreRevise.addTextChangedListener(new TextWatcher() {

        // Text before the current edit, restored if the edit goes over the limit.
        private CharSequence temp;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The text before the edit is kept so an over-long edit can be put back to it.
            temp = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts raw length, spaces included, so a paste that reaches 1005 characters shows -5
            // until afterTextChanged undoes it.
            tvNumber.setText(1000 - s.length()+"");

        }

        @Override
        public void afterTextChanged(Editable s) {
            String info = etStoreRevise.getText().toString().trim();
            // Trimmed length: 1003 characters with 5 trailing spaces pass here at 998, yet the
            // save check sees 1003 and refuses.
            if (info.length() > 1000) {
                MsgUtil.ToastShort("内容长度不能超过1000字");
                // setText runs this watcher again on the restored text; as that text is within the
                // limit, the second pass does nothing.
                etStoreRevise.setText(temp);
            }
        }
    });
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (AppConstant.UPDATE_COMPANY_INTRODUCE == what) {
                Gson gson = new Gson();
                String s = response.get();
                try {
                    BaseJsonResult result = gson.fromJson(s, BaseJsonResult.class);
                    // The stored counter is the text currently in tvNumber, so it matches the
                    // description saved under REVISE_STORE.
                    if (result.getCode() == 0) {
                        SpUtil.putString(getApplicationContext(), REVISE_STORE, name);
                        SpUtil.putString(getApplicationContext(), REVISE_NUMBER_LIMIT, tvNumber.getText().toString());
                        MsgUtil.ToastShort("保存成功");
                        finish();
                    } else if (result.getCode() == 1010){
                        startActivity(new Intent(ReviseStoreActivity.this, SplashActivity.class));
                        finishAll();
                    }else {
                        MsgUtil.ToastShort(result.getMessage());

                    }

                } catch (Exception e) {
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // NetworkError and TimeoutError each get a toast; any other failure is silent apart
            // from closing the dialog in onFinish.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {// 请求超时
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
        }

    };
}
