/*
 * When the task completes, converts the TaskResult with PlayerTracker.convert and passes it,
 * together with the stored tag, to the stored listener.
 */
package com.qq.ads.comm.plugin;

class ResultNotifier extends TaskBase<ResultNotifier.CallbackHolder> {
    ResultNotifier(ViewItem<?, ?> viewItem, ExecutionContext context, CallbackHolder data) {
        super(viewItem, context, data);
    }

    @Override
    void onResult(TaskResult result) {
        data.listener.onResult(data.tag, PlayerTracker.convert(result));
    }

    static class CallbackHolder {
        ResultListener listener;
        String tag;

        CallbackHolder(ResultListener listener, String tag) {
            this.listener = listener;
            this.tag = tag;
        }
    }
}
