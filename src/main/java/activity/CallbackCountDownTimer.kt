/*
 * A countdown timer that ignores ticks and hands itself to a callback once the time is up.
 */
package activity

import android.os.CountDownTimer

class CallbackCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val onCountdownReached: (CallbackCountDownTimer) -> Unit) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) { }

    /**
     * Passing the timer lets the callback restart or reuse it.
     */
    override fun onFinish() = this.onCountdownReached(this)

}
