package com.syvalia.dio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;

/**
 * Same opt-out file as FishNotify, but it posts only when the broadcast arrives at 12:00 or 18:00
 * local time.
 */
public class NotificationReceiver extends BroadcastReceiver {
	String result;
	Calendar cal;
	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			// A missing or unreadable file counts as "Y". Any content other than exactly "Y"
			// disables posting.
			FileInputStream f = context.openFileInput("push_service.cfg");
			byte[] d = new byte[f.available()];
			while (f.read(d) > 0) {

			}
			f.close();
			result = new String(d);

		} catch (FileNotFoundException e) {
			result = "Y";
		}
		catch(Exception e)
		{
			result = "Y";	
		}
		// The match is to the minute, so a broadcast at 12:01 posts nothing. HOUR 6 with PM means
		// 18:00.
		long now = System.currentTimeMillis();
		cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		
		// 12:00 PM 또는 6:00 PM 에만 알림
		if (result.equals("Y") && (cal.get(Calendar.HOUR_OF_DAY) == 12 && cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.AM_PM) == Calendar.PM  || cal.get(Calendar.HOUR) == 6 && cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.AM_PM) == Calendar.PM )){
			// 가져온 값으로 getSystemService(NOTIFICATION_SERVICE) 생성
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// 아이콘,메세지,발생할 시간을 지정해서 Notification Object생성
			Notification notification = new Notification(R.drawable.app_icon, "Now! Play Ocean Day",
					System.currentTimeMillis());
			// Notification 의 flag을 Set 해준다.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// 알림발생시 App 을 실행하기 위해서 Intent 을 만들어 PendingIntent 을 전달한다.
			Intent intenttoActivity = new Intent(context,
					UnityPlayerNativeActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intenttoActivity, 0);
			// notification 클릭시 발생할 PendingIntent 을 지정한다
			notification.setLatestEventInfo(context, "Ocen Day",
					"We waiting for you.", pendingIntent);
			// Always 1. Id 0 also replaces a FishNotify notification.
			notification.number = notification.number + 1;
			// 설정한 flags 대로 알림을 전달한다.
			notificationManager.notify(0, notification);
		}

	}
}
