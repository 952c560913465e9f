/*
 * Supplies a list of service icons, each row showing a drawable from a fixed resource id array
 * next to a name from a string-array resource at the same position. The row count comes from the
 * id array, so the name array must have at least that many entries. Rows are recycled: getView
 * inflates a row once, keeps its child views in a wrapper stored as the view tag, and then rebinds
 * that wrapper to the requested position.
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

/**
 * 서비스 아이콘 목록 어댑터
 *
 */
public class ServiceIconListAdapter extends BaseAdapter {

    /** 아이콘 리소스 아이디 */
    public static final int[] SERVICE_ICON_RESOURCE_IDS = { R.drawable.icon_noti,
            R.drawable.icon_empty };

    /** 호츨 액티비티 */
    private Activity activity = null;

    /** 이름표 */
    private String[] serviceIconResourceNames = null;

    /**
     * The names are read from resources once here, so each later getView call only indexes two
     * arrays.
     */
    public ServiceIconListAdapter(Activity activity) {
        this.activity = activity;

        // 이름표
        serviceIconResourceNames = activity.getResources().getStringArray(
                R.array.array_service_icon_names);
    }

    @Override
    public int getCount() {
        return SERVICE_ICON_RESOURCE_IDS.length;
    }

    /**
     * Returns the drawable resource id for the row, not its name.
     */
    @Override
    public Integer getItem(int position) {
        return SERVICE_ICON_RESOURCE_IDS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View baseView = convertView;
        ServiceIconViewWrapper wrapper = null;

        // A null convertView means no recycled row is available; otherwise the wrapper set as tag
        // on first inflation is read back, so each row's children are looked up only once.
        if (baseView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated with a null parent so the row is not attached here; the list attaches the
            // returned view itself.
            baseView = inflater.inflate(R.layout.item_list_service_icon, null);
            wrapper = new ServiceIconViewWrapper(baseView);
            baseView.setTag(wrapper);
        } else {
            wrapper = (ServiceIconViewWrapper) baseView.getTag();
        }

        // Always rebinds, because a recycled row may still show another position's icon and name.
        wrapper.setPosition(position);

        return baseView;
    }

    /**
     * ViewWrapper for fast performance
     *
     */
    public class ServiceIconViewWrapper {

        private View baseView = null;

        private ImageView viewServiceIcon = null;
        private TextView textServiceIconName = null;

        protected ServiceIconViewWrapper(View baseView) {
            this.baseView = baseView;

            if (this.baseView != null) {
                viewServiceIcon = (ImageView) this.baseView.findViewById(R.id.viewServiceIcon);
                textServiceIconName = (TextView) this.baseView.findViewById(R.id.textServiceIconName);
            }

        }

        public void setPosition(int position) {
            viewServiceIcon.setImageResource(SERVICE_ICON_RESOURCE_IDS[position]);
            textServiceIconName.setText(serviceIconResourceNames[position]);
        }
    }

    public void clear() {

    }
}
