/*
 * Implements the QQ SDK's IUiListener so that each share outcome (completed, failed or cancelled)
 * is shown to the user as a toast and nothing else.
 */
package com.elnorio.mrbz.utils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ share listener: toasts the outcome.
 */
public class BaseUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
        ToastHelper.showToast("分享成功");
    }

    @Override
    public void onError(UiError error) {
        ToastHelper.showToast("分享失败");
    }

    @Override
    public void onCancel() {
        ToastHelper.showToast("分享取消");
    }
}
