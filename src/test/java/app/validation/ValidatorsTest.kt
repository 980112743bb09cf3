/*
 * Runs the field validators on real EditText fields. check() turns each outcome into "ok" or
 * "fail:" plus the error message, so every expected string pins the exact wording, including the
 * empty message of the shared required check.
 */
package app.validation

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The field validators as the sign-up, sign-in and recovery forms build them, on a real EditText.
@RunWith(RobolectricTestRunner::class)
class ValidatorsTest {
    private fun field(text: String) = EditText(RuntimeEnvironment.getApplication()).apply { setText(text) }

    private fun check(v: ValidatorBase) = if (v.validate()) "ok" else "fail:" + v.errorMessage

    @Test
    fun emailField() {
        val ok = "ok"
        assertEquals(ok, check(EmailFieldValidator(field("me@example.com"), "Email address")))
        // A domain without a dot fails.
        assertEquals("fail:Please enter a valid email address", check(EmailFieldValidator(field("me@example"), "Email address")))
        // The shared required check runs first, with its own (empty) message.
        assertEquals("fail:", check(EmailFieldValidator(field(""), "Email address")))
        // Accepted domains: any dot-separated label of the domain, case-insensitive, blanks trimmed.
        assertEquals(ok, check(EmailFieldValidator(field("a@uni.EDU.au"), "School", "org, edu")))
        // "com" matches no accepted label.
        assertEquals("fail:School must use an accepted email domain", check(EmailFieldValidator(field("a@uni.com"), "School", "org,edu")))
        // An empty list of domains accepts any domain.
        assertEquals(ok, check(EmailFieldValidator(field("a@uni.com"), "School", "")))
    }

    @Test
    fun lengthAndRequired() {
        // The minimum is six characters, so five fails and six passes.
        assertEquals("fail:Email address must be at least 6 characters", check(UsernameFieldValidator(field("abcde"), "Email address")))
        assertEquals("ok", check(UsernameFieldValidator(field("abcdef"), "Email address")))
        // The invite code uses the same six-character minimum, with its field name fixed.
        assertEquals("fail:Invite code must be at least 6 characters", check(InviteCodeFieldValidator(field("12345"))))
        assertEquals("ok", check(TextFieldValidator(field("x")).setName("Password")))
        // An empty field fails the required check, whose message is empty.
        assertEquals("fail:", check(TextFieldValidator(field("")).setName("Password")))
        // A failure message is cleared by the next pass.
        val text = field("abc")
        val v = NameFieldValidator(text, "Name")
        v.validate()
        text.setText("abcdefg")
        assertEquals("ok", check(v))
        // The earlier failure message is cleared by the passing run.
        assertEquals("", v.errorMessage)
    }

    @Test
    fun maxLengthAndWordCount() {
        // Each call builds a validator whose limits are set in an init block, at most 12
        // characters and 2 words. Without a name the field is called "This field".
        val limited = { s: String ->
            object : TextFieldValidator(field(s)) { init { maxLength = 12; maxWords = 2 } }
        }
        // 13 characters is over the limit of 12.
        assertEquals("fail:This field must be at most 12 characters", check(limited("abcdefghijklm")))
        // Three words is over the limit of 2.
        assertEquals("fail:This field: the number of words must be within 2", check(limited("a b c")))
        // Spaces around and between words add no words. "a b" passes both limits.
        assertEquals("ok", check(limited("  a b  ")))
        // The message is a format string filled with the name and the limit: %1$s becomes "N" and
        // %2$d becomes 2. A single word is below minWords 2, so the result is Invalid.
        assertEquals(ValidationResult.Invalid("N: the number of words must be within 2"),
            WordCountValidator(minWords = 2).validate("one", "%1\$s: the number of words must be within %2\$d", "N"))
    }
}
