/*
 * Abstract strategy that turns a peer's certificate chain, for a given hostname, into a cleaned
 * list.
 */
package app.tls.chain;

import java.security.cert.Certificate;
import java.util.List;

public abstract class CertificateChainCleaner {
    public abstract List<Certificate> cleanChain(List<? extends Certificate> chain, String hostname);
}
