package app.tls

import okhttp3.internal.platform.Platform
import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

/**
 * Removes extraneous certificates from certificate chains.
 */
abstract class CertificateChainCleaner {
    /**
     * Returns the chain with extraneous certificates removed.
     */
    abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

    companion object {
        /** The default chain cleaner for the trust manager. */
        operator fun get(trustManager: X509TrustManager) =
            Platform.get().buildCertificateChainCleaner(trustManager)
    }
}
