/*
 * Draws rows from the shown list but keeps the selection on the full items list. Each row binds
 * from shown by position, while a tap and getSelected walk items. An option hidden by the filter
 * can therefore stay checked and still be returned. setItems does not notify the RecyclerView;
 * refresh does that.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalriria.customviews.CustomRadioButton;

import java.util.ArrayList;

/* The rows of a radio list: one CustomRadioButton per option, drawn in the option's font if it has
   one. Tapping a row makes it the only checked option. getItems() is every option of the list;
   setItems() chooses the ones shown (a search filter of them). */
public class RadioButtonAdapter extends RecyclerView.Adapter<RadioButtonAdapter.RowHolder> {
    private final ArrayList<ConfigChange> items;
    /**
     * Starts as the same list object as items, so until setItems is called both names refer to one
     * list.
     */
    private ArrayList<ConfigChange> shown;

    public RadioButtonAdapter(ArrayList<ConfigChange> items) {
        this.items = items;
        this.shown = items;
    }

    public ArrayList<ConfigChange> getItems() {
        return items;
    }

    public void setItems(ArrayList<ConfigChange> shown) {
        this.shown = shown;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked option of the full list, hidden ones included, or null when none
     * is checked.
     */
    public ConfigChange getSelected() {
        for (ConfigChange item : items) {
            if (item.checked) {
                return item;
            }
        }
        return null;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CustomRadioButton row = new CustomRadioButton(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        final ConfigChange item = shown.get(position);
        holder.row.setRadioLabel(item.label, item.value);
        holder.row.setDb_record_id(item.id);
        holder.row.setFont(item.font);
        holder.row.radioButton.setChecked(item.checked);
        // The listener is set again on every bind and captures the row's current option, so a
        // recycled row acts on what it now shows.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecks every other option in the full list, filtered-out ones included,
                // leaving at most one checked.
                for (ConfigChange other : items) {
                    other.checked = other == item;
                }
                // Rebinds every row, because the row that was checked before may be anywhere in
                // the list.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final CustomRadioButton row;

        public RowHolder(CustomRadioButton row) {
            super(row);
            this.row = row;
        }
    }
}
