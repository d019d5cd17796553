/*
 * Maps a class to its MessageLayout and tells whether a class is supported.
 */
package unnamed;

public abstract interface ProviderRegistry {

   public abstract MessageLayout findProvider(Class type);

   public abstract boolean supports(Class type);
}
