package unnamed;

import android.app.Dialog;

public abstract class BaseDialog extends Dialog implements ComponentOwner, BackDispatcherOwner {
   /**
    * Subclasses always get a Dialog constructed with a null context.
    */
   protected BaseDialog() {
      super(null);
   }
}
