/*
 * Shows and edits a service schedule held as one string of two times joined by '~'. initView reads
 * the stored value from AppPreferences, splits it into startTime and stopTime and shows each in a
 * text view. Clicking a view parses its current time, opens a TimePickerDialog and writes the
 * zero-padded choice back to the field and the view. getSchedule joins the two fields again and
 * stores nothing, so the caller has to save the result.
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
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

/**
 * 설정된 서비스 시간을 표시하는 화면 구성 View 클래스
 * 
 *
 */
public class ScheduleView2 extends LinearLayout
{
	/** application context */
	private Context context = null;
	private TextView startTimeView = null;
	private TextView stopTimeView = null;
	/**
	 * Both times are kept as "HH:mm" text and reparsed on each click, so whatever onTimeSet last
	 * wrote is where the next dialog starts.
	 */
	private String startTime = null;
	private String stopTime = null;
	
	public ScheduleView2 (Context context) {
		super(context);
		this.context = context;
		initView();
		
	} // end ScheduleView2()
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_service_schedule, this, true);
		
		String schedule = AppPreferences.getSharedInstance(context).getServiceSchedule();
		// StringTokenizer skips empty tokens, so a value such as "~18:00" makes the second
		// nextToken throw NoSuchElementException; any third part is ignored.
		StringTokenizer tokenizer = new StringTokenizer(schedule, "~");
		startTime = tokenizer.nextToken();
		stopTime = tokenizer.nextToken();
		
		startTimeView = (TextView)findViewById(R.id.textStartTime);
		stopTimeView = (TextView)findViewById(R.id.textStopTime);
		startTimeView.setText(startTime);
		stopTimeView.setText(stopTime);
		
		startTimeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				StringTokenizer tokenizer = new StringTokenizer(startTime, ":");
				// For "09:30" this gives hour 9 and minute 30; a non-numeric part throws
				// NumberFormatException.
				int hour = Integer.parseInt(tokenizer.nextToken());
				int minute = Integer.parseInt(tokenizer.nextToken());
				TimePickerDialog.OnTimeSetListener timeSetLisnter = 
						new TimePickerDialog.OnTimeSetListener() {
							
							@Override
							public void onTimeSet(TimePicker tp, int hour, int minute) {
								String hourStr = "";
								// Pads to two digits to keep the "HH:mm" form, e.g. hour 7 and
								// minute 5 become "07:05".
								if (hour < 10) {
									hourStr = "0" + hour;
								} else { 
									hourStr = String.valueOf(hour);
								} // end if
								
								String minuteStr = "";
								if (minute < 10) {
									minuteStr = "0" + minute;
								} else { 
									minuteStr = String.valueOf(minute);
								} // end if
									
								startTime = String.format("%s:%s", hourStr, minuteStr);
								startTimeView.setText(startTime);
							} // end onTimeSet()
							
				}; // end TimePickerDialog.OnTimeSetListener
				
				// The false argument asks for a 12-hour picker, but onTimeSet still receives the
				// hour as 0 to 23, so the stored text stays 24-hour.
				TimePickerDialog dialog = new TimePickerDialog(context, 
						timeSetLisnter, hour, minute, false);
				dialog.show();
			} // end onClick()
			
		}); // end OnClickListener
		
		stopTimeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				StringTokenizer tokenizer = new StringTokenizer(stopTime, ":");
				int hour = Integer.parseInt(tokenizer.nextToken());
				int minute = Integer.parseInt(tokenizer.nextToken());
				
				TimePickerDialog.OnTimeSetListener timeSetLisnter = 
						new TimePickerDialog.OnTimeSetListener() {
							
							@Override
							public void onTimeSet(TimePicker tp, int hour, int minute) {
								String hourStr = "";
								if (hour < 10) {
									hourStr = "0" + hour;
								} else { 
									hourStr = String.valueOf(hour);
								} // end if
								
								String minuteStr = "";
								if (minute < 10) {
									minuteStr = "0" + minute;
								} else { 
									minuteStr = String.valueOf(minute);
								} // end if
									
								stopTime = String.format("%s:%s", hourStr, minuteStr);
								stopTimeView.setText(stopTime);
								
							} // end onTimeSet()
							
				}; // end TimePickerDialog.OnTimeSetListener
				
				TimePickerDialog dialog = new TimePickerDialog(context, timeSetLisnter, 
						hour, minute, false);
				dialog.show();
			} // end onClick()
			
		}); // end OnClickListener
	} // end initView()
	
	public String getSchedule() {
		// For start "09:00" and stop "18:30" this returns "09:00~18:30", the same form initView
		// splits.
		return String.format("%s~%s", startTime, stopTime); 
	} // end getSchedule()

} // end class ScheduleView2
