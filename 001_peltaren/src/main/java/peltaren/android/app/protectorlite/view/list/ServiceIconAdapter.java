/*
 * Lists the choices for the service icon. ICONS holds the drawables and array_service_icon_names
 * the matching labels, both indexed by list position, and getView recycles rows through
 * ServiceIconViewHolder, which takes the image and label for its position.
 */
package peltaren.android.app.protectorlite.view.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import peltaren.android.app.protectorlite.R;

public class ServiceIconAdapter extends BaseAdapter {
	/**
	 * The order here decides each list position and has to match the order of the name array.
	 */
	public static final int[] ICONS = {
		R.drawable.icon_noti, 
		R.drawable.icon_empty
	};
	
	private Activity activity = null;
	
	private String[] names = null;
	
	public ServiceIconAdapter(Activity activity) {
		this.activity = activity;
		names = activity.getResources().getStringArray(R.array.array_service_icon_names);
	}
	
	@Override
	public Integer getItem(int position) {
		// The item is the drawable resource ID.
		return ICONS[position];
	}

	@Override
	public int getCount() {
		return ICONS.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceIconViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_service_icon, null);
			holder = new ServiceIconViewHolder(convertView);
			convertView.setTag(holder);

		} else 
			holder = (ServiceIconViewHolder) convertView.getTag();

		holder.bind(position);

		return convertView;
	}
	
	public class ServiceIconViewHolder {
		private View rootView = null;

		private ImageView icon = null;
		private TextView nameText = null;

		protected ServiceIconViewHolder(View rootView) {
			this.rootView = rootView;

			if (this.rootView != null) {
				icon = (ImageView) this.rootView.findViewById(R.id.viewServiceIcon);
				nameText = (TextView) this.rootView.findViewById(R.id.textServiceIconName);
			}
		}
		
		public void bind(int position) {
			// names needs at least as many entries as ICONS, two here; with fewer, this line
			// throws for the last rows.
			icon.setImageResource(ICONS[position]);
			nameText.setText(names[position]);
		}
	}
}
