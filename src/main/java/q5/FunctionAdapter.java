package q5;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.blue.whale.core.R;

import app.callback.BiCallback;

/**
 * The debug menu grid: one text cell (item_textview) per label. A tap hands the cell and its
 * position (an Integer) to the listener.
 */
public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.ViewHolder> {
    public final Activity activity;
    public final String[] labels;
    public final BiCallback<View, Object> listener;

    public FunctionAdapter(Activity activity, String[] labels, BiCallback<View, Object> listener) {
        this.activity = activity;
        this.labels = labels;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_textview, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(labels[position]);
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textview);
            view.setOnClickListener(v -> listener.accept(v, getAdapterPosition()));
        }
    }
}
