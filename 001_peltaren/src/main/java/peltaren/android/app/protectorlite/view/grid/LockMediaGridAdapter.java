/*
 * Backs a grid that shows either lock folders or locked media files, chosen by the loader's
 * current mode. Task event 1 refills the adapter's own lists from the loader for that mode, then
 * calls notifyDataSetChanged, then passes the event on to registered listeners. Each cell's holder
 * draws a folder tile or a file tile. Whether file thumbnails are shown comes from a preference
 * read once in the constructor. The check badge depends on the host view's mode and the item's
 * locked flag.
 */
package peltaren.android.app.protectorlite.view.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lib.android.common.task.TaskResult;
import lib.android.common.task.TaskRunner;
import app.util.StringUtils;
import peltaren.android.common.widget.util.ViewDeprecatedUtil;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.ViewMode;
import peltaren.android.app.protectorlite.data.FolderMediaLoader;
import peltaren.android.app.protectorlite.model.LockItem;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.view.image.LockMediaCachedSquareImageView;
import peltaren.android.app.protectorlite.view.main.LockMediaView;

public class LockMediaGridAdapter extends BaseAdapter implements TaskRunner.Listener {
    private LockMediaView view = null;
    private FolderMediaLoader folderSource = null;

    private List<LockMediaFolder> folders = null;
    private List<LockMediaFile> mediaItems = null;

    /**
     * Read only in the constructor, so a later change to the preference shows up only in a new
     * adapter.
     */
    private boolean hideThumbnails = false;

    /**
     * These listeners are called after the adapter has refreshed its data, so they see the new
     * counts.
     */
    private List<TaskRunner.Listener> listeners = new ArrayList<TaskRunner.Listener>();

    public LockMediaGridAdapter(LockMediaView view, FolderMediaLoader folderSource) {
        this.view = view;
        this.folderSource = folderSource;

        folders = new ArrayList<LockMediaFolder>();
        mediaItems = new ArrayList<LockMediaFile>();

        hideThumbnails = AppPreferences.getSharedInstance(view.getContext()).isMediaThumbnailHidden();
    }

    public void addListener(TaskRunner.Listener listener) {
        listeners.add(listener);
    }

    /**
     * Does not notify the grid. Callers must call notifyDataSetChanged themselves, or rely on
     * onTaskEvent, which does.
     */
    public void clear() {
        folders.clear();
        mediaItems.clear();
    }

    @Override
    public int getCount() {
        // The count follows the mode at call time. If the mode changes before a reload, the count
        // comes from whichever list was last filled for that mode. Modes other than FOLD and MEDIA
        // report 0 items.
        switch (folderSource.getMode()) {
            case FOLD:
                return folders.size();

            case MEDIA:
                return mediaItems.size();
        }

        return 0;
    }

    @Override
    public LockItem getItem(int position) {
        // Indexes the same list that getCount measured. Modes other than FOLD and MEDIA yield
        // null.
        switch (folderSource.getMode()) {
            case FOLD:
                return folders.get(position);

            case MEDIA:
                return mediaItems.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LockMediaViewHolder viewHolder = null;

        if (convertView == null) {
            // Inflates with the owner activity rather than the view's context, and with no parent.
            LayoutInflater inflater = LayoutInflater.from(view.getOwnerAct());
            convertView = inflater.inflate(R.layout.item_grid_lock_media, null);

            viewHolder = new LockMediaViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LockMediaViewHolder) convertView.getTag();
        }

        viewHolder.bind(getItem(position));

        return convertView;
    }

    @Override
    public void onTaskEvent(int event, TaskResult source) {
        // Only event 1 is acted on; other events are neither handled nor forwarded. The order
        // matters: clear, copy for the current mode, notify the grid, then tell listeners.
        switch (event) {
            case 1:
                clear();

                switch (folderSource.getMode()) {
                    case FOLD:
                        // addAll copies the elements into the adapter's own list, so later changes
                        // to the loader's list are not seen until the next event.
                        folders.addAll(folderSource.getFolders());
                        break;

                    case MEDIA:
                        mediaItems.addAll(folderSource.getMediaItems());
                        break;
                }

                notifyDataSetChanged();

                for (TaskRunner.Listener listener : listeners) {
                    listener.onTaskEvent(event, source);
                }
                break;
        }
    }

    public class LockMediaViewHolder {
        private View rootView = null;
        private View tempView = null;
        /**
         * Kept as Object so bind can compare identity, and so one holder can serve both folders
         * and files.
         */
        private Object item = null;

        private LockMediaCachedSquareImageView thumbnailView = null;
        private ImageView videoIcon = null;
        private ImageView checkIcon = null;
        private ImageView sdCardIcon = null;
        private TextView nameText = null;
        private FrameLayout layoutThumbnail = null;

        protected LockMediaViewHolder(View rootView) {
            this.rootView = rootView;
            if (rootView != null) {
                layoutThumbnail = (FrameLayout) this.rootView.findViewById(R.id.layoutThumbnail);
                thumbnailView = (LockMediaCachedSquareImageView) this.rootView.findViewById(R.id.viewMedia);
                videoIcon = (ImageView) this.rootView.findViewById(R.id.viewVideoIcon);
                sdCardIcon = (ImageView) this.rootView.findViewById(R.id.viewSDCard);
                nameText = (TextView) this.rootView.findViewById(R.id.textMediaName);
                checkIcon = (ImageView) this.rootView.findViewById(R.id.checkMedia);
                tempView = this.rootView.findViewById(R.id.viewTemp);
            }
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }

        public Object getItem() {
            return item;
        }

        public void bind(Object item) {
            // Rebinding the same instance skips the redraw. Changes made to an item's fields show
            // up only when a different instance is bound. updateCheckState still runs every time,
            // so the check badge tracks mode and lock changes.
            if (this.item != item) {
                this.item = item;

                if (this.item instanceof LockMediaFolder) {
                    // Folder tiles clear the thumbnail frame's background, while file tiles set
                    // bg_main_thumb. Each branch sets the background, so recycled cells switch
                    // correctly.
                    ViewDeprecatedUtil.setBackground(layoutThumbnail, null);

                    LockMediaFolder folder = (LockMediaFolder) this.item;
                    // A selected folder gets the video-folder icon and any other folder gets the
                    // photo-folder icon.
                    if (folder.isSelected()) {
                        thumbnailView.setImageResource(R.drawable.ic_lock_video_folder);
                    } else {
                        thumbnailView.setImageResource(R.drawable.ic_lock_photo_folder);
                    }

                    sdCardIcon.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);

                    // The label gives the name followed by the file count, for example "Camera
                    // (12)".
                    nameText.setText(String.format("%s (%d)", folder.getDisplayName(), folder.getMediaFiles().size()));

                    tempView.setVisibility(View.GONE);
                    layoutThumbnail.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.VISIBLE);
                } else if (this.item instanceof LockMediaFile) {
                    layoutThumbnail.setBackgroundResource(R.drawable.bg_main_thumb);

                    LockMediaFile file = (LockMediaFile) this.item;
                    // With thumbnails hidden, the cell shows the placeholder view and the file's
                    // name instead of the image frame.
                    if (!hideThumbnails) {
                        // Type 1 hides the video badge and type 2 shows it. Both types load from
                        // the thumbnail path when it is non-empty, or show a no-thumbnail drawable
                        // otherwise. Other types leave the image as it was.
                        if (file.getType() == 1) {
                            videoIcon.setVisibility(View.GONE);
                            thumbnailView.setAdjustViewBounds(true);

                            if (StringUtils.isNotEmpty(file.getThumbnailPath())) {
                                thumbnailView.setInfo(file);
                                thumbnailView.loadThumbnail();
                            } else {
                                thumbnailView.setImageResource(R.drawable.ic_no_thumbnail);
                            }
                        } else if (file.getType() == 2) {
                            videoIcon.setVisibility(View.VISIBLE);
                            thumbnailView.setAdjustViewBounds(true);

                            if (StringUtils.isNotEmpty(file.getThumbnailPath())) {
                                thumbnailView.setInfo(file);
                                thumbnailView.loadThumbnail();
                            } else {
                                thumbnailView.setImageResource(R.drawable.ic_no_thumbnail);
                            }
                        }

                        // Files marked external get an SD-card badge.
                        if (file.isExternal()) {
                            sdCardIcon.setVisibility(View.VISIBLE);
                        } else {
                            sdCardIcon.setVisibility(View.GONE);
                        }

                        tempView.setVisibility(View.GONE);
                        layoutThumbnail.setVisibility(View.VISIBLE);
                        nameText.setVisibility(View.GONE);
                    } else {
                        tempView.setVisibility(View.VISIBLE);
                        layoutThumbnail.setVisibility(View.GONE);
                        nameText.setVisibility(View.VISIBLE);

                        nameText.setText(file.getDisplayName());
                    }
                }
            }

            updateCheckState();
        }

        public void updateCheckState() {
            // In VIEW_MODE the badge is hidden. In any other mode it shows on or off according to
            // the item's locked flag, which is why item is cast to LockItem here.
            if (view.getViewMode() == ViewMode.VIEW_MODE) {
                checkIcon.setVisibility(View.GONE);
            } else {
                checkIcon.setVisibility(View.VISIBLE);

                if (((LockItem) item).isLocked()) {
                    checkIcon.setBackgroundResource(R.drawable.ic_check_on);
                } else {
                    checkIcon.setBackgroundResource(R.drawable.ic_check_off);
                }
            }
        }
    }
}
