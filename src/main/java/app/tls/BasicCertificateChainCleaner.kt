/*
 * Finds which of a fixed set of CA certificates signed a given certificate. The constructor
 * indexes the CAs by subject name once. clean then looks up candidates by the certificate's issuer
 * name and tries each public key in turn. It returns the first key's owner that verifies the
 * signature, or null.
 */
package app.tls

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class BasicCertificateChainCleaner(vararg caCerts: X509Certificate) : CertificateCleaner {
    private val trustedIssuers: Map<X500Principal, MutableSet<X509Certificate>>

    init {
        val issuers = mutableMapOf<X500Principal, MutableSet<X509Certificate>>()
        for (trustedCert in caCerts) {
            // Several CAs can share one subject name, so each name maps to a set rather than to a
            // single certificate.
            issuers.getOrPut(trustedCert.subjectX500Principal) { mutableSetOf() }.add(trustedCert)
        }
        this.trustedIssuers = issuers
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
            (other is BasicCertificateChainCleaner && other.trustedIssuers == trustedIssuers)
    }

    override fun hashCode(): Int {
        return trustedIssuers.hashCode()
    }

    override fun clean(cert: X509Certificate): X509Certificate? {
        // Find the certificate that signed our certificate.

        val candidates = trustedIssuers[cert.issuerX500Principal] ?: return null
        for (candidate in candidates) {
            try {
                cert.verify(candidate.publicKey)
                return candidate
            } catch (e: Exception) {
                // Not signed by this candidate; try the next one.
            }
        }

        return null
    }
}
