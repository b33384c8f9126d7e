/*
 * Base screen for the app: each instance adds itself to the shared ShopApplication.activities
 * collection when created and removes itself when destroyed, so the finishAll methods can reach
 * every live screen. onCreate also builds one LoadingDialog per screen, which showLoadingDialog
 * and dismissLoadingDialog reuse. When the system rebuilds a screen from saved state, the screen
 * either restarts at the splash screen and ends the process (if ShopApplication.AppID is null) or
 * just finishes itself.
 */
package com.dordevio.android.fshop_b2b.bases;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.activity.SchemeActivity;
import com.dordevio.android.fshop_b2b.activity.SplashActivity;
import com.dordevio.android.fshop_b2b.dialog.LoadingDialog;

public class BaseActivity extends AppCompatActivity {
    protected LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs before any subclass setup, so finishAll can reach this screen;
        // onDestroy undoes it.
        ShopApplication.activities.add(this);
        mLoadingDialog = new LoadingDialog(this);
        // A non-null bundle means the system is restoring this screen, and a null AppID at that
        // point sends the user back through the splash screen.
        if (savedInstanceState != null) {
            if (ShopApplication.AppID == null) {
                startActivity(new Intent(this, SplashActivity.class));
                // The splash start is requested first, because finishAll ends the process.
                finishAll();
            } else {
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShopApplication.activities.remove(this);
    }

    /**
     * Finishes every registered screen, then ends the process with status 0, so no code after this
     * call runs.
     */
    public void finishAll() {
        for (Activity activity : ShopApplication.activities) {
            activity.finish();
        }
        // 终止应用进程
        System.exit(0);
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    /**
     * Passing null clears a listener left by an earlier call, so an old callback does not fire on
     * a later dismissal.
     */
    public void showLoadingDialog(DialogInterface.OnDismissListener listener) {
        if (listener != null) {
            mLoadingDialog.setOnDismissListener(listener);
        } else {
            mLoadingDialog.setOnDismissListener(null);
        }
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing when the dialog is absent or already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    // 根据code选择性结束 [01 结束所有activity],[02 结束SchemeActivity之外的所有activity]
    public void finishAll(String code) {
        // Neither branch ends the process, unlike finishAll(); any other code, including null,
        // does nothing.
        if ("01".equals(code)) {
            for (Activity activity : ShopApplication.activities) {
                activity.finish();
            }
        } else if ("02".equals(code)) {
            for (Activity activity : ShopApplication.activities) {
                // "02" keeps instances of SchemeActivity and its subclasses running.
                if (!(activity instanceof SchemeActivity)) {
                    activity.finish();
                }
            }
        }
    }

    // 隐藏键盘
    public void hiddenKeyboard() {
        // Hiding the keyboard needs the focused view's window token; with no focused view, nothing
        // is done.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
