/*
 * Binds ContentInfo download records into RecyclerView rows for a SuperRefreshLayout list. Each
 * row shows a display name, an icon picked from the attach type, the creation time and the
 * download count. A tap opens ContentDetailActivity for that entry. A long press asks for
 * confirmation and then queues a delete request on the shared NoHttp queue. The single
 * onResponseListener parses the reply and then does one of three things: posts a RefreshUiEvent on
 * the default EventBus, sends the user to SplashActivity on code 1010, or shows the server
 * message.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.activity.ContentDetailActivity;
import com.dordevio.android.fshop_b2b.activity.SplashActivity;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.ContentInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.dordevio.android.fshop_b2b.widgets.event.RefreshUiEvent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 资源中心下载页面文件列表适配器
 *
 */
public class ContentAdapter extends SuperRefreshLayout.DataAdapter {

    private BaseActivity activity;
    /**
     * The list is kept by reference and never copied or changed here, so whatever the caller puts
     * in it is what getData returns and what the rows bind.
     */
    private List<ContentInfo> mData;

    public ContentAdapter(List<ContentInfo> data, BaseActivity mActivity) {
        this.mData = data;
        this.activity = mActivity;
    }

    @Override
    public List getData() {
        // The refresh layout reaches the backing list through this method; it is the same object
        // passed to the constructor.
        return this.mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params to the
        // row, while leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_content, parent, false);
        ContentViewHolder holder = new ContentViewHolder(view);
        holder.iv_content = (ImageView) view.findViewById(R.id.iv_content);
        holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
        holder.tv_download_time = (TextView) view.findViewById(R.id.tv_download_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry binds nothing, so a recycled holder keeps whatever text, icon and listeners
        // it showed before.
        if (mData.get(position) != null) {
            ((ContentViewHolder) holder).tv_time.setText(TimeUtils.getFormatTimeFromTimestamp(mData.get(position).getCreateTime(), "yyyy-MM-dd HH:mm"));
            // With no file name the row shows "未知文件" and the files icon, and the attach type is
            // not read at all.
            if (TextUtils.isEmpty(mData.get(position).getFileName())) {
                ((ContentViewHolder) holder).tv_content.setText("未知文件");
                ((ContentViewHolder) holder).iv_content.setImageResource(R.mipmap.icon_files);
            } else {
                // With a name but no attach type, the bare name is shown with the generic icon and
                // no dot is appended.
                if (TextUtils.isEmpty(mData.get(position).getAttachType())) {
                    ((ContentViewHolder) holder).tv_content.setText(mData.get(position).getFileName());
                    ((ContentViewHolder) holder).iv_content.setImageResource(R.mipmap.icon_content_other);
                } else {
                    ((ContentViewHolder) holder).tv_content.setText(mData.get(position).getFileName()
                            + "." + mData.get(position).getAttachType().toLowerCase());
                    // The display name is the name, a dot and the lower-cased type; for example
                    // "report" with "PDF" gives "report.pdf". The icon is chosen by substring
                    // tests in the order DOC, PDF, XLS, TXT, ZIP, PPT, and the first match wins. A
                    // type such as "DOCX" matches "DOC". Only all-upper or all-lower spellings
                    // match, so a mixed-case type like "Pdf" gets the generic icon.
                    if (mData.get(position).getAttachType().contains("DOC")
                            || mData.get(position).getAttachType().contains("doc")
                            || mData.get(position).getAttachType().contains("docx")) {
                        ((ContentViewHolder) holder).iv_content.setImageResource(R.mipmap.icon_doc);
                    } else if (mData.get(position).getAttachType().contains("PDF")
                            || mData.get(position).getAttachType().contains("pdf")) {
                        ((ContentViewHolder) holder).iv_content.setImageResource(R.mipmap.icon_pdf);
                    } else if (mData.get(position).getAttachType().contains("XLS")
                            || mData.get(position).getAttachType().contains("xls")) {
                        ((ContentViewHolder) holder).iv_content.setImageResource(R.mipmap.icon_xls);
                    } else if (mData.get(position).getAttachType().contains("TXT")
                            || mData.get(position).getAttachType().contains("txt")) {
                        ((ContentViewHolder) holder).iv_content.setImageResource(R.mipmap.icon_txt);
                    } else if (mData.get(position).getAttachType().contains("ZIP")
                            || mData.get(position).getAttachType().contains("zip")) {
                        ((ContentViewHolder) holder).iv_content.setImageResource(R.mipmap.icon_zip);
                    } else if (mData.get(position).getAttachType().contains("PPT")
                            || mData.get(position).getAttachType().contains("ppt")) {
                        ((ContentViewHolder) holder).iv_content.setImageResource(R.mipmap.icon_ppt);
                    } else {
                        ((ContentViewHolder) holder).iv_content.setImageResource(R.mipmap.icon_content_other);
                    }
                }
            }
            ((ContentViewHolder) holder).tv_download_time.setText("下载次数：" + mData.get(position).getDownloadTimes());
            ((ContentViewHolder) holder).setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The position used here is the one handed to onItemClick, not the one
                    // captured by onBindViewHolder, so the entry is looked up at click time.
                    Intent intent = new Intent(activity, ContentDetailActivity.class);
                    // ContentInfo goes in as a Serializable; the detail screen reads it under the
                    // key "info".
                    intent.putExtra("info", mData.get(position));
                    activity.startActivity(intent);
                }
            });

            ((ContentViewHolder) holder).setOnItemLongClickListener(new BaseViewHolder.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View v, final int position) {
                    // The dialog is built on the hosting activity. Nothing is sent unless the
                    // positive button is pressed; the negative button has no listener and only
                    // dismisses.
                    new AlertDialog.Builder(activity).setMessage("确定删除?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // mData.get(position) is read when the user confirms, so it
                                    // uses the list as it is at that moment.
                                    Request<String> request = NoHttp.createStringRequest(ConfigHelper.DELETE_DOWNLOAD_FILES, RequestMethod.GET);
                                    request.add("id", mData.get(position).getId());
                                    // The session cookie from AppConstant goes in as a raw Cookie
                                    // header on this request.
                                    request.addHeader("Cookie", AppConstant.getCookies());
                                    // The request is queued with the DELETE_DOWNLOAD_FILES
                                    // what-code; onSucceed switches on that code to find this
                                    // reply. The adapter never removes the row itself.
                                    ShopApplication.requestQueue.add(AppConstant.DELETE_DOWNLOAD_FILES, request, onResponseListener);
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
        }
    }

    /**
     * This listener is shared by every delete request this adapter sends, and it tells them apart
     * only by the what-code.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            switch (what) {
                case AppConstant.DELETE_DOWNLOAD_FILES:
                    BaseJsonResult results;
                    String result = response.get();
                    try {
                        // If the body is empty, Gson returns null. The resulting
                        // NullPointerException on getCode then lands in the catch below, along
                        // with any malformed JSON.
                        results = gson.fromJson(result, BaseJsonResult.class);
                        if (results.getCode() == 0) {
                            // On code 0 the list is not edited locally; a RefreshUiEvent goes out
                            // on the default EventBus, and the success toast follows.
                            EventBus.getDefault().post(new RefreshUiEvent("刷新界面"));
                            MsgUtil.ToastShort("删除成功");
                        } else if (results.getCode() == 1010) {
                            // Code 1010 starts SplashActivity first and then calls finishAll on
                            // the hosting BaseActivity.
                            activity.startActivity(new Intent(activity, SplashActivity.class));
                            activity.finishAll();
                        } else {
                            // Any other code shows the server's own message text as a short toast.
                            MsgUtil.ToastShort(results.getMessage());
                        }
                    } catch (Exception e) {
                        // An unreadable reply may still follow a delete, so the list is reloaded.
                        EventBus.getDefault().post(new RefreshUiEvent("刷新界面"));
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // The exception is read from the response; types other than NetworkError and
            // TimeoutError fall through both checks.
            Exception e = response.getException();
            // Only network and timeout errors give feedback; other failures are silent.
            if (e instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            } else if (e instanceof TimeoutError) {
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * Holds the four row views looked up once in onCreateViewHolder, so binding does no
     * findViewById calls.
     */
    private class ContentViewHolder extends BaseViewHolder {
        private ImageView iv_content;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_download_time;

        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
