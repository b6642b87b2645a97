/*
 * Runnable that shows one message through ToastUtil when a handler runs it.
 */
package com.zallaren.utils;

final class ToastTask implements Runnable {
    final String message;
    ToastTask(String _message) {
        message = _message;
    }
    @Override
    public void run() {
        ToastUtil.show(message);
    }

}
