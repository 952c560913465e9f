/*
 * Shows locked media files as a gallery of thumbnails, one recycled view holder per cell. The
 * adapter keeps its own list and hands each item to the holder's bind. bind either starts a
 * thumbnail load from the item's thumbnail path or shows a placeholder image, and it toggles a
 * video badge according to the item's type.
 */
package peltaren.android.app.protectorlite.view.gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.view.image.LockMediaCachedSquareImageView;

public class GalleryLockMediaAdapter extends BaseAdapter {
    private Context context = null;
    private List<LockMediaFile> items = null;

    public GalleryLockMediaAdapter(Context context, List<LockMediaFile> items) {
        this.context = context;
        this.items = items;

        // A null list is replaced with an empty one, so getCount returns 0 rather than throwing.
        if (this.items == null)
            this.items = new ArrayList<LockMediaFile>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LockMediaFile getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not stay attached to an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryThumbHolder viewHolder = null;

        // A view is inflated only when the list has none to recycle. The holder rides in the
        // view's tag, so recycled cells skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_gallery_lock_media_thumb, null);
            viewHolder = new GalleryThumbHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GalleryThumbHolder) convertView.getTag();
        }

        viewHolder.bind(getItem(position));

        return convertView;
    }

    public class GalleryThumbHolder {
        private View rootView = null;
        private LockMediaFile item = null;

        private ImageView videoIcon = null;
        private BitmapFactory.Options options = null;
        private LockMediaCachedSquareImageView thumbView = null;

        protected GalleryThumbHolder(View rootView) {
            this.rootView = rootView;
            if (rootView != null) {
                thumbView = (LockMediaCachedSquareImageView) this.rootView.findViewById(R.id.imgThumb);
                videoIcon = (ImageView) this.rootView.findViewById(R.id.imgVideoIcon);
            }

            options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inDither = true;
        }

        public void bind(LockMediaFile item) {
            this.item = item;

            // loadThumbnail sets CENTER_CROP itself, which undoes the FIT_CENTER that the
            // placeholder branch may have left on a recycled cell.
            if (StringUtils.isNotEmpty(this.item.getThumbnailPath())) {
                thumbView.setInfo(this.item);
                thumbView.loadThumbnail();
            } else {
                thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                thumbView.setImageResource(R.drawable.ic_no_thumbnail);
            }

            // Type 1 hides the badge and type 2 shows it. Any other type leaves whatever
            // visibility the cell's previous bind set.
            switch (this.item.getType()) {
                case 1:
                    videoIcon.setVisibility(View.GONE);
                    break;

                case 2:
                    videoIcon.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }

        }
    }
}
