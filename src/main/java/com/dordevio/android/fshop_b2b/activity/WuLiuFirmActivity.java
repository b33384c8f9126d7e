/*
 * Lists the logistics companies from the server's "LOGISTICS_TYPE" dictionary as a sorted list
 * with sticky headers and a letter index bar. initData queues the request. onSucceed turns the
 * reply into parallel name and code lists, appends a "#其他" entry, and passes both lists to
 * initSet. initSet fills namelist and builds the RecyclerView. Until that reply arrives namelist
 * is empty, so letter taps find nothing to scroll to.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.ContactsAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.ConfigDictInfo;
import com.dordevio.android.fshop_b2b.beans.ContactsBean;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.ConfigDictInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.views.QuickIndexBar;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fshop
 * 物流公司Activity
 */
public class WuLiuFirmActivity extends BaseActivity {
    private RecyclerView rv;
    private QuickIndexBar QIBar;//快速索引栏
    private ImageView ivBack;
    /**
     * Filled only by initSet. The adapter receives this same list, and the index bar lookup scans
     * it, so its sorted order is the order the rows appear in.
     */
    private List<ContactsBean> namelist = new ArrayList<>();
    private LinearLayoutManager manager;
    private ContactsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu_frim);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rv = (RecyclerView) findViewById(R.id.id_recyclerview);
        QIBar = (QuickIndexBar) findViewById(R.id.qib);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    private void initData() {
        Request<String> mRequest = NoHttp.createStringRequest(ConfigHelper.CLOSE_DICT_LIST, RequestMethod.GET);
        mRequest.addHeader("Cookie", AppConstant.getCookies());
        // Asks the dictionary service for the logistics company entries.
        mRequest.add("dictCode", "LOGISTICS_TYPE");
        ShopApplication.requestQueue.add(AppConstant.CLOSE_DICT_LIST, mRequest, onResponseListener);
    }

    /**
     * 初始化set数据
     */
    private void initSet(List<String> list, List<String> code) {
        // list and code are parallel: entry i of each forms one ContactsBean, so code must be at
        // least as long as list. onSucceed builds both lists in one loop, which keeps them the
        // same length.
        for (int i = 0; i < list.size(); i++) {
            ContactsBean bean = new ContactsBean(list.get(i),code.get(i));
            namelist.add(bean);
        }
        // Sorted using ContactsBean's own ordering before the adapter is built. The letter lookup
        // relies on this order to find the first row for a letter.
        Collections.sort(namelist);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.colorAccentt)
                .build();
        manager = new LinearLayoutManager(this);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(divider);
        adapter = new ContactsAdapter(this, namelist, this);
        StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter);
        rv.setAdapter(adapter);
        // Inserted at index 1, after the divider at index 0, so in the decoration order the sticky
        // headers come after the dividers.
        rv.addItemDecoration(decor, 1);

    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //    使用QuickIndexBar
        QIBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                for (int i = 0; i < namelist.size(); i++) {
                    // Matches on the first character of each bean's pinyin. For letter "C", the
                    // first bean whose pinyin starts with 'C' is used. The adapter maps that
                    // character to its section position, and the list scrolls that row to the top.
                    // The break stops at the first match, and a letter with no match scrolls
                    // nothing.
                    if (letter.equals(namelist.get(i).pinyin.charAt(0) + "")) {
                        int position = adapter.getPositionForSection(namelist.get(i).pinyin.charAt(0));
                        // -1 from the adapter means no section exists for that character, so the
                        // scroll is skipped.
                        if (position != -1) {
                            manager.scrollToPositionWithOffset(position, 0);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onReset() {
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

            // Matches the tag passed with the dictionary request in initData.
            if (what == AppConstant.CLOSE_DICT_LIST) {
                Gson gson = new Gson();
                String result = response.get();
                try {
                    ConfigDictInfoResult dictResult = gson.fromJson(result, ConfigDictInfoResult.class);
                    List<String> mList = new ArrayList<>();
                    List<String> dictDataCode = new ArrayList<>();
                    // A non-zero code leaves the list empty and shows no message.
                    if (dictResult.getCode() == 0) {
                        List<ConfigDictInfo> listData = dictResult.getData();
                        ConfigDictInfo mInfo = new ConfigDictInfo();
                        // Uses the same text for name and code. WriteWuliuActivity and
                        // WuLiuOrderActivity compare incoming ShopEditEvent text with this exact
                        // string to switch to typed-name mode.
                        mInfo.setDictDataName("#其他");
                        mInfo.setDictDataCode("#其他");
                        // Appended after the server entries. initSet sorts the whole list, so this
                        // entry's final row depends on ContactsBean's ordering.
                        listData.add(mInfo);
                        for (ConfigDictInfo info : listData) {
                            mList.add(info.getDictDataName());
                            dictDataCode.add(info.getDictDataCode());
                        }
                        initSet(mList,dictDataCode);
                    }
                } catch (Exception e) {
                    // An unreadable reply, or one without a list, shows a message instead of
                    // stopping the screen.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }

            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only network and timeout failures show a toast. Other failures only close the
            // dialog.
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
