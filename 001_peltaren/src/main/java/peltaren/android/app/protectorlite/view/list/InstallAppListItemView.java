/*
 * A self-contained list row for one installed app that loads its icon and label off the main
 * thread. init inflates the row layout into this LinearLayout, shows the default icon and the
 * package name, then starts one thread for the icon and, only when the AppInfo has no name yet, a
 * second for the label. Each thread stores its result on the AppInfo and posts a message to the
 * handler, which updates the views on the thread that created the row. Clicking the row toggles
 * the checkbox; clicking the row or the checkbox reports the new checked state to every
 * AppSelectListener.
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
import java.util.Iterator;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.common.widget.event.OnAsyncLoadingListener;

public class InstallAppListItemView extends LinearLayout implements View.OnClickListener {
    private Context context = null;
    private AppInfo appVo = null;
    private CheckBox selectCheckBox = null;

    private List<AppSelectListener> observer = new ArrayList<AppSelectListener>();
    private List<OnAsyncLoadingListener> asyncObserver = new ArrayList<OnAsyncLoadingListener>();

    private ImageView viewAppIcon = null;
    private TextView textAppName = null;

    /**
     * The no-argument constructor binds the handler to the Looper of the thread constructing this
     * view; worker threads post here so that only that thread touches the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case R.id.msg_load_image:
                viewAppIcon.setImageDrawable(appVo.getIcon());
                break;
            case R.id.msg_load_name:
                textAppName.setText(appVo.getName());

                // Async listeners hear only about the label, and only when it was loaded here; a
                // row whose AppInfo already had a name never notifies them. This runs after the
                // constructor returns, so listeners added right after construction on the same
                // thread are in place in time.
                Iterator<OnAsyncLoadingListener> i = asyncObserver.iterator();
                while (i.hasNext()) {
                    OnAsyncLoadingListener listener = i.next();
                    listener.onAsyncLoadingComplete(InstallAppListItemView.this);
                }
                break;
            }
        }
    };

    public InstallAppListItemView(Context context, AppInfo info) {
        super(context);

        this.context = context;
        appVo = info;
        init();
    }

    private void init() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.item_list_install_apps, this, true);
        setOnClickListener(this);

        viewAppIcon = (ImageView) findViewById(R.id.viewAppIcon);
        textAppName = (TextView) findViewById(R.id.textAppName);
        selectCheckBox = (CheckBox)findViewById(R.id.selectCheckBox);
        // A tap on the checkbox has already changed its state when this runs, so selectedApp
        // reports it without toggling.
        selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedApp();
            }
        });

        // Placeholder shown until the icon thread posts its result.
        viewAppIcon.setImageResource(R.drawable.icon_default_app_icon);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing package is swallowed; a message is sent only if the AppInfo then
                    // holds an icon.
                    appVo.setIcon(context.getPackageManager().getApplicationIcon(appVo.getPackageName()));
                } catch (PackageManager.NameNotFoundException e) {
                }

                if (appVo.getIcon() != null) {
                    handler.sendEmptyMessage(R.id.msg_load_image);
                }
            }
        }).start();

        // The package name stands in as the label while the real label loads.
        if (appVo.getName() == null) {
            textAppName.setText(appVo.getPackageName());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (appVo.getAppInfo() != null) {
                        appVo.setName(appVo.getAppInfo().loadLabel(context.getPackageManager()).toString());
                    }

                    if (appVo.getName() != null) {
                        handler.sendEmptyMessage(R.id.msg_load_name);
                    }
                }
            }).start();
        } else {
            textAppName.setText(appVo.getName());
        }
    }

    public void addAppSelectListener(AppSelectListener l) {
        this.observer.add(l);
    }

    public void removeAppSelectListener(AppSelectListener l) {
        this.observer.remove(l);
    }

    public void addOnAsyncLoadingListener(OnAsyncLoadingListener l) {
        asyncObserver.add(l);
    }

    public void removeOnAsyncLoadingListener(OnAsyncLoadingListener l) {
        this.asyncObserver.remove(l);
    }

    /**
     * Reads the checkbox state rather than changing it, so callers must update the checkbox first.
     */
    private void selectedApp() {
        if (selectCheckBox.isChecked()) {
            for (AppSelectListener l : observer) {
                l.selectedApp(appVo);
            }
        } else {
            for (AppSelectListener l : observer) {
                l.unselectedApp(appVo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the row body does not reach the checkbox, so it is toggled here before
        // reporting.
        selectCheckBox.toggle();
        selectedApp();
    }

    public AppInfo getAppVo() {
        return appVo;
    }

    public CheckBox getSelectCheckBox() {
        return selectCheckBox;
    }


    /**
     * Both methods receive the same AppInfo instance this row was built with.
     */
    public interface AppSelectListener {
        public void selectedApp(AppInfo app);
        public void unselectedApp(AppInfo app);
    }
}
