/*
 * List adapter that shows a WordLists' answers and then, if it has any words, a styled header row
 * followed by those words. The backing array only sets the row count; getView maps each position
 * back into the answers or words array itself.
 */
package vm.gameanswers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import vm.gameanswers.R;
import vm.gameanswers.model.WordLists;

public class AnswersAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final WordLists bank;
    private int lastPosition = -1;

    public AnswersAdapter(Context context, WordLists bank) {
        // The row count is answers plus words plus one header, or answers alone when words is
        // empty; 3 answers and 2 words give 6 rows.
        super(context, -1, new String[bank.getAnswers().length + (bank.getWords().length>0?bank.getWords().length+1:0)]);
        this.context = context;
        this.bank = bank;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        boolean headerRow = false;
        String[] bankWords = null;
        int bankIndex = 0;
        // A new row is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint is suppressed.
        View rowView = inflater.inflate(R.layout.words_listview_layout, parent, false);
        TextView textView = rowView.findViewById(R.id.list_textView);
        // With 3 answers, position 3 gives bankIndex 0 and becomes the header, while position 5
        // gives 2, which is decremented to read words[1].
        if(position >= bank.getAnswers().length){
            bankWords = bank.getWords();
            bankIndex = position - bank.getAnswers().length;
            if(bankIndex==0){
                headerRow = true;
            }
            else {
                bankIndex--;
            }
        }
        else {
            bankWords = bank.getAnswers();
            bankIndex = position;
        }

        if(headerRow){
            textView.setText("اسامی ساخته شده با این حروف");
            textView.setTextColor(Color.parseColor("#2c3e50"));
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setBackgroundColor(Color.parseColor("#1baaf6"));
            textView.setPadding(5,15,5,15);

        }
        else{
            textView.setText(bankWords[bankIndex]);
        }

        Animation animation;
        // Rows beyond the last one drawn, as when scrolling down, slide up from the bottom;
        // earlier rows slide down from the top.
        if (position > lastPosition)
            animation = android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
        else
            animation = android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.down_from_top);

        rowView.startAnimation(animation);
        lastPosition = position;

        return rowView;
    }
}
