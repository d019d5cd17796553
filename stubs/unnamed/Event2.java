// Stand-in for an event counted by Counter (library internals, not served by any registry).
package unnamed;

public final class Event2 {
}
