/*
 * Adapts an Android Cursor to a list by moving the single shared cursor to each requested
 * position, so getItem hands back that same Cursor object placed on the row. changeCursor swaps
 * the cursor, moves the registered observers over, caches the _id column index and sets dataValid,
 * which the counting, item and view methods check first. Views are inflated from
 * SuggestionListAdapter fields and filled by the subclass's bindView, and getFilter creates one
 * CursorFilter tied to this adapter on first use.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.priravex.concord.R;

public abstract class CursorListAdapter extends BaseAdapter implements Filterable {
   /**
    * Set only by changeCursor, true exactly while a non-null cursor is installed; while false,
    * every accessor except getView answers zero or null without touching the cursor.
    */
   public boolean dataValid;
   public boolean autoRequery;
   public Cursor cursor;
   /**
    * Index of the _id column in the current cursor, or -1 after changeCursor(null); getItemId
    * reads row ids from this column.
    */
   public int rowIdColumn;
   public CursorContentObserver changeObserver;
   public CursorDataObserver dataSetObserver;
   public CursorFilter filter;

   @Override
   public final int getCount() {
      if (this.dataValid && this.cursor != null) {
         return this.cursor.getCount();
      }
      return 0;
   }
   @Override
   public final Object getItem(int position) {
      if (this.dataValid && this.cursor != null) {
         // The returned object is the shared cursor itself, so a caller holding it sees it move as
         // soon as another position is requested.
         this.cursor.moveToPosition(position);
         return this.cursor;
      }
      return null;
   }
   @Override
   public final long getItemId(int position) {
      // A failed move, such as a position past the last row, yields id 0 instead of reading
      // whatever row the cursor was left on.
      if (this.dataValid && this.cursor != null && this.cursor.moveToPosition(position)) {
         return this.cursor.getLong(this.rowIdColumn);
      }
      return 0;
   }
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      if (this.dataValid) {
         if (!this.cursor.moveToPosition(position)) {
            Failures.raise(Outlined.appendNumber(position, "couldn't move cursor to position "));
            return null;
         }
         View v;
         if (convertView == null) {
            // Inflation relies on this adapter being a SuggestionListAdapter, since the inflater,
            // layout and icon are read from that subclass; any other subclass gets a
            // ClassCastException here.
            SuggestionListAdapter suggestions = (SuggestionListAdapter) this;
            v = suggestions.inflater.inflate(suggestions.itemLayout, parent, false);
            // Only newly inflated rows get a view holder and the icon; recycled views keep the
            // ones set when they were created.
            v.setTag(new SuggestionViewHolder(v));
            ((ImageView) v.findViewById(R.id.edit_query)).setImageResource(suggestions.iconResource);
         } else {
            v = convertView;
         }
         this.bindView(v, this.cursor);
         return v;
      }
      Failures.raise("this should only be called when the cursor is valid");
      return null;
   }
   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      if (this.dataValid) {
         // Drop-down rows use dropDownLayout and receive neither a view holder nor the icon.
         this.cursor.moveToPosition(position);

         View v;
         if (convertView == null) {
            SuggestionListAdapter suggestions = (SuggestionListAdapter) this;
            v = suggestions.inflater.inflate(suggestions.dropDownLayout, parent, false);
         } else {
            v = convertView;
         }

         this.bindView(v, this.cursor);
         return v;
      }
      return null;
   }
   @Override
   public final Filter getFilter() {
      // Built once on the first request; later calls return the same filter instance.
      if (this.filter == null) {
         this.filter = new CursorFilter();
         this.filter.adapter = this;
      }
      return this.filter;
   }

   public abstract void bindView(View view, Cursor cursor);

   public abstract String convertToString(Cursor cursor);

   public void changeCursor(Cursor newCursor) {
      Cursor oldCursor = this.cursor;
      // Setting oldCursor to null here is what stops the final step from closing the cursor that
      // stays installed.
      if (newCursor == oldCursor) {
         // Тот же курсор: ничего не меняем и ничего не закрываем
         oldCursor = null;
      } else {
         // Шаг 1: отключить наблюдателей старого курсора
         if (oldCursor != null) {
            if (this.changeObserver != null) {
               oldCursor.unregisterContentObserver(this.changeObserver);
            }
            if (this.dataSetObserver != null) {
               oldCursor.unregisterDataSetObserver(this.dataSetObserver);
            }
         }

         // Шаг 2: установить новый курсор
         this.cursor = newCursor;

         // Шаг 3: подключить наблюдателей к новому курсору
         if (newCursor != null) {
            if (this.changeObserver != null) {
               newCursor.registerContentObserver(this.changeObserver);
            }
            if (this.dataSetObserver != null) {
               newCursor.registerDataSetObserver(this.dataSetObserver);
            }

            // Найти _id через getColumnIndexOrThrow
            this.rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            this.dataValid = true;
            this.notifyDataSetChanged();
         } else {
            // Шаг 4: курсора нет — сбросить индекс, отметить данные невалидными
            this.rowIdColumn = -1;
            this.dataValid = false;
            this.notifyDataSetInvalidated();
         }
      }

      // Шаг 5: закрыть старый курсор
      if (oldCursor != null) {
         // The replaced cursor is closed even when the new one is null, so passing a cursor to
         // changeCursor hands its lifetime to this adapter.
         oldCursor.close();
      }
   }
}
