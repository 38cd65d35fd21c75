package com.ralvevex.app3885.recycler.util;

import android.view.View;
import android.widget.TextView;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.model.history.appointment.appointmentmodel.AppointmentModel;

public class AppointmentDeclineHelper {
	
	/**
	 * Passing 0 to setBackgroundResource removes the background, which the canceled and completed
	 * states rely on.
	 */
	private static final int NO_DRAWABLE_RES = 0;
	
	/**
	 * Every handled status sets background, listener, color and text, so nothing from an earlier
	 * state survives; a status with no case leaves the button untouched.
	 */
	public static void initDeclineButtonBlueberry(TextView declineButton, AppointmentModel model, View.OnClickListener declineListener) {
		switch (model.getStatus()) {
			case BOOKED:
				initButton(declineButton, R.drawable.grey_button, declineListener,
						R.color.appointment_status_booked_blueberry, R.string.DECLINE);
				break;
			case CANCELED:
				// A null listener drops any decline handler set earlier, so tapping a canceled
				// appointment does nothing.
				initButton(declineButton, NO_DRAWABLE_RES, null,
						R.color.appointment_status_canceled_blueberry, R.string.CANCELED);
				break;
			case COMPLETED:
				initButton(declineButton, NO_DRAWABLE_RES, null,
						R.color.appointment_status_completed_blueberry, R.string.COMPLETED);
		}
	}
	
	private static void initButton(TextView declineButton, int backDrawableRes, View.OnClickListener listener,
			int textColorRes, int textRes) {
		declineButton.setBackgroundResource(backDrawableRes);
		declineButton.setOnClickListener(listener);
		declineButton.setTextColor(declineButton.getResources().getColor(textColorRes));
		declineButton.setText(textRes);
	}

	public static void initDeclineButtonSubstance(TextView declineButton, AppointmentModel model, View.OnClickListener declineListener) {
		switch (model.getStatus()) {
			case BOOKED:
				AppointmentDeclineHelper.initButton(declineButton, R.drawable.round_decline_button_substance, declineListener,
						R.color.appointment_status_booked_substance, R.string.DECLINE);
				break;
			case CANCELED:
				AppointmentDeclineHelper.initButton(declineButton, NO_DRAWABLE_RES, null,
						R.color.appointment_status_canceled_substance, R.string.CANCELED);
				declineButton.setPadding(0, 0, 0, 0);
				break;
			case COMPLETED:
				AppointmentDeclineHelper.initButton(declineButton, NO_DRAWABLE_RES, null,
						R.color.appointment_status_completed_substance, R.string.COMPLETED);
				declineButton.setPadding(0, 0, 0, 0);
		}
	}
}
