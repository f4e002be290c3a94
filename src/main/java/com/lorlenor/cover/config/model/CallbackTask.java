package com.lorlenor.cover.config.model;

/**
 * task for callback
 *
 */
class CallbackTask implements Runnable {
    final FetchTask task;
    final AdInfo[] ads;

    CallbackTask(FetchTask task, AdInfo[] ads) {
        this.task = task;
        this.ads = ads;
    }

    @Override
    public void run() {
        // Runs on the fetcher's Handler thread and reads the listener at run time, not when
        // posted.
        this.task.owner.listener.onResult(ads);
    }
}
