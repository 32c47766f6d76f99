// Stand-in for a monitoring library's factory of hashers (see hashing.DigestHasher).
package factory;

public interface HasherFactory {
    Object create();
}
