// Stand-in for the failure of a Transaction step (library internals, not served by any registry).
package unnamed;

public class TransactionException extends Exception {
}
