package com.syvalia.dio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;

/**
 * Posts the "You can fishing now!" notification on every broadcast it receives, unless
 * push_service.cfg turns it off.
 */
public class FishNotify extends BroadcastReceiver {
	String result;
	Calendar cal;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.w("FishNotify", "onReceive Call");
		try {
			// A missing or unreadable file counts as "Y", so notifications stay on by default.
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
		
		
							
		// Only the exact text "Y" enables posting. Any other content, even "Y" with a trailing
		// newline, disables it.
		if (result.equals("Y"))
		{
			Log.w("FishNotify", "NotifyRegister Call");
			// 가져온 값으로 getSystemService(NOTIFICATION_SERVICE) 생성
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// 아이콘,메세지,발생할 시간을 지정해서 Notification Object생성
			Notification notification = new Notification(R.drawable.app_icon, "Ocean Day",
					System.currentTimeMillis());
			// Notification 의 flag을 Set 해준다.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// 알림발생시 App 을 실행하기 위해서 Intent 을 만들어 PendingIntent 을 전달한다.
			Intent intenttoActivity = new Intent(context,
					UnityPlayerNativeActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intenttoActivity, 0);
			// notification 클릭시 발생할 PendingIntent 을 지정한다
			notification.setLatestEventInfo(context, "Ocean Day",
					"You can fishing now!", pendingIntent);
			// A new Notification starts at 0, so this is always 1. Id 0 replaces any earlier
			// notification from either receiver.
			notification.number = notification.number + 1;
			// 설정한 flags 대로 알림을 전달한다.
			notificationManager.notify(0, notification);
		}

	}
}
