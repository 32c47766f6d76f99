// Stand-in for a monitoring library's hasher: hashes text with the digest it is given.
package hashing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class DigestHasher {
    private final MessageDigest digest;

    public DigestHasher(MessageDigest digest) {
        this.digest = digest;
    }

    public synchronized byte[] hash(String text) {
        return digest.digest(text.getBytes(StandardCharsets.UTF_8));
    }
}
