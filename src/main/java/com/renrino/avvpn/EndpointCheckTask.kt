/*
 * Timer task that calls the activity's startTimeoutTimer on the Timer's background thread.
 */
package com.renrino.avvpn

import java.util.TimerTask

class EndpointCheckTask(val activity: MainBaseActivity) : TimerTask() {

    override fun run() {
        activity.startTimeoutTimer()
    }

}
