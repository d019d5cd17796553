/*
 * Function contract that takes two objects and returns one result object.
 */
package unnamed;

public interface BinaryFunction extends FunctionMarker {
    Object apply2(Object a, Object b);
}
