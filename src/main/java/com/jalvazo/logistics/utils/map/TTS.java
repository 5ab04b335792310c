/*
 * Contract for a text-to-speech player that speaks text, stops, reports its playing state,
 * notifies an ICallBack and releases resources.
 */
package com.jalvazo.logistics.utils.map;

public interface TTS {
    void init();
    /**
     * 释放资源
     */
    void destroy();

    /**
     * text转为音频
     */
    void playText(String text);

    /**
     * 停止播放
     */
    void stopSpeak();

    /**
     * 是否正在播放
     *
     * @return boolean
     */
    boolean isPlaying();

    /**
     * 设置播放事件监听
     */
    void setCallback(ICallBack callBack);


}
