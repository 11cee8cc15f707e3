/*
 * Indexes CA certificates by subject name. For a given certificate, findIssuer takes the CAs whose
 * subject equals that certificate's issuer name and returns the first whose public key verifies
 * its signature, or null if none does. Equality and hashing depend only on the index contents.
 */
package app.tls.chain;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

public final class TrustedIssuerIndex
implements IssuerLookup {
    /**
     * Insertion order is kept at both levels, so candidates are tried in the order they were
     * passed to the constructor.
     */
    public final Map<X500Principal, Set<X509Certificate>> issuersByPrincipal;

    public TrustedIssuerIndex(X509Certificate ... caCerts) {
        Map<X500Principal, Set<X509Certificate>> map = new LinkedHashMap<>();
        for (X509Certificate caCert : caCerts) {
            X500Principal subject = caCert.getSubjectX500Principal();
            // CAs that share a subject name go into one set, and duplicates collapse by
            // certificate equality.
            Set<X509Certificate> set = map.get(subject);
            if (set == null) {
                set = new LinkedHashSet<>();
                map.put(subject, set);
            }
            set.add(caCert);
        }
        this.issuersByPrincipal = map;
    }

    @Override
    public boolean equals(Object object) {
        return object == this || object instanceof TrustedIssuerIndex
                && Intrinsics.areEqual(((TrustedIssuerIndex)object).issuersByPrincipal, this.issuersByPrincipal);
    }

    @Override
    public int hashCode() {
        return this.issuersByPrincipal.hashCode();
    }

    @Override
    public X509Certificate findIssuer(X509Certificate cert) {
        X500Principal issuer = cert.getIssuerX500Principal();
        Set<X509Certificate> candidates = this.issuersByPrincipal.get(issuer);
        if (candidates == null) {
            return null;
        }
        for (X509Certificate caCert : candidates) {
            boolean verified = false;
            try {
                // verify throws when the signature does not match this key. Any exception skips to
                // the next candidate, so a CA with a matching name but a different key is passed
                // over.
                cert.verify(caCert.getPublicKey());
                verified = true;
            } catch (Exception e) {
                // Not signed by this candidate.
            }
            if (verified) {
                return caCert;
            }
        }
        return null;
    }
}
