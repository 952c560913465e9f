/*
 * Shows one page of the locked-media viewer: a stored photo, an animated GIF, a video thumbnail,
 * or, for a page with no media index, an ad banner. onCreate restores the index and takes the
 * MediaPagerAdapter from a LockMediaViewerAct host, and onCreateView binds the views. onResume
 * then looks the item up by index and picks a loader. GIFs decode on a GifLoadTask that answers
 * through onLoaded or onError, while other images and thumbnails go through ImageLoader, whose
 * listener callbacks swap between the photo and the status image. The index is saved in the
 * instance state so a recreated page reloads the same item.
 */
package peltaren.android.app.protectorlite.view.lockmedia;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.device.system.ParallelAsyncTask;
import app.util.FileUtils;
import app.util.StringUtils;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.LockMediaViewerAct;
import peltaren.android.app.protectorlite.data.SmartLockStorage;
import peltaren.android.app.protectorlite.image.ImageLoader;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.task.GifLoadTask;
import peltaren.android.app.protectorlite.view.ads.AdsMediumBannerView;
import peltaren.android.common.widget.imageview.photoview.PhotoView;
import peltaren.android.common.widget.imageview.photoview.PhotoViewAttacher;

public final class LockPhotoViewFragment extends Fragment implements ImageLoadingListener,
                                                                     GifLoadTask.GifLoadCallback
{
    private AdsMediumBannerView adView;
    /**
     * Adds zoom and tap handling on top of photoView; a new one is created with each view in
     * onCreateView.
     */
    private PhotoViewAttacher   photoViewAttacher           = null;
    private PhotoView           photoView                   = null;
    private ImageView           videoIconView               = null;
    /**
     * Shows the loading, error or not-found image. showStatusImage and showPhoto switch between it
     * and photoView.
     */
    private ImageView           statusView                  = null;
    /**
     * -1 means no media item. onResume then loads the banner instead of media.
     */
    private int                 mediaIndex                  = -1;
    private MediaPagerAdapter   pagerAdapter                = null;
    private LockMediaFile       mediaItem                   = null;
    private View                rootView                    = null;
    /**
     * Chosen in onResume from the original file's extension. loadMedia reads it to pick
     * GifLoadTask over ImageLoader.
     */
    private boolean             isGif                       = false;
    /**
     * Set for type 2 items so that showPhoto shows the video icon over the thumbnail once it
     * loads.
     */
    private boolean             isVideo                     = false;
    /**
     * Guards the banner so it refreshes only on the first resume of a banner page, not on each
     * return to it.
     */
    private boolean             adLoaded                    = false;
    private File                gifFile                     = null;
    /**
     * Kept after it finishes. loadMedia checks its status so that only a still-running decode is
     * cancelled.
     */
    private GifLoadTask         decodeTask                  = null;

    /**
     * Used by MediaPagerAdapter when a page position maps to no media item.
     */
    public static final LockPhotoViewFragment newInstance()
    {
        return new LockPhotoViewFragment();
    }

    public static final LockPhotoViewFragment newInstanceAt(int index)
    {
        LockPhotoViewFragment f = new LockPhotoViewFragment();
        // The index is set before the fragment is attached, so onResume can look the item up even
        // when there is no saved state.
        f.setMediaIndex(index);
        return f;
    }

    private void setMediaIndex(int mediaIndex)
    {
        this.mediaIndex = mediaIndex;
        // log tag, not used
        String tag = "LockPhotoViewFragment-" + this.mediaIndex;
    }

    private void showPhoto()
    {
        // Dropping the status bitmap before hiding the view means the placeholder is not held
        // while the photo shows.
        statusView.setImageBitmap(null);
        statusView.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        if (isVideo)
        {
            videoIconView.setVisibility(View.VISIBLE);
        }
        else
        {
            videoIconView.setVisibility(View.GONE);
        }
    }

    private void showErrorImage()
    {
        statusView.setImageResource(R.drawable.ic_error_image);
        showStatusImage();
    }

    private void showLoadingImage()
    {
        statusView.setImageResource(R.drawable.ic_image_loading);
        showStatusImage();
    }

    /**
     * Relies on onResume having set mediaItem, gifFile and isGif. gifFile holds the stored file for any
     * photo, and isGif only chooses the decoder. Anything but an existing type 1 file ends on the
     * not-found image.
     */
    private void loadMedia()
    {
        if (mediaItem == null)
        {
            showNotFoundImage();
            return;
        }

        // type 1: photo
        if (photoView == null ||
            mediaItem.getType() != 1 ||
            gifFile == null)
        {
            showNotFoundImage();
            return;
        }

        if (isGif)
        {
            // 애니메이션 중지
            if (decodeTask != null &&
                decodeTask.getStatus() != ParallelAsyncTask.Status.FINISHED)
            {
                // A decode still running is detached and cancelled, and a new decode starts on
                // this call.
                decodeTask.setListener(null);
                decodeTask.cancel(true);
                decodeTask = null;
            }

            try
            {
                // Runs on the thread pool executor so decodes need not wait on one another. The
                // result arrives through onLoaded or onError.
                decodeTask = new GifLoadTask(gifFile.getAbsolutePath(),
                                             this);
                decodeTask.executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR,
                                             new Void[0][]);
            }
            catch (Exception e)
            {
                // 애니메이션 로드 실패
                decodeTask.setListener(null);
                decodeTask = null;
                showErrorImage();
            }
        }
        else
        {
            // Other photos decode through ImageLoader with the item's rotation. onLoadingStarted,
            // onLoadingComplete and onLoadingFailed then decide which view is visible.
            ImageLoader.displayLockImage(gifFile.getAbsolutePath(),
                                         mediaItem.getRotate(),
                                         photoView,
                                         this,
                                         null);
        }
    }

    private void showNotFoundImage()
    {
        statusView.setImageResource(R.drawable.ic_not_found);
        showStatusImage();
    }

    private void showStatusImage()
    {
        photoView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes effect only when the index changes. Fragments from newInstanceAt already carry this
     * index, so their item is read in onResume from the pager adapter.
     */
    public void setMediaItem(int index,
                             LockMediaFile item)
    {
        if (this.mediaIndex != index)
        {
            this.mediaIndex = index;
            this.mediaItem = item;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (pagerAdapter != null && mediaIndex >= 0)
        {
            // The item is read again on each resume, so a page coming back after refresh gets the
            // current entry. An index at or past the list end yields null, and the page is left as
            // it was.
            mediaItem = pagerAdapter.getMediaItem(mediaIndex);
            if (mediaItem != null)
            {
                if (mediaItem.getType() == 1)
                {
                    // 이미지 파일 나타내기, 처리
                    // gif 파일인지 체크
                    if (StringUtils.isNotEmpty(mediaItem.getPath()))
                    {
                        gifFile = new File(mediaItem.getPath());
                        if (gifFile.exists())
                        {
                            // The first field of the stored file's header carries the original
                            // file's path, and only that name's extension decides isGif. For
                            // example, an extension that reads "GIF" still matches through
                            // equalsIgnoreCase.
                            String[] headers = SmartLockStorage.readHeaderFields(
                                    gifFile.getAbsolutePath());
                            File orgFile = new File(headers[0]);
                            String fileExtension = FileUtils.getFileExtension(
                                    orgFile.getName());
                            if (StringUtils.isNotEmpty(fileExtension) &&
                                fileExtension.equalsIgnoreCase("gif"))
                            {
                                isGif = true;
                            }
                            else
                            {
                                isGif = false;
                            }
                        } else {
                            gifFile = null;
                        }
                    }
                    else
                    {
                        gifFile = null;
                    }
                    videoIconView.setVisibility(View.GONE);
                    loadMedia();
                }
                else if (mediaItem.getType() == 2)
                {
                    // 동영상 처리
                    isVideo = true;
                    // Only the thumbnail is loaded for videos. The icon stays hidden until
                    // onLoadingComplete calls showPhoto, which shows it because isVideo is set.
                    videoIconView.setVisibility(View.GONE);
                    ImageLoader.displayFileImage(mediaItem.getThumbnailPath(),
                                                 mediaItem.getRotate(),
                                                 photoView,
                                                 this,
                                                 null);
                }
            }
        }
        else
        {
            // Banner path, taken when there is no pager adapter or no media index; the banner is
            // refreshed only once per fragment instance.
            if (!adLoaded)
            {
                adLoaded = true;
                adView.refreshBanner();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the page's index when the fragment is recreated.
        outState.putInt("bundle.fragment.key.media.index", mediaIndex);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Restore the saved media index.
            if (savedInstanceState.containsKey("bundle.fragment.key.media.index"))
            {
                this.mediaIndex = savedInstanceState.getInt(
                        "bundle.fragment.key.media.index");
                // log tag, not used
                String tag = "LockPhotoViewFragment-" + this.mediaIndex;
            }
        }
        // pagerAdapter 가져오기
        FragmentActivity activity = getActivity();
        // Under any other activity pagerAdapter stays null, and onResume then takes the banner path.
        if (activity instanceof LockMediaViewerAct)
        {
            pagerAdapter = ((LockMediaViewerAct)activity).getPagerAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated without a parent, so layout_* attributes on the layout's root are not applied
        // from XML; the pager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.frag_lock_media_viewer, null);
        photoView = (PhotoView) rootView.findViewById(R.id.photoView);
        photoViewAttacher = new PhotoViewAttacher(photoView);
        if (getActivity() instanceof PhotoViewAttacher.OnTapListener)
        {
            // Taps on the photo go to the host activity only when it implements OnTapListener.
            photoViewAttacher.setOnTapListener((PhotoViewAttacher.OnTapListener) getActivity());
        }
        videoIconView = (ImageView) rootView.findViewById(R.id.ivVideoIcon);
        statusView = (ImageView) rootView.findViewById(R.id.ivProc);
        adView = (AdsMediumBannerView) rootView.findViewById(R.id.vwAdsMediumBanner);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        // Clearing the image drops photoView's bitmap along with the view. Both fields are null if
        // onCreateView never ran for this instance.
        if (rootView != null && photoView != null)
        {
            // 여기서 메모리 이미지를 개방하면 됨...
            photoView.setImageBitmap(null);
        }
        super.onDestroyView();
    }

    /**
     * A cancelled load changes nothing on screen, so whatever status image or photo was shown
     * stays.
     */
    @Override
    public void onLoadingCancelled(String imageUri,
                                   View view)
    {

    }

    /**
     * Used for both photos and video thumbnails: any failed load swaps the photo for the error
     * image.
     */
    @Override
    public void onLoadingFailed(String imageUri,
                                View view,
                                FailReason failReason)
    {
        showErrorImage();
    }

    /**
     * showPhoto hides the status image and sets the video icon from isVideo.
     */
    @Override
    public void onLoadingComplete(String imageUri,
                                  View view,
                                  Bitmap loadedImage)
    {
        showPhoto();
    }

    /**
     * Shows the loading image and hides photoView until the load completes or fails.
     */
    @Override
    public void onLoadingStarted(String imageUri,
                                 View view)
    {
        showLoadingImage();
    }

    /**
     * The decoded GIF drawable replaces the photo view's content before the view is made visible.
     */
    @Override
    public void onLoaded(GifDrawable drawable)
    {
        photoView.setImageDrawable(drawable);
        showPhoto();
    }

    /**
     * A failed GIF decode ends on the error image, like a failed ImageLoader load.
     */
    @Override
    public void onError()
    {
        showErrorImage();
    }
}
