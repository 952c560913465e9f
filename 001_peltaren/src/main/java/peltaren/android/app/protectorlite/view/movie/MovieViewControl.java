package peltaren.android.app.protectorlite.view.movie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import peltaren.android.app.protectorlite.R;

/**
 * Movie view control<br>
 *
 */
public class MovieViewControl implements android.media.MediaPlayer.OnErrorListener,
        android.media.MediaPlayer.OnCompletionListener {
    
    /** context */
    private Context context = null;
    /** video view */
    private VideoView viewVideo = null;
    
    /** URI       */
    private Uri      mUri = null;
    /** 일시 정지 시의 재생 위치  */
    private int      mPositionWhenPaused = -1;
    /** 일시 정지 시 재생 중이었는지 여부 */
    private boolean  mWasPlayingWhenPaused = false;
    /** 미디어 컨트롤러    */
    private MediaController mMediaController = null;

    /** 음악 재생을 멈추기 위한 서비스 명령 action */
    private static final String SERVICECMD = "com.android.music.musicservicecommand";

    /** 명령 이름 */
    private static final String CMDNAME = "command";

    /** 일시정지 명령  */
    private static final String CMDPAUSE = "pause";

    /**
     * Constructor
     * 
     * @param rootView rootView
     * @param context context
     * @param videoUri video file uri
     */
    public MovieViewControl(View rootView, Context context, Uri videoUri) {
        // This finds viewVideo inside rootView and starts playback before returning, so the viewer
        // layout must already be inflated.
        this.context = context;
        // video view
        this.viewVideo = (VideoView)rootView.findViewById(R.id.viewVideo);
        
        // 기본 변수
        this.mUri = videoUri;

        // 비디오 리스너 세팅
        this.viewVideo.setOnErrorListener(this);
        // Both listeners are attached before setVideoURI, so errors and completion from this
        // source reach this object.
        this.viewVideo.setOnCompletionListener(this);

        //  비디오 세팅
        this.viewVideo.setVideoURI(this.mUri);
        // 미디어 컨트롤러 세팅
        this.mMediaController = new MediaController(context);
        this.viewVideo.setMediaController(this.mMediaController);
        // VideoView가 포커스를 갖도록 한다.
        this.viewVideo.requestFocus();

        // 음악 재생 멈추기
        Intent i = new Intent(SERVICECMD);
        i.putExtra(CMDNAME, CMDPAUSE);
        // A pause command is broadcast to a music player so that its audio does not play over the
        // video. No reply is awaited.
        context.sendBroadcast(i);
        
        // 동영상 플레이 시작
        this.viewVideo.start();
    }

    /**
     * Position and play state are saved first, because stopPlayback releases the player. That is
     * why onResume must set the URI again before seeking.
     */
    public void onPause() {
        // 현재 보고 있는 곳을 저장함, 새로 시작시 동일 위치부터 시작함.
        this.mPositionWhenPaused = this.viewVideo.getCurrentPosition(); 
        // 멈출 때 재생 중이었는지 저장함
        this.mWasPlayingWhenPaused = this.viewVideo.isPlaying();
        this.viewVideo.stopPlayback();
    }

    public void onResume() {
        // A value of -1 means nothing was saved. onResume without an earlier onPause, or a second
        // onResume, does nothing.
        if (this.mPositionWhenPaused >= 0 && this.viewVideo != null) {
            this.viewVideo.setVideoURI(mUri);
            this.viewVideo.seekTo(this.mPositionWhenPaused);

            // The position is cleared so that it is applied only once.
            this.mPositionWhenPaused = -1;
            if (this.mWasPlayingWhenPaused) {
                // Playback is not restarted here. If the video was playing, show(0) keeps the
                // controller visible until it is hidden, so the user can resume.
                this.mMediaController.show(0); 
            }
        }
    }

    @Override
    public boolean onError(final MediaPlayer player, int arg1, int arg2) {
        // The dialog uses the context given to the constructor, which must be able to show a
        // dialog. Confirming calls onCompletion, so a failed video ends the same way as a finished
        // one for the viewer's listeners.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // 알림창 아이콘 지정
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        // 제목 설정
        dialog.setTitle(R.string.str_error);
        // 메세지 설정
        dialog.setMessage(R.string.str_dlg_video_play_error_message);
        // 버튼 이벤트 설정
        dialog.setPositiveButton(R.string.str_btn_confirm, new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onCompletion(player);
                        dialog.dismiss();
                    }
                });
        // 알림창을 보여줌
        dialog.show();
        return false;
    }

    /**
     * Real completions and confirmed error dialogs both arrive here and go to onVideoCompletion.
     * The default onVideoCompletion does nothing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // 비디오 완료 이벤트 콜
        onVideoCompletion(mp);
    }

    /**
     * 비디오 재생 완료 이벤트<br>
     * 필요 시 하위 클래스에서 재정의한다.  <br>
     * @param mp
     */
    public void onVideoCompletion(MediaPlayer mp) {
    }
}
