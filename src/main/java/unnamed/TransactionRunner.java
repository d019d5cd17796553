/*
 * Runs transactions in list order and rolls back the finished ones if one fails.
 */
package unnamed;

import java.util.List;

public abstract class TransactionRunner {
    public static void runAllOrRollback(List list) throws TransactionException {
        int i;
        if (list.isEmpty()) {
            return;
        }
        i = 0;
        try {
            do {
                ((Transaction) list.get(i)).execute();
                // i advances only after execute returns, so on failure it points at the failed
                // transaction, which is not rolled back.
                i++;
            } while (i < list.size());
        } catch (TransactionException e) {
            // Undo the transactions that already ran, newest first.
            for (int i2 = i - 1; i2 >= 0; i2--) {
                ((Transaction) list.get(i2)).rollback();
            }
            // Exceptions of other types propagate without any rollback.
            throw e;
        }
    }
}
