package app.tls.chain;

import java.security.cert.X509Certificate;

/**
 * Looks up, for a given X.509 certificate, the certificate that issued it.
 */
public interface IssuerLookup {
    X509Certificate findIssuer(X509Certificate cert);
}
