/*
 * Shows one locked media item on a pager page. In onCreate it takes the pager adapter from the
 * host activity. In onResume it looks up its item by mediaIndex. A type 1 photo is decoded either
 * by the image loader or by a GIF task, chosen by the extension of the original file name read
 * from the locked file's header. A type 2 video shows its thumbnail. If there is no adapter or no
 * valid index, the page instead requests a medium banner ad once. Loader and GIF callbacks switch
 * the display between the PhotoView and the ivProc status image. mediaIndex survives recreation
 * through the saved-state bundle.
 */
package peltaren.android.app.protectorlite.view.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.LockMediaViewerAct;
import peltaren.android.app.protectorlite.cache.SmartLockImageLoader;
import peltaren.android.app.protectorlite.data.LockMediaFileHandler;
import peltaren.android.app.protectorlite.db.vo.LockFileVO;
import peltaren.android.app.protectorlite.task.LockGifLoadingAsyncTask;
import peltaren.android.app.protectorlite.view.ads.AdsMediumBannerView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.device.system.ParallelAsyncTask;
import peltaren.android.common.util.FileUtil;
import app.util.StringUtils;
import peltaren.android.common.widget.imageview.photoview.PhotoView;
import peltaren.android.common.widget.imageview.photoview.PhotoViewAttacher;

/**
 * 미디어뷰 Fragement
 *
 */
public final class LockMediaViewerFragment extends Fragment implements LockGifLoadingAsyncTask.OnLoadLockGifImageListener, ImageLoadingListener {
	private final String BUNDLE_FRAGMENT_KEY_MEDIA_INDEX = "bundle.fragment.key.media.index";
	/**
	 * -1 means the page has no media; onResume treats such a page as an ad page.
	 */
	private int mediaIndex = -1;
	private LockMediaViewFragmentAdapter baseAdapter = null;
	private LockFileVO mediaVo = null;
	private View baseView = null;
	private String fragmentTitle;
	private ImageView ivVideoIcon, ivProc;
	private PhotoView photoView;
	private PhotoViewAttacher attacherPhotoView;
	private AdsMediumBannerView vwAdsMediumBanner;
	private File lockFile;
	private boolean isGif = false, isVideo = false;
	private LockGifLoadingAsyncTask gifAsyncTask;
	/**
	 * Keeps a resumed ad page from requesting a new banner on every onResume; the flag lives only
	 * as long as this instance.
	 */
	private boolean isLoadAd = false;
	
	public static final LockMediaViewerFragment newInstance(final int mediaIndex){
		LockMediaViewerFragment f = new LockMediaViewerFragment();
		f.setInitArgument(mediaIndex);
		return f;
	}
	
	public static final LockMediaViewerFragment newInstance() {
		LockMediaViewerFragment f = new LockMediaViewerFragment();
		return f;
	}

	private void setInitArgument(int mediaIndex) {
		this.mediaIndex = mediaIndex;
		// For example, index 3 gives the title "LockPhotoViewFragment-3".
		fragmentTitle = "LockPhotoViewFragment-" + mediaIndex;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Bundle bundle = savedInstanceState;
		// The index is kept in a field, not in fragment arguments, so a recreated fragment would
		// start at -1 without this restore.
		if(bundle != null && bundle.containsKey(BUNDLE_FRAGMENT_KEY_MEDIA_INDEX)){
			mediaIndex = bundle.getInt(BUNDLE_FRAGMENT_KEY_MEDIA_INDEX);
			fragmentTitle = "LockPhotoViewFragment-" + mediaIndex;
		}
		
		// 부모 액티비티의 Photo 리스트 및 각종 객체들 가져오기
		FragmentActivity activity = getActivity();
		// If the host is a different activity, baseAdapter stays null and onResume takes the ad
		// path.
		if(activity instanceof LockMediaViewerAct){
			LockMediaViewerAct parentActivity = (LockMediaViewerAct)activity;
			baseAdapter = parentActivity.getAdapter();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView= inflater.inflate(R.layout.frag_lock_media_viewer, null);
		photoView = (PhotoView)baseView.findViewById(R.id.photoView);
		attacherPhotoView = new PhotoViewAttacher(photoView);
		
		// Photo taps go to the host only when it implements the listener.
		if(getActivity() instanceof PhotoViewAttacher.OnPhotoTapListener){
			attacherPhotoView.setOnPhotoTapListener((PhotoViewAttacher.OnPhotoTapListener)getActivity());
		}

		ivVideoIcon = (ImageView)baseView.findViewById(R.id.ivVideoIcon);
		ivProc = (ImageView)baseView.findViewById(R.id.ivProc);
		vwAdsMediumBanner = (AdsMediumBannerView)baseView.findViewById(R.id.vwAdsMediumBanner);
		
		return baseView;
	}

	@Override
	public void onResume() {
		super.onResume();
	
		if(baseAdapter == null || mediaIndex < 0){
			// 광고배너 새로 로드
			if(!isLoadAd){
				isLoadAd = true;
				vwAdsMediumBanner.requestMediumBannerAd();
			}
			
			return;
		}

		// The item is fetched again from the adapter on each resume, replacing any value set by
		// setMediaInfo.
		mediaVo = baseAdapter.getMediaFile(mediaIndex);

		if(mediaVo == null){
			return;
		}
		
		// 1: 사진, 2: 동영상
		if(mediaVo.getType() == 1){
			if(StringUtils.isNotEmpty(mediaVo.getPath())){
				lockFile = new File(mediaVo.getPath());
				
				if(lockFile.exists()){
					// headers[0] is taken as the original file path. Its extension is compared
					// with "gif" ignoring case, so a name ending in .GIF also selects the GIF
					// task.
					String[] headers = LockMediaFileHandler.readLockMediaHeader(lockFile.getAbsolutePath());
					
					final String originalFileName = FileUtil.getExtension(new File(headers[0]).getName());
					
					if(StringUtils.isNotEmpty(originalFileName) && originalFileName.equalsIgnoreCase("gif")){
						isGif = true;
					}else{
						isGif = false;
					}
					
				}else{
					// A missing file leaves lockFile null, and showLockImageInfo then shows the
					// not-found image.
					lockFile = null;
				}
			}else{
				lockFile = null;
			}
			
			ivVideoIcon.setVisibility(View.GONE);
			showLockImageInfo();
			
		}else if(mediaVo.getType() == 2){
			isVideo = true;
			// The video icon stays hidden until the thumbnail finishes loading; showImage shows it
			// because isVideo is set.
			ivVideoIcon.setVisibility(View.GONE);
			SmartLockImageLoader.loadLockThumbnailForPath(mediaVo.getThumPath(), mediaVo.getRotate(), photoView, this, null);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if(baseView != null){
			if(photoView != null){
				// Drops the bitmap reference from the view being destroyed.
				photoView.setImageBitmap(null);
			}
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void setMediaInfo(final int mediaIndex, LockFileVO mediaVo) {
		// An unchanged index leaves both fields as they are.
		if(this.mediaIndex == mediaIndex)
			return;
		
		this.mediaIndex = mediaIndex;
		this.mediaVo = mediaVo;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This lets onCreate restore the index after the fragment is recreated.
		outState.putInt(BUNDLE_FRAGMENT_KEY_MEDIA_INDEX, mediaIndex);
	}

	public String getFragmentTitle() {
		return fragmentTitle;
	}
	
	private void showLockImageInfo() {
		// If any needed piece is missing, or the item is not a photo, the page shows the not-found
		// image instead of loading.
		if(mediaVo == null || photoView == null || mediaVo.getType() != 1 || lockFile == null){
			showNotFoundImage();
			return;
		}

		if(isGif){
			// While an earlier GIF task is still running, it is detached and cancelled, and a new
			// load starts in this call.
			if(gifAsyncTask != null && gifAsyncTask.getStatus() != ParallelAsyncTask.Status.FINISHED){
				gifAsyncTask.setOnLoadLockGifImageListener(null);
				gifAsyncTask.cancel(true);
				gifAsyncTask = null;
			}
			
			try{
				// The task reports back through onLoadCompleted or onLoadFiled on this fragment.
				gifAsyncTask = new LockGifLoadingAsyncTask(lockFile.getAbsolutePath(), this);
				gifAsyncTask.executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR, new Void[0][]);
			}catch(Exception e){
				gifAsyncTask.setOnLoadLockGifImageListener(null);
				gifAsyncTask = null;
				
				showLoadErrorImage();
			}
		}else{
			// The loader reports progress through the ImageLoadingListener callbacks below,
			// starting with the loading image.
			SmartLockImageLoader.loadLockImageForPath(lockFile.getAbsolutePath(), mediaVo.getRotate(), photoView, this, null);
		}
	}
	
	private void showProc() {
		// The status image and the photo are never shown together; showImage reverses this.
		photoView.setVisibility(View.GONE);
		ivProc.setVisibility(View.VISIBLE);
	}
	
	private void showLoadingImage() {
		ivProc.setImageResource(R.drawable.ic_image_loading);
		showProc();
	}

	private void showNotFoundImage() {
		ivProc.setImageResource(R.drawable.ic_not_found);
		showProc();
	}

	private void showLoadErrorImage() {
		ivProc.setImageResource(R.drawable.ic_error_image);
		showProc();
	}

	private void showImage(){
		// Clears the status image before hiding it.
		ivProc.setImageBitmap(null);
		ivProc.setVisibility(View.GONE);
		photoView.setVisibility(View.VISIBLE);
		
		if(isVideo){
			ivVideoIcon.setVisibility(View.VISIBLE);
		}else{
			ivVideoIcon.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		showLoadingImage();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		showLoadErrorImage();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		showImage();
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) { }

	@Override
	public void onLoadCompleted(GifDrawable image) {
		// The GIF arrives as a drawable from the task, so it is set on the PhotoView here instead
		// of through the image loader.
		photoView.setImageDrawable(image);
		showImage();
	}

	@Override
	public void onLoadFiled() {
		showLoadErrorImage();
	}

}
