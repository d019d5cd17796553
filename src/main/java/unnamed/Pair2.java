package unnamed;

/**
 * Holds two values; both fields are final and set only here.
 */
public final class Pair2<Left, Right> {// data class with no methods
	public final Left first;
	public final Right second;

	public Pair2(Left first, Right second) {
		this.first = first;
		this.second = second;
	}
}
