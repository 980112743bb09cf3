/*
 * Declares a lookup from a certificate to another certificate, or null.
 */
package app.tls

import java.security.cert.X509Certificate

interface CertificateCleaner {
    fun clean(cert: X509Certificate): X509Certificate?
}
