package com.jalvazo.logistics.utils.map;

/**
 * Receives playback events from a TTS implementation. The event values are defined by that
 * implementation.
 */
public interface ICallBack {
    /**
     * 播放事件回调
     *
     * @param event 播放事件
     */
    void onCompleted(int event);
}
