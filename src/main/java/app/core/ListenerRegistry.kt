package app.core

import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * value is the current bound value, and listeners are the observers notified for it.
 */
internal class ListenerRegistry {
  var value: Any? = null

  // Weak references, so registered observers can still be garbage-collected.
  val observers = LinkedList<WeakReference<BindingObserver>>()
}
