// Stand-in for a step that can be undone (library internals, not served by any registry).
package unnamed;

public interface Transaction {
    void execute() throws TransactionException;

    void rollback();
}
