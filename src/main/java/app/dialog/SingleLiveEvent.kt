/*
 * Turns LiveData into a one-shot event: each set or post raises a shared pending flag. Each
 * observer is wrapped, and the wrapper forwards a value only if it can clear that flag first, so a
 * value reaches the observer once instead of again after a configuration change.
 */
package app.dialog

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T?>() {
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        // Only a warning; all wrappers share one flag, so whichever runs first consumes the value
        // and the others get nothing.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Deliver a value only once after it has been set or posted
        super.observe(owner, Observer { t: T? ->
            notifyIfPending(this, observer, t)
        })
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
        private fun <T> notifyIfPending(
            owner: SingleLiveEvent<T>,
            observer: Observer<in T?>,
            t: T?
        ) {
            // compareAndSet takes the flag from true to false in one step, so set twice then
            // dispatched twice gives each dispatch one delivery.
            if (owner.pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Callable off the main thread; the flag is raised before posting, so the later main-thread
     * dispatch finds it set.
     */
    override fun postValue(value: T?) {
        pending.set(true)
        super.postValue(value)
    }

    @MainThread
    fun clearValue() {
        // Goes through setValue, so the flag is raised and the observer receives null as a new
        // event.
        value = null
    }
}
