/*
 * QR-code entry of the share menu: on click it sends the handler a message with what set and the
 * OptimizationInfo as obj. The handler is held through a WeakReference so the menu does not keep
 * it reachable.
 */
package com.zallaren.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zallaren.entity.OptimizationInfo;

import java.lang.ref.WeakReference;

final class QrCodeClickListener implements View.OnClickListener {
    final WeakReference handlerRef;
    final int what;
    final OptimizationInfo info;

    QrCodeClickListener(WeakReference handlerRef1, int what1, OptimizationInfo info1) {
        handlerRef = handlerRef1;
        what = what1;
        info = info1;
    }

    @Override
    public void onClick(View view) {
        Message dm = ((Handler) handlerRef.get()).obtainMessage(what, info);
        ((Handler) handlerRef.get()).sendMessage(dm);
    }
}
