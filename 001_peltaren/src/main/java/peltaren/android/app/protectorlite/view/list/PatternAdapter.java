/*
 * Lists six fixed lock patterns, each row built from a background drawable, a foreground drawable
 * and a caption, with no backing data. getView picks the drawables for each position in a switch
 * and labels the row "Pattern n", where n is one-based. PatternViewHolder finds each child view on
 * first use and keeps it for later binds of the same row.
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

public class PatternAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Holds only the holder of the row bound last, since each getView call reassigns it.
	 */
	private PatternViewHolder holder = null;
	
	public PatternAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public Integer getItem(int position) {
		// The position itself serves as the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_list_pattern, null);

			holder = new PatternViewHolder(convertView);
			convertView.setTag(holder);
			
		} else
			holder = (PatternViewHolder) convertView.getTag();
		
		// Positions 0 to 3 keep the separator line visible and positions 4 and 5 hide it. Only
		// positions below getCount, 0 to 5, reach this switch.
		switch(position) {
		case 0: {
			holder.getImage().setBackgroundResource(R.drawable.lock_point_3_d);
			holder.getImage().setImageResource(R.drawable.lock_code_2_d);
			holder.getLine().setVisibility(View.VISIBLE);
		}
			break;
			
		case 1: {
			holder.getImage().setBackgroundResource(R.drawable.lock_point_2_d);
			holder.getImage().setImageResource(R.drawable.lock_code_2_d);
			holder.getLine().setVisibility(View.VISIBLE);
		}
			break;
			
		case 2: {
			holder.getImage().setBackgroundResource(R.drawable.lock_point_3_d);
			holder.getImage().setImageResource(R.drawable.lock_code_1_d);
			holder.getLine().setVisibility(View.VISIBLE);
		}
			break;
			
		case 3: {
			holder.getImage().setBackgroundResource(R.drawable.lock_point_2_d);
			holder.getImage().setImageResource(R.drawable.lock_code_1_d);
			holder.getLine().setVisibility(View.VISIBLE);
		}
			break;
			
		case 4: {
			holder.getImage().setBackgroundResource(R.drawable.lock_point_4_d);
			holder.getImage().setImageResource(R.drawable.lock_code_3_d);
			holder.getLine().setVisibility(View.GONE);
		}
			break;
			
		case 5: {
			holder.getImage().setBackgroundResource(R.drawable.lock_point_5_d);
			holder.getImage().setImageResource(R.drawable.lock_code_3_d);
			holder.getLine().setVisibility(View.GONE);
		}
			break;
		}
		
		// Position 2 is labelled "Pattern 3 (Default)"; every other row gets only its number, e.g.
		// position 0 shows "Pattern 1".
		if(position == 2)
			holder.getText().setText("Pattern " + (position + 1) + " (Default)");
		else
			holder.getText().setText("Pattern " + (position + 1));
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		// This count has to match the cases handled in the switch in getView.
		return 6;
	}
	
	private class PatternViewHolder {
		View rootView = null;
		
		View lineView = null;
		
		TextView text = null;
		ImageView image = null;
		
		protected PatternViewHolder(View rootView) {
			this.rootView = rootView;
		}
		
		/**
		 * This lookup, like those in getText and getLine, runs on the first call and is cached, so
		 * later binds of a recycled row skip the search.
		 */
		protected ImageView getImage() {
			if(image == null)
				image = (ImageView) rootView.findViewById(R.id.image);
			
			return image;
		}
		
		protected TextView getText() {
			if(text == null)
				text = (TextView) rootView.findViewById(R.id.text);
			
			return text;
		}
		
		public View getLine() {
			if(lineView == null)
				lineView = (View) rootView.findViewById(R.id.viewLine);
			
			return lineView;
		}
	}
}
