package peltaren.android.app.protectorlite.view.list;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * 보호앱 항목
 *
 */
public class ProtectAppListItemView extends LinearLayout {

    /** 컨텍스트 */
    private Context context = null;

    /** 보호앱 정보 */
    private AppInfo appVo = null;

    /** 잠금 시간 텍스트 */
    private TextView textLockTime = null;

    /** 앱 아이콘 */
    private ImageView imgAppIcon = null;

    /** 잠금 아이콘 */
    private ImageView imgLock = null;

    /** 화면켬 아이콘 */
    private ImageView imgStayAwake = null;

    /** 회전 해제 아이콘 */
    private ImageView imgRotate = null;

    /**
     * new Handler() binds to the looper of the thread that builds this view, so handleMessage runs
     * there. The icon thread posts here instead of touching imgAppIcon itself, because Android
     * views may only be changed on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.msg_load_image) {
                // 아이콘 설정
                imgAppIcon.setImageDrawable(appVo.getIcon());

            }

        }
    };

    /**
     * appVo must not be null. init() reads it right away, and the icon thread and handler keep
     * reading it later.
     */
    public ProtectAppListItemView(Context context, AppInfo appVo) {
        super(context);

        this.context = context;
        this.appVo = appVo;

        init();
    }

    /**
     * 초기화
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_list_protect_apps, this, true);

        imgAppIcon = (ImageView) findViewById(R.id.imgAppIcon);
        TextView textAppName = (TextView) findViewById(R.id.textAppName);
        textLockTime = (TextView) findViewById(R.id.textLockTime);
        imgLock = (ImageView) findViewById(R.id.imgLock);
        imgStayAwake = (ImageView) findViewById(R.id.imgStayAwake);
        imgRotate = (ImageView) findViewById(R.id.imgRotate);

        // 아이콘 설정
        imgAppIcon.setImageResource(R.drawable.icon_default_app_icon);

        // 보호 아이콘
        if (appVo.getLock()) {
            // These flags only ever make an icon visible. Whatever visibility the layout gives is
            // left as is when a flag is false.
            imgLock.setVisibility(View.VISIBLE);
        }
        // 화면켬 아이콘
        if (appVo.getStayAwake()) {
            imgStayAwake.setVisibility(View.VISIBLE);
        }
        // 화면회전 아이콘
        if (appVo.getRotate()) {
            imgRotate.setVisibility(View.VISIBLE);
        }

        // 앱 아이콘 가져오기
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The icon lookup runs off the UI thread. If the package is not installed, the
                // exception is swallowed and setIcon is not called, so the default icon set above
                // stays unless the AppInfo already held one.
                try {
                    appVo.setIcon(context.getPackageManager().getApplicationIcon(
                            appVo.getPackageName()));
                } catch (PackageManager.NameNotFoundException e) {

                }

                // A message is posted only when there is an icon to show, so the handler never
                // sets a null drawable.
                if (appVo.getIcon() != null) {
                    // 아이콘 이미지 설정
                    handler.sendEmptyMessage(R.id.msg_load_image);
                }
            }
        }).start();

        textAppName.setText(appVo.getName());

        // 시간
        if (appVo.getDefault()) {
            // 기본 보호 앱인 경우
            textLockTime.setTextColor(Color.rgb(109, 207, 246));
            // Default protected apps show a fixed label instead of a schedule, so setLockTime and
            // its string parsing are skipped for them.
            textLockTime.setText(R.string.str_default_protect_app);
        } else {
            setLockTime();
        }
    }

    /**
     * 잠금시간 설정
     */
    private void setLockTime() {
        // 요일
        String lockDayDisplay = context.getResources().getStringArray(
                R.array.array_lock_day_display)[appVo.getLockDayType()];

        // 시간
        String startProtectTime = appVo.getStartProtectTime();
        String endProtectTime = appVo.getEndProtectTime();

        // Start and end times are "HHmm" strings, and the first two characters become the hour:
        // "0930" shows as "09:30". A string shorter than two characters throws
        // StringIndexOutOfBoundsException. getLockDayType() must be a valid index into
        // array_lock_day_display.
        textLockTime.setText(String.format(context.getString(R.string.str_lock_time), lockDayDisplay,
                String.format("%s:%s", startProtectTime.substring(0, 2),
                        startProtectTime.substring(2)),
                String.format("%s:%s", endProtectTime.substring(0, 2),
                        endProtectTime.substring(2))));
    }

    public void refreshLockTime() {
    }

    /**
     * 보호앱 정보 반환
     *
     * @return the appVo
     */
    public AppInfo getAppVo() {
        return appVo;
    }
}
