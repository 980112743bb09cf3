/*
 * Lets code here refer to activity.BaseActivity without importing it.
 */
package com.renrino.avvpn

typealias BaseActivity = activity.BaseActivity
