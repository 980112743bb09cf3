/*
 * Subclasses may override title; the constructor argument is only its default.
 */
package model

/**
 * A reason a user can pick in a feedback list, shown by its title.
 */
abstract class ReasonSelection(title: String) {
    open val title: String = title
}
