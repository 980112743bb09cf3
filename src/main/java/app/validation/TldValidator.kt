/*
 * When acceptableTld is a non-empty comma-separated list, the text after the first "@" must
 * contain a dot-separated part equal to one of the entries. The comparison ignores case and the
 * spaces around each entry. An empty list accepts any text.
 */
package app.validation

import app.core.ValidatorResIds

class TldValidator (
    private val acceptableTld: String
) : Validator<String> {
    override val errorMessageResId: Int
        get() = ValidatorResIds.tldErrorMessage

    override fun validate(target: String, errorMessage: String, displayName: String): ValidationResult {
        acceptableTld.isNotEmpty().let{ hasTlds ->
            if (hasTlds) {
                // Text without an "@" gives an empty domain, which fails at once.
                val domain = target.substringAfter("@", "")
                if (domain.isEmpty()) {
                    return ValidationResult.Invalid(errorMessage.format(displayName))
                }
                val emailParts = domain.split(".")

                // Valid as soon as one of the comma-separated TLDs matches a part of the domain
                acceptableTld
                    .split(",")
                    .forEach { tld ->
                        emailParts
                            .find { it.equals(tld.trim(), ignoreCase = true) }
                            ?.let { return ValidationResult.Valid }
                    }
                return ValidationResult.Invalid(errorMessage.format(displayName))
            }
        }
        return ValidationResult.Valid
    }
}
