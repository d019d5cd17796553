package unnamed;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog extends Dialog implements ComponentOwner, BackDispatcherOwner {
   /**
    * Subclasses hand on the context that the Dialog resolves its theme from.
    */
   protected BaseDialog(final Context context) {
      super(context);
   }
}
