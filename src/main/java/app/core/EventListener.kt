/*
 * Declares six no-argument callbacks that any implementer must provide.
 */
package app.core

interface EventListener {

  fun onCancel()

  fun onSubmit()

  fun onVerify()

  fun onWarn()

  fun onSuccess()

  fun onTimeout()
}
