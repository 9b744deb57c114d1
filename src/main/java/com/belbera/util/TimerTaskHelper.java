/*
 * Wraps one java.util.Timer in a lazily created singleton; startTimer always cancels any earlier
 * timer before scheduling, so callers share a single schedule.
 */
package com.belbera.util;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskHelper {
    private Timer timer;
    private static TimerTaskHelper instance = null;

    private TimerTaskHelper() {
    }

    // 取得单例
    public static synchronized TimerTaskHelper getInstance() {
        if (instance == null) {
            instance = new TimerTaskHelper();
        }
        return instance;
    }

    // 取消计时器
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * 开始计时
     *
     * @param task   执行任务
     * @param delay  延迟启动时间 毫秒
     * @param period 执行周期 毫秒
     */
    public void startTimer(TimerTask task, long delay, long period) {
        cancelTimer();
        timer = new Timer();
        // A negative period, such as -1, runs the task once after delay; otherwise it repeats at
        // that spacing.
        if (period < 0) {
            timer.schedule(task, delay);
        } else {
            timer.schedule(task, delay, period);
        }

    }
}
