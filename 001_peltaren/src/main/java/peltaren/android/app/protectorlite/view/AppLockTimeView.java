/*
 * Shows and edits the protection start and end times of one AppInfo. On construction it reads both
 * times as HHMM strings, keeps the raw values, and builds "HH:MM" display strings that fill the
 * two TextViews of the inflated schedule layout. Tapping either text parses its display string
 * into a TimePickerDialog. The chosen time rewrites both the display string and the HHMM value
 * that the getters return. The AppInfo itself is not updated here, so callers read the getters
 * after editing.
 */
package peltaren.android.app.protectorlite.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.StringTokenizer;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * 보호할 앱에 대한 시간 설정 화면을 관리하는 클래스
 */
public class AppLockTimeView extends LinearLayout {
	// Constants
	private final String TIME_FORMAT = "%s:%s";
	
	// Global Variable
	private Context context = null;
	private AppInfo appVo = null;
	
	// view
	private TextView textStartTime = null;
	private TextView textStopTime = null;
	
	// Working Variable---------------------------------------------------------
	private String startTimeStr = null;
	/**
	 * Display form "HH:MM"; the click handlers split this on ":", so it must keep that shape.
	 */
	private String stopTimeStr = null;
	private String appStartTimeStr = null;	// 시작시간(HHMM)
	private String appStopTimeStr = null;		// 종료시간(HHMM)
	
	// Constructors-------------------------------------------------------------
	/**
	 * Constructor
	 * @param context
	 * @param appVo
	 */
	public AppLockTimeView(Context context, AppInfo appVo) {
		super(context);
		this.context = context;
		this.appVo = appVo;
		initial();
	}
	
	// Initialize---------------------------------------------------------------
	private void initial() {
		
		// load view layout
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Same layout as ServiceScheduleView, so both rely on the ids textStartTime and
		// textStopTime.
		inflater.inflate(R.layout.view_service_schedule, this, true);
		
		// get access time info of app
		startTimeStr = appVo.getStartProtectTime();
		stopTimeStr = appVo.getEndProtectTime();
		// Raw copies are taken before formatting, so the getters return the stored HHMM unchanged
		// when the user never edits.
		appStartTimeStr = startTimeStr;
		appStopTimeStr = stopTimeStr;
		// Example: "0930" gives substring(0,2) = "09" and substring(2) = "30", so the result is
		// "09:30". The value needs at least two characters, and everything after the first two is
		// kept.
		startTimeStr = String.format(TIME_FORMAT, startTimeStr.substring(0,2)
																				, startTimeStr.substring(2));
		stopTimeStr = String.format(TIME_FORMAT, stopTimeStr.substring(0,2)
																			, stopTimeStr.substring(2));
		
		textStartTime = (TextView)findViewById(R.id.textStartTime);
		textStopTime = (TextView)findViewById(R.id.textStopTime);
		
		textStartTime.setText(startTimeStr);
		textStopTime.setText(stopTimeStr);
		
		textStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parses the current display text, so the dialog opens at the last chosen time.
				// For example "09:30" gives 9 and 30.
				StringTokenizer st = new StringTokenizer(startTimeStr, ":");
				int hourOfDay = Integer.parseInt(st.nextToken());
				int minuteOfHour = Integer.parseInt(st.nextToken());
				TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
					@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
							int minuteOfHour) {
						// Zero-pads single digits, so 7 becomes "07". TimePickerDialog reports
						// hours 0–23 even in 12-hour mode, so 2 PM becomes "14".
						String hour = hourOfDay < 10 ? ("0" + hourOfDay) : String.valueOf(hourOfDay);
								String minute = minuteOfHour < 10 ? ("0" + minuteOfHour) : String.valueOf(minuteOfHour);
								// Raw value and display string are updated together, so the getter
								// and the next dialog agree.
								appStartTimeStr = hour+minute;
								startTimeStr = String.format(TIME_FORMAT, hour, minute);
								textStartTime.setText(startTimeStr);
					}
				};
				// false selects the 12-hour AM/PM picker; this affects only what the dialog shows.
				TimePickerDialog tsd = new TimePickerDialog(context, timeSetListener, hourOfDay, minuteOfHour, false);
				tsd.show();
			}
		});
		
		textStopTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the start handler, but for stopTimeStr and appStopTimeStr.
				StringTokenizer st = new StringTokenizer(stopTimeStr, ":");
				int hourOfDay = Integer.parseInt(st.nextToken());
				int minuteOfHour = Integer.parseInt(st.nextToken());
				TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
					@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
							int minuteOfHour) {
						String hour = hourOfDay < 10 ? ("0" + hourOfDay) : String.valueOf(hourOfDay);
						String minute = minuteOfHour < 10 ? ("0" + minuteOfHour) : String.valueOf(minuteOfHour);
						appStopTimeStr = hour+minute;
						stopTimeStr = String.format(TIME_FORMAT, hour, minute);
						textStopTime.setText(stopTimeStr);
					}
				};
				TimePickerDialog tsd = new TimePickerDialog(context, timeSetListener, hourOfDay, minuteOfHour, false);
				tsd.show();
			}
		});
	}
	
	// Getter/Setter------------------------------------------------------------
	public String getStartLockTime() { return appStartTimeStr; }
	/**
	 * HHMM without a colon, the same shape as AppInfo's protect times.
	 */
	public String getEndLockTime() { return appStopTimeStr; }
}
