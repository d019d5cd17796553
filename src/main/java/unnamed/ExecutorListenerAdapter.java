/*
 * Turns a finished ScanTask into work queued on an Executor: dispatch checks the task's outcome
 * against kind and queues a ListenerInvocation or IndexedInvocation, so nothing runs on the
 * calling thread. The four-argument constructor takes kind and a shared lock explicitly with a
 * ScanResult delegate, while the two-argument constructors fix kind at 1 to 4 and make a private
 * lock. onSuccess, onFailure and onCanceled forward the outcome to the delegate as a ScanResult.
 */
package unnamed;

import java.util.concurrent.Executor;

// kind 1..4: слушатель отмены, завершения, ошибки или успеха вызывается на executor;
// при остальных kind результат пересылается в ScanResult
public final class ExecutorListenerAdapter implements Notifier, FailureListener, CancelListener {
   public final int kind;
   public final Executor executor;
   /**
    * Monitor that dispatch enters before queuing work; it comes from the caller in the
    * four-argument constructor and is private to this adapter otherwise.
    */
   public final Object lock;
   /**
    * A ScanResult or one of the listener types, matching the constructor that set kind.
    */
   public final Object delegate;

   // конструктор с явным kind: (Executor executor, Object lock, ScanResult target, int kind)
   public ExecutorListenerAdapter(Executor executor, Object lock, ScanResult target, int kind) {
      this.kind = kind;
      this.executor = executor;
      this.lock = lock;
      this.delegate = target;
   }

   // конструктор для kind 1: (Executor executor, CancelListener listener)
   public ExecutorListenerAdapter(Executor executor, CancelListener listener) {
      this.kind = 1;
      this.lock = new Object();
      this.executor = executor;
      this.delegate = listener;
   }

   // конструктор для kind 2: (Executor executor, CompletionListener listener)
   public ExecutorListenerAdapter(Executor executor, CompletionListener listener) {
      this.kind = 2;
      this.lock = new Object();
      this.executor = executor;
      this.delegate = listener;
   }

   // конструктор для kind 3: (Executor executor, FailureListener listener)
   public ExecutorListenerAdapter(Executor executor, FailureListener listener) {
      this.kind = 3;
      this.lock = new Object();
      this.executor = executor;
      this.delegate = listener;
   }

   // конструктор для kind 4: (Executor executor, Notifier listener)
   public ExecutorListenerAdapter(Executor executor, Notifier listener) {
      this.kind = 4;
      this.lock = new Object();
      this.executor = executor;
      this.delegate = listener;
   }

   @Override
   public void onSuccess(Object result) {
      if (kind == 0) {
         ((ScanResult) delegate).setResult(result);
      } else {
         ((ScanResult) delegate).setResult(result);
      }
   }

   @Override
   public void onFailure(Exception error) {
      if (kind == 0) {
         ((ScanResult) delegate).setError(error);
      } else {
         ((ScanResult) delegate).setError(error);
      }
   }

   @Override
   public void onCanceled() {
      if (kind == 0) {
         ((ScanResult) delegate).markCanceled();
      } else {
         ((ScanResult) delegate).markCanceled();
      }
   }

   public final void dispatch(ScanTask task) {
      switch(kind) {
         // Kind 0 queues a forward for every outcome, whether success, failure or cancellation,
         // without inspecting the task first.
         case 0:
            ListenerInvocation forward = new ListenerInvocation(this, task, 12, false);
            this.executor.execute(forward);
            break;
         case 1:
            // только отменённая задача
            if (((ScanResult) task).canceled) {
               // An empty synchronized block still waits for any thread holding the lock to
               // release it before the invocation is queued.
               synchronized(this.lock) {
               }
               // IndexedInvocation receives only this adapter, not the task.
               this.executor.execute(new IndexedInvocation(16, this));
            }
            break;
         case 2:
            synchronized(this.lock) {
            }

            ListenerInvocation completion = new ListenerInvocation(this, task, 13, false);
            this.executor.execute(completion);
            break;
         case 3:
            // только неуспешная и не отменённая задача
            if (!task.isSuccessful() && !((ScanResult) task).canceled) {
               synchronized(this.lock) {
                  // A null listener ends dispatch by returning from inside the lock, so no failure
                  // invocation is queued.
                  if ((FailureListener)this.delegate == null) {
                     return;
                  }
               }

               ListenerInvocation failure = new ListenerInvocation(this, task, 14, false);
               this.executor.execute(failure);
            }
            break;
         case 4:
            // Kind 4 fires only when isSuccessful is true; cancellation is not checked separately.
            if (task.isSuccessful()) {
               synchronized(this.lock) {
               }

               ListenerInvocation success = new ListenerInvocation(this, task, 15, false);
               this.executor.execute(success);
            }
            break;
         default:
            // Any kind outside 0 to 4, possible only through the four-argument constructor, queues
            // an invocation whatever the task's outcome.
            ListenerInvocation other = new ListenerInvocation(this, task, 16, false);
            this.executor.execute(other);
    }
   }
}
