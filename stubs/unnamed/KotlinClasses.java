// Stand-in for Kotlin's class references (library internals, not served by any registry).
package unnamed;

public abstract class KotlinClasses {
    public static Object of(final Class type) {
        return type;
    }
}
