/*
 * Edits the app-wide service schedule kept in preferences as "start~end". It splits the stored
 * value on "~" into two "HH:MM" strings and shows them in the same layout that AppLockTimeView
 * uses. Tapping either one opens a TimePickerDialog at its current value and replaces it with a
 * zero-padded "HH:MM". getSchedule joins the two back together; storing the result is up to the
 * caller.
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
import peltaren.android.app.protectorlite.resource.preference.PreferencesManager;

/**
 * 보호기능을 수행할 스케줄링 관리 화면 클래스
 */
public class ServiceScheduleView extends LinearLayout {
	// Constants
	private final String TIME_FORMAT = "%s:%s";
	/**
	 * Example: "22:00" and "07:00" become "22:00~07:00".
	 */
	private final String SCHEDULE_FORMAT = "%s~%s";
	
	// Global Variable
	private Context context = null;
	// view
	private TextView textStartTime = null;
	private TextView textStopTime = null;
	
	// Working Variable---------------------------------------------------------
	private String startTimeStr = null;
	private String stopTimeStr = null;
	
	// Constructors-------------------------------------------------------------
	public ServiceScheduleView(Context context) {
		super(context);
		this.context = context;
		initial();
	}
	
	// Initialize---------------------------------------------------------------
	private void initial() {
		// load view layout
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_service_schedule, this, true);
		
		// get schedule
		String schedule = PreferencesManager.getManager(context).getServiceSchedule();
		// The stored value must hold two "~"-separated tokens, or nextToken throws
		// NoSuchElementException. StringTokenizer skips empty tokens, so "~07:00" yields only one.
		StringTokenizer st = new StringTokenizer(schedule, "~");
		startTimeStr = st.nextToken();
		stopTimeStr = st.nextToken();
		
		textStartTime = (TextView)findViewById(R.id.textStartTime);
		textStopTime = (TextView)findViewById(R.id.textStopTime);
		
		// Shown as stored, without reformatting, so the tokens must already be "H:M" shaped for
		// the click handlers to split on ":".
		textStartTime.setText(startTimeStr);
		textStopTime.setText(stopTimeStr);
		
		textStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parses the current text, for example "22:00" gives 22 and 0, so the dialog opens
				// at the last chosen time.
				StringTokenizer st = new StringTokenizer(startTimeStr, ":");
				int hourOfDay = Integer.parseInt(st.nextToken());
				int minuteOfHour = Integer.parseInt(st.nextToken());
				TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
					@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
							int minuteOfHour) {
						// Zero-pads single digits, so hour 7 and minute 5 become "07:05". Hours
						// arrive as 0–23 despite the 12-hour picker.
						String hour = hourOfDay < 10 ? ("0" + hourOfDay) : String.valueOf(hourOfDay);
								String minute = minuteOfHour < 10 ? ("0" + minuteOfHour) : String.valueOf(minuteOfHour);
								startTimeStr = String.format(TIME_FORMAT, hour, minute);
								textStartTime.setText(startTimeStr);
					}
				};
				// false selects the 12-hour AM/PM picker; the stored format stays 24-hour.
				TimePickerDialog tsd = new TimePickerDialog(context, timeSetListener, hourOfDay, minuteOfHour, false);
				tsd.show();
			}
		});
		
		textStopTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the start handler, but for stopTimeStr.
				StringTokenizer st = new StringTokenizer(stopTimeStr, ":");
				int hourOfDay = Integer.parseInt(st.nextToken());
				int minuteOfHour = Integer.parseInt(st.nextToken());
				TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
					@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
							int minuteOfHour) {
						String hour = hourOfDay < 10 ? ("0" + hourOfDay) : String.valueOf(hourOfDay);
								String minute = minuteOfHour < 10 ? ("0" + minuteOfHour) : String.valueOf(minuteOfHour);
								stopTimeStr = String.format(TIME_FORMAT, hour, minute);
								textStopTime.setText(stopTimeStr);
					}
				};
				TimePickerDialog tsd = new TimePickerDialog(context, timeSetListener, hourOfDay, minuteOfHour, false);
				tsd.show();
			}
		});
	}
	
	// methods--------------------------------------------------------------
	public String getSchedule() {
		// Returns the latest picks even if the schedule has not been saved.
		return String.format(SCHEDULE_FORMAT, startTimeStr, stopTimeStr);
	}
}
