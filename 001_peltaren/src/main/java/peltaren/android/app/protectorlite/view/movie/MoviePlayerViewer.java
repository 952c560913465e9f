package peltaren.android.app.protectorlite.view.movie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;

/**
 * 영상 플레이어 뷰어
 *
 */
public class MoviePlayerViewer extends RelativeLayout {

    /** context */
    private Context context = null;

    /** video control */
    private MovieViewControl videoControl = null;
    /** on Completion listener  */
    private List<OnCompletionListener> onCompletionListeners = null;

    /**
     * Constructor
     * 
     * @param context context
     */
    public MoviePlayerViewer(Context context) {
        super(context);
        this.context = context;
        initialize();
    }
    /**
     * Constructor
     * 
     * @param context context
     * @param attrs attrs
     */
    public MoviePlayerViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }
    /**
     * Constructor
     * 
     * @param context context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public MoviePlayerViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    /**
     * 초기화<br>
     */
    private void initialize() {
        LayoutInflater _inflater = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated layout to this view makes its children findable here, so
        // layoutRoot and the video view inside it must exist in view_movie_player. The listener
        // list is created afterwards, so every constructor leaves it non-null.
        _inflater.inflate(R.layout.view_movie_player, this, true);

        // 변수 초기화
        this.onCompletionListeners = new ArrayList<OnCompletionListener>();
    }

    /** 영상 파일 설정 */
    public void setVideoFile(File videoFile) {
        // 파일이 있어야 한다.
        if (videoFile.exists()) {
            // videoFile must not be null. Each existing file builds a new control, which starts
            // playing in its constructor and replaces any earlier control.
            View rootView = findViewById(R.id.layoutRoot);
            // videoView
            this.videoControl = new MovieViewControl(rootView, this.context, Uri.fromFile(videoFile)) {
                @Override
                public void onVideoCompletion(MediaPlayer mp) {
                    // 이벤트를 전파 한다.
                    for (OnCompletionListener onComp : onCompletionListeners) {
                        // Listeners run in the order they were added. A listener added twice is
                        // called twice.
                        onComp.onCompletion(mp);
                    }
                }
            };
        } else {
            // A missing file only shows this dialog. videoControl keeps its previous value, which
            // is null on the first call.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
            // 알림창 아이콘 지정
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            // 제목 설정
            dialog.setTitle(R.string.str_error);
            // 메세지 설정
            dialog.setMessage(R.string.str_dlg_not_found_video_file_message);
            // 버튼 이벤트 설정
            dialog.setPositiveButton(R.string.str_btn_confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // 알림창을 보여줌
            dialog.show();
        }
    }

    /**
     * On completion listener 설정 : 영상을 끝까지 재생시 <br>
     * 
     * @param listener listener
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        // There is no duplicate check, so adding the same listener twice gives two calls for each
        // completion.
        this.onCompletionListeners.add(listener);
    }

    /** On completion listener 삭제 */
    public void removeOnCompletionListener(OnCompletionListener listener) {
        // This removes only the first copy of a listener that was added more than once. An unknown
        // listener is ignored.
        this.onCompletionListeners.remove(listener);
    }

    /** 비디오 컨트롤을 겟 */
    public MovieViewControl getVideoControl() {
        // This is null until setVideoFile has been given an existing file, so callers forwarding
        // onPause or onResume must check it.
        return this.videoControl;
    }

    /**
     * 영상 재생 완료 이벤트 : 영상을 끝까지 재생시 <br>
     */
    public interface OnCompletionListener {

        /**
         * 영상 재생 완료 <br>
         * 
         * @param mp mp
         */
        void onCompletion(MediaPlayer mp);
    }
}
