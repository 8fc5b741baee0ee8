package com.calratro.iot.producter.ui.comm.map.amp.util;

/**
 * 播报接口定义。
 *
 */
public interface Speaker {

    /**
     * 设置播报监听接口
     *
     * @param speechListener 监听对象
     */
    void setListener(SpeechListener speechListener);

    /**
     * 释放资源
     */
    void release();

    /**
     * 请求播报
     *
     * @param text 播报内容
     */
    void speak(String text);

    /**
     * 终止当前播报
     */
    void stop();

    /**
     * 重置内部状态
     */
    void reset();

    /**
     * 当前是否正在播报中
     *
     * @return 播报中返回true，否则返回false
     */
    boolean isSpeaking();
}
