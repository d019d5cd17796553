/*
 * A final NullPointerException subtype that declares no members of its own.
 */
package unnamed;

public final class NullGuardException extends NullPointerException {}
