/*
 * Supplies a fixed list of six pattern choices, each row showing a pair of drawables, a "Pattern
 * N" caption and, for the first four, a separator line. The item and id for a position are the
 * position itself, so a caller picks a pattern by index 0 to 5. Rows are recycled with a
 * ViewWrapper stored in each view's tag, and the wrapper finds its child views on first use.
 */
package peltaren.android.app.protectorlite.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import peltaren.android.app.protectorlite.R;

public class PatternListAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Shared by all getView calls and reassigned on each one, so it only refers to the row being
     * bound at that moment.
     */
    private ViewWrapper wrapper = null;

    public PatternListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Must match the cases in getView, which cover positions 0 to 5.
        return 6;
    }

    @Override
    public Integer getItem(int position) {
        // The position doubles as the pattern index, as a boxed Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.item_list_pattern, null);
            wrapper = new ViewWrapper(convertView);
            convertView.setTag(wrapper);
        } else {
            wrapper = (ViewWrapper)convertView.getTag();
        }

        // Every case sets background, image and line visibility, so a recycled row keeps nothing
        // from its previous position; positions 4 and 5 hide the line, the rest show it.
        switch(position) {
            case 0 :
                this.wrapper.getImageView().setBackgroundResource(R.drawable.lock_point_3_d);
                this.wrapper.getImageView().setImageResource(R.drawable.lock_code_2_d);
                this.wrapper.getViewLine().setVisibility(View.VISIBLE);
                break;
            case 1 :
                this.wrapper.getImageView().setBackgroundResource(R.drawable.lock_point_2_d);
                this.wrapper.getImageView().setImageResource(R.drawable.lock_code_2_d);
                this.wrapper.getViewLine().setVisibility(View.VISIBLE);
                break;
            case 2 :
                this.wrapper.getImageView().setBackgroundResource(R.drawable.lock_point_3_d);
                this.wrapper.getImageView().setImageResource(R.drawable.lock_code_1_d);
                this.wrapper.getViewLine().setVisibility(View.VISIBLE);
                break;
            case 3 :
                this.wrapper.getImageView().setBackgroundResource(R.drawable.lock_point_2_d);
                this.wrapper.getImageView().setImageResource(R.drawable.lock_code_1_d);
                this.wrapper.getViewLine().setVisibility(View.VISIBLE);
                break;
            case 4 :
                this.wrapper.getImageView().setBackgroundResource(R.drawable.lock_point_4_d);
                this.wrapper.getImageView().setImageResource(R.drawable.lock_code_3_d);
                this.wrapper.getViewLine().setVisibility(View.GONE);
                break;
            case 5 :
                this.wrapper.getImageView().setBackgroundResource(R.drawable.lock_point_5_d);
                this.wrapper.getImageView().setImageResource(R.drawable.lock_code_3_d);
                this.wrapper.getViewLine().setVisibility(View.GONE);
                break;
        }

        // Captions are 1-based: position 2 reads "Pattern 3 (Default)" and position 0 reads
        // "Pattern 1".
        if(position == 2) {
            this.wrapper.getTextView().setText("Pattern " + (position+1) + " (Default)");
        } else {
            this.wrapper.getTextView().setText("Pattern " + (position+1));
        }

        return convertView;
    }

    /**
     * Each getter looks up its child on first call and caches it, so findViewById runs at most
     * once per child per row view.
     */
    private class ViewWrapper {
        View baseView = null;
        View viewLine = null;
        TextView textView = null;
        ImageView imageView = null;

        protected ViewWrapper(View base) {
            baseView = base;
        }

        protected TextView getTextView() {
            if(textView == null) {
                textView = (TextView)baseView.findViewById(R.id.text);
            }

            return textView;
        }

        protected ImageView getImageView() {
            if(imageView == null) {
                imageView = (ImageView)baseView.findViewById(R.id.image);
            }

            return imageView;
        }

        public View getViewLine() {
            if(viewLine == null) {
                viewLine = baseView.findViewById(R.id.viewLine);
            }

            return viewLine;
        }
    }
}
