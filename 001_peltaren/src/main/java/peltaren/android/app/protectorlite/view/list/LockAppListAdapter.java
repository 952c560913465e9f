/*
 * Shows the locked apps supplied by a LockAppListDS. When the data service reports msgID 1, the
 * adapter copies ds.getLockappList() into its own list, notifies the list view, then forwards the
 * callback to every registered observer. Rows are recycled; each view's tag holds a
 * LockAppViewWrapper, which on every bind sets the lock, stay-awake and rotate indicators, starts
 * a thread to load the icon, writes the name, and shows either a fixed default-protection caption
 * or the protected day and time range. Each wrapper owns a Handler, created when its row is first
 * inflated, that applies the loaded icon on that thread.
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

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.LockAppListDS;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.common.data.DataQuery;
import peltaren.android.common.data.DataService;

/**
 * Lock App 리스트용 Adapter class.<br>
 *
 */
public class LockAppListAdapter extends BaseAdapter implements DataService.OnDateServiceListener {
    private Context context = null;
    private LockAppListDS ds = null;
    private List<AppInfo> lockappList = null;

    private List<DataService.OnDateServiceListener> observer = new ArrayList<DataService.OnDateServiceListener>();

    public LockAppListAdapter(Context context, LockAppListDS ds) {
        this.context = context;
        this.ds = ds;
        lockappList = new ArrayList<AppInfo>();
    }

    @Override
    public int getCount() {
        return lockappList.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return lockappList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LockAppViewWrapper wrapper;
        // A row is inflated only when there is nothing to recycle; the wrapper in the tag keeps
        // its child lookups for later binds.
        if( convertView == null ) {
            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.item_list_protect_apps, null);
            wrapper = new LockAppViewWrapper(convertView);
            convertView.setTag(wrapper);
        } else {
            wrapper = (LockAppViewWrapper)convertView.getTag();
       }

        wrapper.setLockappInfo((AppInfo)getItem(position));

        return convertView;
    }

    public void clear() {
        lockappList.clear();
    }

    @Override
    public void onDateServiceComplete(int msgID, DataQuery query) {
        // Any other msgID is ignored and not forwarded.
        if(msgID == 1) {
            clear();
            lockappList.clear();
            // Copies the entries into this adapter's own list, so later changes to the data
            // service's list are not seen until the next completion.
            lockappList.addAll(ds.getLockappList());

            // Notified before forwarding, so observers see the new count.
            notifyDataSetChanged();

            for(DataService.OnDateServiceListener l : observer) {
                l.onDateServiceComplete(msgID, query);
            }
        }
    }

    public void addOnDateServiceListener(DataService.OnDateServiceListener l) {
        observer.add(l);
    }


    public void removeOnDateServiceListener(DataService.OnDateServiceListener l) {
        observer.remove(l);
    }

    public LockAppListDS getDataService() {
        return ds;
    }


    public class LockAppViewWrapper {
        private View baseView = null;

        /**
         * The bound item kept untyped; lockappVo is the same object cast to AppInfo.
         */
        private Object lockappInfo = null;

        private AppInfo lockappVo = null;

        private ImageView imgAppIcon = null;
        private ImageView imgLock = null;
        private ImageView imgStayAwake = null;
        private ImageView imgRotate = null;
        private TextView textLockTime = null;
        private TextView textAppName = null;


        // async loading method
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case R.id.msg_load_image:
                    imgAppIcon.setImageDrawable(lockappVo.getIcon());
                    break;
                }
            }
        };


        protected LockAppViewWrapper(View base) {
            baseView = base;

            if( baseView != null )
            {
                imgAppIcon =  (ImageView)baseView.findViewById(R.id.imgAppIcon);
                textAppName = (TextView)baseView.findViewById(R.id.textAppName);
                textLockTime = (TextView)baseView.findViewById(R.id.textLockTime);
                imgLock = (ImageView)baseView.findViewById(R.id.imgLock);
                imgStayAwake = (ImageView)baseView.findViewById(R.id.imgStayAwake);
                imgRotate = (ImageView)baseView.findViewById(R.id.imgRotate);

                // Set only once, at inflation.
                imgAppIcon.setImageResource(R.drawable.icon_default_app_icon);
            }
        }


        public Object getLockappInfo() {
            return lockappInfo;
        }

        public void setLockappInfo(Object lockappInfo) {
            this.lockappInfo = lockappInfo;
            // The cast throws ClassCastException for an argument that is not an AppInfo; null
            // returns before any view is touched.
            this.lockappVo = (AppInfo)lockappInfo;

            if(this.lockappVo == null) {
                return;
            }

            // Indicators are shown or hidden here to match the current item.
            if (lockappVo.getLock() == true) {
                imgLock.setVisibility(View.VISIBLE);
            } else {
                imgLock.setVisibility(View.GONE);
            }
            if (lockappVo.getStayAwake() == true) {
                imgStayAwake.setVisibility(View.VISIBLE);
            } else {
                imgStayAwake.setVisibility(View.GONE);
            }
            if (lockappVo.getRotate() == true) {
                imgRotate.setVisibility(View.VISIBLE);
            } else {
                imgRotate.setVisibility(View.GONE);
            }

            // A new thread per bind; the icon is stored on the AppInfo and applied through the
            // handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // NameNotFoundException is ignored; the message is sent only when the
                        // AppInfo then holds an icon, which may be one stored on an earlier bind.
                        lockappVo.setIcon(context.getPackageManager().getApplicationIcon(lockappVo.getPackageName()));
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    if(lockappVo.getIcon() != null){
                        handler.sendEmptyMessage(R.id.msg_load_image);
                    }
                }
            }).start();

            textAppName.setText(lockappVo.getName());

            // Default entries skip the time range and show a fixed caption instead.
            if (lockappVo.getDefault() == true) {
                textLockTime.setTextColor(Color.rgb(109, 207, 246));
                textLockTime.setText(R.string.str_default_protect_app);
            } else {
                setLockTime();
            }
        }

        /**
         * Times are digit strings with the hour in the first two characters: a start of "0930"
         * becomes "09:30" and an end of "1800" becomes "18:00". A time shorter than two characters
         * throws StringIndexOutOfBoundsException, a null one throws NullPointerException, and
         * dayType must be a valid index into array_lock_day_display.
         */
        private void setLockTime() {
            String lockTimeFormat = context.getString(R.string.str_lock_time);
            String[] strTime = context.getResources().getStringArray(R.array.array_lock_day_display);

            String startTime = lockappVo.getStartProtectTime();
            String endTime = lockappVo.getEndProtectTime();
            int dayType = lockappVo.getLockDayType();
            String time = String.format("%s:%s", startTime.substring(0, 2), startTime.substring(2));
            String time2 = String.format("%s:%s", endTime.substring(0, 2), endTime.substring(2));
            String dateDisplay = strTime[dayType];

            // The str_lock_time format receives the day label, then the start and end times, in
            // that order.
            textLockTime.setText(String.format(lockTimeFormat, dateDisplay, time, time2));
        }
    }
}
