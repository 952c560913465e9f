/*
 * Lists the protected apps supplied by a LockedAppLoader, showing each app's icon, name and lock
 * schedule plus flags for lock, stay awake and rotate. When the loader reports group 1, onLoaded
 * replaces the list with provider.getLockedApps(). It calls notifyDataSetChanged before forwarding
 * the event to the registered listeners. Each row's ProtectedAppViewHolder sets the visible fields
 * directly on bind and loads the icon on a background thread. The result reaches the views through
 * the holder's own Handler.
 */
package peltaren.android.app.protectorlite.view.list;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.android.common.loader.DataLoader;
import lib.android.common.loader.LoadResult;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.LockedAppLoader;
import peltaren.android.app.protectorlite.model.AppInfo;

public class ProtectedAppsAdapter extends BaseAdapter implements DataLoader.OnLoadListener {
	private Context context = null;
	private LockedAppLoader provider = null;
	private List<AppInfo> apps = null;
	
	private List<DataLoader.OnLoadListener> listeners = new ArrayList<DataLoader.OnLoadListener>();
	
	public ProtectedAppsAdapter(Context context, LockedAppLoader provider) {
		this.context = context;
		this.provider = provider;
		apps = new ArrayList<AppInfo>();
	}
	
	public void clearApps() {
		apps.clear();
	}
	
	@Override
	public AppInfo getItem(int position) {
		return apps.get(position);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProtectedAppViewHolder holder = null;
        
	    if( convertView == null ) {
	    	LayoutInflater inflater =  (LayoutInflater) context.getSystemService(
        		Context.LAYOUT_INFLATER_SERVICE);
	    	convertView = inflater.inflate(R.layout.item_list_protect_apps, null);
	    	
	    	holder = new ProtectedAppViewHolder(convertView);
	    	convertView.setTag( holder );
	    } else 
	    	holder = (ProtectedAppViewHolder) convertView.getTag();
	    
	    holder.bind(getItem(position));
	    
	    return convertView;
	}
	
	public class ProtectedAppViewHolder {
		private View rootView = null;
		/**
		 * Refers to the same object as app, kept untyped for getTag.
		 */
		private Object tag = null;
		
		private AppInfo app = null;
		private ImageView icon = null;
		
		private ImageView lockIcon = null;
		private ImageView stayAwakeIcon = null;
		private ImageView rotateIcon = null;
		
		private TextView lockTimeText = null;
		private TextView nameText = null;
		
		protected ProtectedAppViewHolder(View rootView) {
			this.rootView = rootView;
			
			if( this.rootView != null ) {
				icon = (ImageView) this.rootView.findViewById(R.id.imgAppIcon);
				nameText = (TextView) this.rootView.findViewById(R.id.textAppName);
				lockTimeText = (TextView) this.rootView.findViewById(R.id.textLockTime);
				lockIcon = (ImageView) this.rootView.findViewById(R.id.imgLock);
				stayAwakeIcon = (ImageView) this.rootView.findViewById(R.id.imgStayAwake);
				rotateIcon = (ImageView) this.rootView.findViewById(R.id.imgRotate);
				
				// Set once when the row is created, it stays until an icon loaded by bind replaces
				// it.
				icon.setImageResource(R.drawable.icon_default_app_icon);
			}
		}
		
		public Object getTag() {
			return tag;
		}
		
		public void bind(Object tag) {
			this.tag = tag;
			app = (AppInfo) tag;
			
			// A null item leaves the row showing whatever it was last bound to.
			if(app == null) return;
			
			lockIcon.setVisibility(app.getLock() ? View.VISIBLE : View.GONE);
			stayAwakeIcon.setVisibility(app.getStayAwake() ? View.VISIBLE : View.GONE);
			rotateIcon.setVisibility(app.getRotate() ? View.VISIBLE : View.GONE);
			
			// A new thread starts on each bind, including the rebinding of a recycled row. The
			// icon is stored in the AppInfo, and the posted message makes the handler apply it on
			// the handler's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
	                	app.setIcon(context.getPackageManager().getApplicationIcon(
	                			app.getPackageName()));
	                } catch (PackageManager.NameNotFoundException e) {
	                }
					
					if(app.getIcon() != null)
						handler.sendEmptyMessage( R.id.msg_load_image );
				}
			}).start();
			
			nameText.setText(app.getName());
			
			// Default apps show a fixed label in a light blue colour instead of a schedule.
			if( app.getDefault() ) {
				lockTimeText.setTextColor( Color.rgb(109, 207, 246) );
				lockTimeText.setText(R.string.str_default_protect_app);
			} else
				showLockTime();
		}
		
		private void showLockTime() {
			// The day type is used as an index into array_lock_day_display, so it has to lie
			// within that array.
			String dayName = context.getResources().getStringArray(
	        		R.array.array_lock_day_display)[app.getLockDayType()];
	        
	        String startTime = app.getStartProtectTime();
	        String endTime = app.getEndProtectTime();
	        
	        // Times are digit strings split after two characters; for example, start "0930" and
	        // end "1800" become "09:30" and "18:00". A string shorter than two characters makes
	        // substring throw.
	        lockTimeText.setText(String.format(context.getString(R.string.str_lock_time), dayName,
	        		String.format("%s:%s", startTime.substring(0, 2), startTime.substring(2)),
	        		String.format("%s:%s", endTime.substring(0, 2), endTime.substring(2))));
		}
		
		/**
		 * The handler is bound to the Looper of the thread that creates the holder, which is the
		 * thread running getView. handleMessage reads the holder's app field when the message
		 * arrives, so the icon applied belongs to the app bound at that moment.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case R.id.msg_load_image: {
					icon.setImageDrawable(app.getIcon());
				}
					break;
				}			
			}
		};
	}

	@Override
	public void onLoaded(int oid, LoadResult data) {
		// Only group 1 is handled; other groups are ignored and not forwarded.
		if(oid == 1) {
			clearApps();
			apps.clear();
			apps.addAll(provider.getLockedApps());
			notifyDataSetChanged();
			
			for( DataLoader.OnLoadListener listener : listeners )
				listener.onLoaded(oid, data);
		}
	}
}
