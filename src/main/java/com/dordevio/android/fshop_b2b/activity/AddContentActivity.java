/*
 * Lets the user browse local folders, starting at the FileUtils base path, pick one file and
 * upload it in two requests; files listed as over 5 MB are refused. loadFolderList turns the
 * FileUtils child entries into row maps for FileAdapter and writes the current folder into
 * tv_folder_path, which is also what the up button reads. Tapping a file sets mPosition and the
 * fisSelect flags, and the post button uploads that file. The listener chains the upload reply
 * into a second request that records the file, then closes with RESULT_OK.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.FileAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.UploadFileInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.results.UploadFileInfoResult;
import com.dordevio.android.fshop_b2b.utils.FileUtils;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 添加文档
 */
public class AddContentActivity extends BaseActivity {

    /**
     * baseFile is the starting folder. mPosition is the index in aList of the chosen file, or -1
     * while none is chosen in the folder shown.
     */
    private String baseFile;
    private int mPosition = -1;

    private ImageView iv_back;
    private RelativeLayout layout_files;
    private ListView mListView;
    private TextView btn_post, tv_folder_path;

    /**
     * Shares aList with the adapter, so rows change by editing aList in place and calling
     * notifyDataSetChanged, never by replacing the list.
     */
    private FileAdapter sAdapter;
    /**
     * Each row map holds fIsDir, fImg, fInfo, fName, fPath and fisSelect, and its index equals the
     * list position.
     */
    private List<Map<String, Object>> aList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_content);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        layout_files = (RelativeLayout) findViewById(R.id.layout_files);
        mListView = (ListView) findViewById(R.id.mListView);
        btn_post = (TextView) findViewById(R.id.btn_post);
        tv_folder_path = (TextView) findViewById(R.id.tv_folder_path);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back also returns RESULT_OK, so the caller cannot tell from the result code
                // whether a file was uploaded.
                setResult(RESULT_OK);
                finish();
            }
        });

        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads the file chosen in the folder shown; nothing is sent while none is chosen.
                if (mPosition < 0) return;
                Map<String, Object> map = aList.get(mPosition);
                // fPath is joined with an empty string to turn the stored object into its string
                // form.
                uploadFile(map.get("fPath") + "");
            }
        });

        layout_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String parentPath = null;
                try {
                    // The label text is the current folder, and the parent is worked out from that
                    // text, so the label must hold the last loaded folder.
                    parentPath = FileUtils.getInstance().getParentPath(tv_folder_path.getText().toString());
                    // A null parent means there is nothing to go up to, so a toast shows and the
                    // list stays unchanged.
                    if (parentPath == null) {
                        Toast.makeText(AddContentActivity.this, "无父目录，待处理", Toast.LENGTH_SHORT).show();
                    } else {
                        loadFolderList(parentPath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = (String) aList.get(position).get("fInfo");
                // The size check applies only to rows whose info contains MB; folder rows and
                // sizes in other units skip it.
                if (s.contains("MB")) {
                    // Index 5 skips the five-character label 文件大小: and the end drops the
                    // two-letter MB suffix. For example, 文件大小:6.5MB gives 6.5, which is over 5.0
                    // and refused, while 4.8MB passes.
                    String substring = s.substring(5, s.length() - 2);
                    double len = Double.parseDouble(substring);

                    if (len > 5.0d) {
                        MsgUtil.ToastShort("文件过大，请重新选择");
                        return;
                    }
                }
                try {
                    // The stored Boolean is compared with boxed true. A folder is opened, which
                    // also resets the selection, and a file becomes the single selection.
                    if (aList.get(position).get("fIsDir").equals(true)) {
                        loadFolderList(aList.get(position).get("fPath").toString());
                    } else {
                        mPosition = position;
                        // Every row is unselected first, so at most one fisSelect is true.
                        Iterator<Map<String, Object>> iterator = aList.iterator();
                        Map<String, Object> map;
                        while (iterator.hasNext()) {
                            map = iterator.next();
                            map.put("fisSelect", false);
                        }

                        aList.get(position).put("fisSelect", true);
                        sAdapter.notifyDataSetChanged();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        // The base folder is shown before loading, so the label is set even if loading throws.
        baseFile = FileUtils.getInstance().getBasePath();
        tv_folder_path.setText(baseFile);

        aList = new ArrayList<Map<String, Object>>();
        sAdapter = new FileAdapter(AddContentActivity.this, aList);
        mListView.setAdapter(sAdapter);
        try {
            loadFolderList(baseFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the rows with the sorted children of folder and makes it the current folder; a null
     * child list empties the view but still sets the label.
     */
    private void loadFolderList(String folder) throws IOException {
        List<Map<String, Object>> mList = FileUtils.getInstance().getSonNode(folder);
        if (mList != null) {
            // Sorted with the FileUtils default order before conversion, so row order follows that
            // comparator.
            Collections.sort(mList, FileUtils.getInstance().defaultOrder());
            // 清空数据
            aList.clear();

            Iterator<Map<String, Object>> iterator = mList.iterator();
            Map<String, Object> map;
            Map<String, Object> gMap;
            String type;
            while (iterator.hasNext()) {
                map = iterator.next();
                // fFileType is read for every entry but used only for files.
                type = (String) map.get("fFileType");
                gMap = new HashMap<String, Object>();
                // 判断为文件夹类型
                if (map.get("fIsDir").equals(true)) {
                    gMap.put("fIsDir", true);
                    gMap.put("fImg", R.mipmap.icon_files);
                    // Folder info counts children: 2 subfolders and 3 files give 2个文件夹和3个文件.
                    gMap.put("fInfo", map.get("fSonDirs") + "个文件夹和" + map.get("fSonFiles") + "个文件");
                } else {
                    gMap.put("fIsDir", false);
                    // Icons are picked by an exact, case-sensitive type match: docx gets the doc
                    // icon, but xlsx, pptx or an upper-case PDF fall through to the generic icon.
                    if (type.equals("txt") || type.equals("text")) {
                        gMap.put("fImg", R.mipmap.icon_txt);
                    } else if (type.equals("doc") || type.equals("docx")) {
                        gMap.put("fImg", R.mipmap.icon_doc);
                    } else if (type.equals("xls")) {
                        gMap.put("fImg", R.mipmap.icon_xls);
                    } else if (type.equals("ppt")) {
                        gMap.put("fImg", R.mipmap.icon_ppt);
                    } else if (type.equals("zip")) {
                        gMap.put("fImg", R.mipmap.icon_zip);
                    } else if (type.equals("pdf")) {
                        gMap.put("fImg", R.mipmap.icon_pdf);
                    } else {
                        gMap.put("fImg", R.mipmap.icon_content_other);
                    }
                    // Files show their size after the label that the item click handler strips
                    // when it checks the 5 MB limit.
                    gMap.put("fInfo", "文件大小:" + FileUtils.getInstance().getFileSize(map.get("fPath").toString()));
                }
                gMap.put("fName", map.get("fName"));
                gMap.put("fPath", map.get("fPath"));
                // Every new row starts unselected, which matches the reset of mPosition below.
                gMap.put("fisSelect", false);

                aList.add(gMap);
            }
        } else {
            aList.clear();
        }
        // Old indices no longer match the new rows, so the selection is cleared and a post tap
        // sends nothing until a file is chosen again.
        mPosition = -1;
        sAdapter.notifyDataSetChanged();
        tv_folder_path.setText(folder);
    }

    /**
     * This is the first of two requests. It sends the file as multipart field "file"; its success
     * triggers UPLOAD_FILE_ADD, which registers the uploaded file.
     */
    private void uploadFile(String path) {
        Request<String> mRequest = NoHttp.createStringRequest(ConfigHelper.UPLOAD_FILE, RequestMethod.POST);
        mRequest.addHeader("Cookie", AppConstant.getCookies());
        // The path is wrapped without a size or existence check here; the 5 MB limit is applied
        // earlier, in the item click handler.
        FileBinary fileBinary = new FileBinary(new File(path));
        mRequest.add("file", fileBinary);
        mRequest.addHeader("enctype", "multipart/form-data");
        ShopApplication.requestQueue.add(AppConstant.UPLOAD_FILE, mRequest, onResponseListener);
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            // The what code separates the two chained replies: the upload result comes first, then
            // the add result.
            if (what == AppConstant.UPLOAD_FILE) {
                String s = response.get();
                try {
                    UploadFileInfoResult result = gson.fromJson(s, UploadFileInfoResult.class);
                    if (result.getCode() == 0) {
                        // The server upload info supplies the URL, original name and size that the
                        // second request records.
                        UploadFileInfo info = result.getData();
                        // mPosition must still point at the uploaded row when this reply arrives,
                        // because the name is read from aList and not from the upload.
                        Request<String> request = NoHttp.createStringRequest(ConfigHelper.UPLOAD_FILE_ADD, RequestMethod.POST);
                        // fileName drops the last extension from the local name: report.v2.pdf
                        // becomes report.v2, and a name with no dot is sent whole.
                        if (("" + aList.get(mPosition).get("fName")).contains(".")) {
                            request.add("fileName", ("" + aList.get(mPosition).get("fName")).substring(0, ("" + aList.get(mPosition).get("fName")).lastIndexOf(".")));
                        } else {
                            request.add("fileName", "" + aList.get(mPosition).get("fName"));
                        }
                        // attachOriName is built the same way, so both fields carry the same
                        // value.
                        if (("" + aList.get(mPosition).get("fName")).contains(".")) {
                            request.add("attachOriName", ("" + aList.get(mPosition).get("fName")).substring(0, ("" + aList.get(mPosition).get("fName")).lastIndexOf(".")));
                        } else {
                            request.add("attachOriName", "" + aList.get(mPosition).get("fName"));
                        }
                        request.add("attachUrl", info.getUrl());
                        // attachType comes from the server's original name instead, taken after
                        // its last dot: report.pdf gives pdf, and a name with no dot gives an
                        // empty type.
                        if (info.getOriName().contains(".")) {//上传格式
                            request.add("attachType", info.getOriName().substring(info.getOriName().lastIndexOf(".") + 1, info.getOriName().length()));
                        } else {
                            request.add("attachType", "");
                        }
                        request.add("fileSize", info.getFileSize());
                        request.addHeader("Cookie", AppConstant.getCookies());
                        ShopApplication.requestQueue.add(AppConstant.UPLOAD_FILE_ADD, request, onResponseListener);
                    } else if (result.getCode() == 1010) {
                        startActivity(new Intent(AddContentActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(result.getMessage());
                    }
                } catch (Exception e) {
                    // Any exception, whether from parsing or otherwise, shows the same busy
                    // message.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            } else if (what == AppConstant.UPLOAD_FILE_ADD) {
                String s = response.get();
                try {
                    BaseJsonResult result = gson.fromJson(s, BaseJsonResult.class);
                    if (result.getCode() == 0) {
                        MsgUtil.ToastShort("文件上传成功");
                        // Only a successful add step returns RESULT_OK and closes the screen; a
                        // failed add leaves the picker open with the server message shown.
                        setResult(RESULT_OK);
                        finish();
                    } else if (result.getCode() == 1010) {
                        startActivity(new Intent(AddContentActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(result.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Network and timeout errors get separate toasts; other failures show nothing beyond
            // the dialog closing in onFinish.
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
            // Each of the two chained requests shows and dismisses the dialog through its own
            // onStart and onFinish.
            dismissLoadingDialog();
        }
    };
}
