/*
 * RecyclerView adapter for a list of EpcEntity rows, each showing a one-based index, the EPC text
 * and the mode. setItems swaps in a new list and redraws every row. Until it is called the adapter
 * reports zero rows, so binding never runs on a null list. ViewHolder looks up each row's three
 * text views once and reuses them on each rebind.
 */
package app.solmenia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.terminal.R;

import java.util.List;

import entity.EpcEntity;

public class EpcAdapter extends RecyclerView.Adapter<EpcAdapter.ViewHolder> {
    public final Context context;
    public List<EpcEntity> items;

    public EpcAdapter(Context context) {
        this.context = context;
    }

    @Override
    public EpcAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_epc, parent, false));
    }

    @Override
    public void onBindViewHolder(EpcAdapter.ViewHolder holder, int position) {
        EpcEntity item = items.get(position);
        // "%4d." right-aligns the number to four places: position 0 shows "   1." and position 41
        // shows "  42.". Values past 9999 simply widen.
        holder.indexView.setText(String.format("%4d.", position + 1));
        holder.epcView.setText(item.getEpc());
        // getMode must not return null here, or toString throws.
        holder.flagView.setText(item.getMode().toString());
    }

    public void setItems(List<EpcEntity> list) {
        // The list is kept by reference, so later changes made to it outside show only after
        // another setItems or notify call.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView indexView;
        public TextView epcView;
        public TextView flagView;

        public ViewHolder(View view) {
            super(view);
            indexView = view.findViewById(R.id.index_tv);
            epcView = view.findViewById(R.id.epc_tv);
            flagView = view.findViewById(R.id.flag_tv);
        }
    }
}
