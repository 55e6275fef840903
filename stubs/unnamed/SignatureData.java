package unnamed;

/**
 * Stand-in for Play services' certificate data: a signing certificate a package can be matched
 * against. Subclasses define equals by certificate bytes.
 */
public abstract class SignatureData {
}
