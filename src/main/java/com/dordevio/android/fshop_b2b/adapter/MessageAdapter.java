/*
 * Binds notification messages to rows for SuperRefreshLayout and shows each one's time, content
 * and read or unread style. A tap first queues a GET to ConfigHelper.UPDATE_MESSAGE_STATE on
 * ShopApplication.requestQueue, carrying the message id and the stored cookie, and the reply goes
 * to the shared onResponseListener. Then, going by the message's business type, it opens the
 * inquiry or visitor message detail screen for the message's business id with request code 888.
 * The mark-read request goes out before the type is checked, so it is sent even for types that
 * open nothing. The row's read style is not changed locally after a tap.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.activity.InquiryActivity;
import com.dordevio.android.fshop_b2b.activity.LeaveMessageDetailActivity;
import com.dordevio.android.fshop_b2b.beans.MessageInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 *<p/>
 DESCRIPTION: 我的消息数据
 */
public class MessageAdapter extends SuperRefreshLayout.DataAdapter{

    /**
     * Held by reference and returned as-is from getData, so binds and clicks read this list's
     * current contents.
     */
    private List<MessageInfo> mData;
    private Activity activity;

    public MessageAdapter(List<MessageInfo> mData,Activity activity) {
        this.mData=mData;
        this.activity=activity;

    }

    @Override
    public List getData() {
        return  mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The content text view is looked up under R.id.tv_message_tips, and all three lookups are
        // kept in the holder for reuse by later binds.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_message_center, parent, false);
        MessageViewHolder holder = new MessageViewHolder(view);
        holder.iv_message_tips = (ImageView) view.findViewById(R.id.iv_message_tips);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
        holder.tv_messagecontent = (TextView) view.findViewById(R.id.tv_message_tips);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null entry skips binding and the click listener entirely, so the recycled view keeps
        // its previous text, style and listener.
        if (mData.get(position)!= null) {
            ((MessageViewHolder)viewHolder).tv_time.setText(TimeUtils.getFormatTimeFromTimestamp(mData.get(position).getCreateTime(),"yyyy-MM-dd HH:mm"));
            if(TextUtils.isEmpty(mData.get(position).getContent())){
                ((MessageViewHolder)viewHolder).tv_messagecontent.setText("无内容");
            }else{
                ((MessageViewHolder)viewHolder).tv_messagecontent.setText(mData.get(position).getContent());
            }
            // hasRead 1 gives the read icon and grey text, and 0 gives the unread icon and black
            // text. Any other value sets neither, so the icon and colours stay as the recycled
            // view last had them.
            if(mData.get(position).getHasRead()==1){
                ((MessageViewHolder)viewHolder).iv_message_tips.setImageResource(R.mipmap.icon_message_tip_read);
                ((MessageViewHolder)viewHolder).tv_messagecontent.setTextColor(activity.getResources().getColor(R.color.homepager_gery_text_color));
                ((MessageViewHolder)viewHolder).tv_time.setTextColor(activity.getResources().getColor(R.color.homepager_gery_text_color));
            }else if(mData.get(position).getHasRead()==0){
                ((MessageViewHolder)viewHolder).iv_message_tips.setImageResource(R.mipmap.icon_message_tip_unread);
                ((MessageViewHolder)viewHolder).tv_messagecontent.setTextColor(activity.getResources().getColor(R.color.black_text_color));
                ((MessageViewHolder)viewHolder).tv_time.setTextColor(activity.getResources().getColor(R.color.black_text_color));
            }
            ((MessageViewHolder)viewHolder).setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (mData != null && mData.size() != 0) {
                        Request<String> request_read;
                        // The request is queued under AppConstant.UPDATE_MESSAGE_STATE as its what
                        // code, which is the only case onSucceed acts on.
                        request_read = NoHttp.createStringRequest(ConfigHelper.UPDATE_MESSAGE_STATE, RequestMethod.GET);
                        request_read.addHeader("Cookie", AppConstant.getCookies());
                        // getId() is unboxed with longValue(), so a message must have a non-null
                        // id for the tap to proceed.
                        request_read.add("messageId", mData.get(position).getId().longValue());
                        ShopApplication.requestQueue.add(AppConstant.UPDATE_MESSAGE_STATE, request_read, onResponseListener);
                        // A null business type only shows a toast and opens nothing, and it leaves
                        // the new-message flag as it was.
                        if(mData.get(position).getBizType()==null){
                            MsgUtil.ToastShort("不支持的消息类型");
                        }else {
                            // The app-wide new-message flag is cleared for any non-null type,
                            // including types other than 0 and 1 that open no screen.
                            AppConstant.setHasNewMessage(false);
                            if(mData.get(position).getBizType()==0) {
                                Intent intent=new Intent(activity,InquiryActivity.class);
                                intent.putExtra("id",mData.get(position).getBizId());
                                // Both branches use request code 888, so the calling activity
                                // receives the result of either detail screen under the same code.
                                activity.startActivityForResult(intent,888);
                            }else if(mData.get(position).getBizType()==1){
                                Intent intent=new Intent(activity,LeaveMessageDetailActivity.class);
                                intent.putExtra("id",mData.get(position).getBizId());
                                activity.startActivityForResult(intent,888);
                            }
                        }
                    }
                }
            });
        }


    }


    /**
     * Holds the icon and two text views that onCreateViewHolder assigns, and click handling is
     * inherited from BaseViewHolder.
     */
    private class MessageViewHolder extends BaseViewHolder{
        private TextView tv_messagecontent,tv_time;
        private ImageView iv_message_tips;


        public MessageViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * One listener is shared by every row's mark-read request, and only UPDATE_MESSAGE_STATE is handled.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
        }
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what){
                case AppConstant.UPDATE_MESSAGE_STATE:
                    String result = response.get();
                    Gson gson = new Gson();
                    try {
                        BaseJsonResult results= gson.fromJson(result, BaseJsonResult.class);
                        // A code of 0 is accepted with no action. Any other code only logs the
                        // server's message and shows nothing to the user.
                        if(results.getCode()==0){

                        }else{
                            MsgUtil.LogTag(results.getMessage());
                        }
                    } catch (Exception e) {
                        // Only a JSON syntax error shows the busy toast. Any other exception is
                        // dropped, for example when an empty body makes fromJson return null and
                        // getCode throws.
                        if(e instanceof JsonSyntaxException){
                            MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                        }
                    }
                    break;
            }
        }

        // Network failures are ignored, so a failed mark-read gives no feedback and nothing
        // retries it.
        @Override
        public void onFailed(int what, Response<String> response) {
        }

        @Override
        public void onFinish(int what) {

        }
    };

}
