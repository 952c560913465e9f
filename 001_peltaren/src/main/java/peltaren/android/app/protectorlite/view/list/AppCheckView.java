/*
 * A list row that shows one installed app's icon and name with a checkbox, and reports checking
 * and unchecking to registered AppSelectionListener objects. The constructor inflates the row
 * layout into this LinearLayout. It then starts background threads that look up the icon and, when
 * the AppInfo has no name yet, the label. Each thread stores its result in the shared AppInfo and
 * posts a message, so the handler updates the views on the thread that created it. Clicks on the
 * row and clicks on the checkbox both end in dispatchSelection, which reads the checkbox state
 * after it has changed.
 */
package peltaren.android.app.protectorlite.view.list;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.android.common.view.listener.OnViewChangeListener;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.model.AppInfo;

public class AppCheckView extends LinearLayout 
implements View.OnClickListener 
{
	private Context context = null;
	private AppInfo app = null;
	private CheckBox checkBox = null;
	
	private List<AppSelectionListener> listeners 
		= new ArrayList<AppSelectionListener>();
	
	private List<OnViewChangeListener> nameListeners 
		= new ArrayList<OnViewChangeListener>();
	
	private ImageView icon = null;
	private TextView nameText = null;

	public AppCheckView(Context context, AppInfo app) {
		// The handler field initializer runs after super() returns and before setupViews, so the
		// handler already exists when the loader threads post to it.
		super(context);
		
		this.context = context;
		this.app = app;
		
		setupViews();
	}
	
	private void setupViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the layout's children are added to this view itself, so the
		// findViewById calls below search them.
		inflater.inflate(R.layout.item_list_install_apps, this, true);
		
		setOnClickListener(this);
		
		icon = (ImageView) findViewById(R.id.viewAppIcon);
		nameText = (TextView) findViewById(R.id.textAppName);
		
		checkBox = (CheckBox) findViewById(R.id.selectCheckBox);
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchSelection();
			}
		});
		
		// This placeholder stays until the icon thread posts msg_load_image, and it is kept for
		// good if the package is not found.
		icon.setImageResource(R.drawable.icon_default_app_icon);
		
		// 아이콘을 가져와 적용한다.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AppCheckView.this.app.setIcon(context.getPackageManager().getApplicationIcon(
							AppCheckView.this.app.getPackageName()));
				} catch (PackageManager.NameNotFoundException e) {
				}
				
				if(AppCheckView.this.app.getIcon() != null)
					AppCheckView.this.handler.sendEmptyMessage( R.id.msg_load_image );
			}
		}).start();
		
		// 이름을 가져와 적용한다.
		if( app.getName() == null) {
			// The package name is shown until the label thread finishes and posts msg_load_name.
			nameText.setText( app.getPackageName() );
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					if( AppCheckView.this.app.getAppInfo() != null )
						AppCheckView.this.app.setName( AppCheckView.this.app.getAppInfo()
								.loadLabel( context.getPackageManager() ).toString() );
					
					if(AppCheckView.this.app.getName() != null)
						AppCheckView.this.handler.sendEmptyMessage( R.id.msg_load_name );
				}
			}).start();
		} else 
			nameText.setText( app.getName() );
	}
	
	/**
	 * This runs only after the checkbox has changed, so its state is the new choice. For example,
	 * clicking an unchecked row toggles it to checked, and every listener then gets onAppSelected.
	 */
	private void dispatchSelection() {
		if( checkBox.isChecked() ) {
			for( AppSelectionListener listener : listeners )
				listener.onAppSelected(app);
		} else {
			for( AppSelectionListener listener : listeners )
				listener.onAppDeselected(app);
		}
	}

	public AppInfo getAppVo() {
		return app;
	}
	
	public CheckBox getSelectCheckBox() {
		return checkBox;
	}

	@Override
	public void onClick(View v) {
		// A click on the row does not reach the checkbox, so it is toggled here before
		// dispatching. A click on the checkbox toggles it by itself and only dispatches.
		checkBox.toggle();
		dispatchSelection();
	}
	
	public void addListener(AppSelectionListener listener) {
		listeners.add(listener);
	}
	
	public interface AppSelectionListener {
		public void onAppSelected(AppInfo app);
		public void onAppDeselected(AppInfo app);
	}

	/**
	 * It is created with no Looper argument, so it handles messages on the constructing thread;
	 * the R.id values serve only as message codes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.msg_load_image: {
				icon.setImageDrawable( AppCheckView.this.app.getIcon() );
			}
				break;
				
			case R.id.msg_load_name: {
				nameText.setText( AppCheckView.this.app.getName() );
				
				// Listeners are told that the row's name text changed.
				for( OnViewChangeListener listener : nameListeners )
					listener.onViewChanged(AppCheckView.this);
			}
				break;
			}
		}
	};
}
