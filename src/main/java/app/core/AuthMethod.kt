/*
 * Sign-in and sign-up methods, each carrying its own numeric string code.
 */
package app.core

enum class AuthMethod(val value: String) {
    PHONE("0"),
    SIGNUP_USERNAME("1"),
    PIN("2"),
    LOGIN_USERNAME("3"),
    NO_AUTH("4"),
    RECEIPT("5"),
    FACEBOOK("6"),
    GOOGLE("7"),
    SIGNUP_CAPTCHA("8")
}
