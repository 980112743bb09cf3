/*
 * Keeps the latest value per source name and passes published values to the observers registered
 * under that name. subscribe adds an observer once, held only by weak reference, so an observer
 * nothing else keeps alive can be collected and is then skipped. unsubscribe removes an observer
 * by identity. publish stores the value and notifies observers later on the main thread through a
 * coroutine.
 */
package app.core

import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BindingManager {
    private val bindings: MutableMap<String, ListenerRegistry> = HashMap()

    private fun getOrCreateBinding(sourceName: String): ListenerRegistry {
        return bindings[sourceName] ?: ListenerRegistry().also {
            bindings[sourceName] = it
        }
    }

    fun subscribe(sourceName: String, observer: BindingObserver): BindingHandle {
        val bindingData = getOrCreateBinding(sourceName)
        val iterator = bindingData.observers.indices
        for (it in iterator) {
            val obj = bindingData.observers[it].get()
            // This is an identity check, so an equal but distinct observer still gets its own
            // entry.
            if (obj != null && obj === observer) {
                return BindingHandle(this, sourceName)
            }
        }
        bindingData.observers.add(WeakReference(observer))
        return BindingHandle(this, sourceName)
    }

    fun unsubscribe(sourceName: String, observer: BindingObserver?) {
        if (observer == null) return
        val bindingData = getOrCreateBinding(sourceName)
        val iterator = bindingData.observers.indices
        for (it in iterator) {
            val obj = bindingData.observers[it].get()
            if (obj != null && observer === obj) {
                bindingData.observers.removeAt(it)
                return
            }
        }
    }

    fun publish(sourceName: String, value: Any?) {
        MainScope().launch {
            val bindingData = getOrCreateBinding(sourceName)
            bindingData.value = value
            // Iterating over a copy lets an observer subscribe or unsubscribe from inside its
            // callback without disturbing this loop.
            val snapshot = bindingData.observers.toList()
            val iterator = snapshot.indices
            for (it in iterator) {
                val obj = snapshot[it].get()
                obj?.onValuePublished(sourceName, bindingData.value)
            }
        }
    }
}
