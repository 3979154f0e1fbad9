/*
 * Shows an array of strings, one per row, inflating a fresh row each time and animating it by
 * scroll direction.
 */
package vm.gameanswers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import vm.gameanswers.R;

public class WordsAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] words;
    private int lastPosition = -1;

    public WordsAdapter(Context context, String[] values) {
        // values is both handed to ArrayAdapter for the row count and kept to read each row's
        // text.
        super(context, -1, values);
        this.context = context;
        this.words = values;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.words_listview_layout, parent, false);
        TextView textView = rowView.findViewById(R.id.list_textView);


        textView.setText(words[position]);

        Animation animation;
        // lastPosition starts at -1, so the first row drawn, position 0, takes the upward
        // animation; moving back to a lower position picks the downward one.
        if (position > lastPosition)
            animation = android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
        else
            animation = android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.down_from_top);

        rowView.startAnimation(animation);
        lastPosition = position;

        return rowView;
    }
}
