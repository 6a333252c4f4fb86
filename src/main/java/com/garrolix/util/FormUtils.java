package com.garrolix.util;

import android.content.Context;
import android.view.View;

import com.garrolix.view.ConfirmDialog;
import com.garrolix.view.LoadingDialog;

/**
 * The one loading dialog and the one "leave" confirm dialog that the screens show and hide.
 */
public class FormUtils {
    private static LoadingDialog loadingDialog;
    private static ConfirmDialog confirmDialog;

    public static void showLoading(Context context) {
        hideLoading();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
    }

    public static void hideLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    /** Back long press: the first choice closes this screen, the second goes back to the home screen. */
    public static void showConfirm(Context context, View.OnClickListener first, View.OnClickListener second) {
        showConfirm(context, "返回首页", first, second);
    }

    /** secondText labels the second choice. */
    public static void showConfirm(Context context, String secondText, View.OnClickListener first, View.OnClickListener second) {
        hideConfirm();
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle("返回");
        confirmDialog.setContent("请选择返回的页面");
        confirmDialog.setConfirmText("返回上一页");
        confirmDialog.setCancelText(secondText);
        confirmDialog.setConfirmListener(first);
        confirmDialog.setCancelListener(second);
        confirmDialog.show();
    }

    public static void hideConfirm() {
        if (confirmDialog != null) {
            try {
                confirmDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            confirmDialog = null;
        }
    }
}
