/*
 * Names three theme choices with no extra data attached.
 */
package app.core

enum class ThemeMode {
  SYSTEM_DEFAULT,
  LIGHT,
  DARK
}
