/*
 * Runs a supplied action periodically on a java.util.Timer background thread, skipping any tick
 * where the condition lambda returns false. onResume starts the schedule and onPause stops it.
 */
package com.xh.xhcore.common.helper

import com.xh.xhcore.common.http.strategy.LogUtils
import java.util.Timer
import java.util.TimerTask

class TimerHelper(
    doTimerAction: () -> Unit,
    timerDuration: Long,
    timerDelay: Long = 0,
    timerExecuteCondition: () -> Boolean = { true }
) {

    private var autoRefreshTimer: Timer? = null

    val mDoTimerAction: () -> Unit = doTimerAction
    private val mTimerDuration: Long = timerDuration
    private val mTimeDelay: Long = timerDelay
    private val mTimerExecuteCondition: () -> Boolean = timerExecuteCondition

    companion object {

        fun testLogStatic() {
            LogUtils.d("testLogStatic")
        }

        fun testFunctionKotlin() {
            val action = { }
            val condition = { true }
        }

    }


    fun testLog() {
        LogUtils.d("testLog")
    }

    fun onResume() {
        LogUtils.d("onResume")
        autoRefreshTimer = Timer();
        // Fixed-delay scheduling: the first run comes after mTimeDelay ms, and each later run
        // comes mTimerDuration ms after the previous one actually started.
        autoRefreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                if (mTimerExecuteCondition()) {
                    mDoTimerAction()
                }
            }
        }, mTimeDelay, mTimerDuration)
    }

    fun onPause() {
        LogUtils.d("onPause")
        // Cancel stops future runs but lets a running task finish. A cancelled Timer cannot be
        // rescheduled, so it is nulled and onResume builds a new one.
        autoRefreshTimer?.cancel();
        autoRefreshTimer?.purge();
        autoRefreshTimer = null
    }
}
