/*
 * Counts down a parking meter for ParkingAssistantActivity. On each tick it writes the remaining
 * time as H:MM:SS onto a button. When time runs out, it resets the activity's status text and
 * action button. The context passed in must be a ParkingAssistantActivity, because the timer
 * writes that activity's public fields directly.
 */
package app.dealer.data;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.ralvolor.dealerapp.pro.ui.ParkingAssistantActivity;

import app.util.StringUtils;

public class MeterCountdownTimer extends CountDownTimer {
    public Button countdownButton;
    public ParkingAssistantActivity activity;

    public MeterCountdownTimer(Context context, long millisInFuture, long countDownInterval, View view1, View view2) {
        super(millisInFuture, countDownInterval);
        this.countdownButton = (Button) view1;
        Button button = (Button) view2;
        this.activity = (ParkingAssistantActivity) context;
    }

    @Override
    public void onFinish() {
        this.activity.statusText.setText(Html.fromHtml(this.activity.statusHtml));
        this.activity.actionButton.setText(this.activity.buildActionText());
        this.activity.actionButton.setEnabled(false);
        this.activity.actionButton.setAlpha(1.0f);
        // Records on the activity that no meter time is left.
        this.activity.remainingTime = 0;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as 1:02:05. Hours
        // wrap at 24, so a full day or more loses whole days.
        int seconds = (int) (millisUntilFinished / 1000) % 60;
        int minutes = (int) ((millisUntilFinished / 60000) % 60);
        int hours = (int) ((millisUntilFinished / 3600000) % 24);
        StringBuilder sb = new StringBuilder();
        sb.append(hours);
        sb.append(":");
        StringBuilder sb2 = new StringBuilder();
        sb2.append(sb.toString());
        // Minutes and seconds are padded to two digits; hours are not.
        if (minutes >= 10) {
            sb2.append(minutes + ":");
        } else {
            sb2.append("0" + minutes + ":");
        }
        if (seconds >= 10) {
            sb2.append(seconds);
        } else {
            sb2.append("0" + seconds);
        }
        this.countdownButton.setText(Html.fromHtml(StringUtils.newBuilder("<big>").append(sb2.toString()).append("</big><br/><small>Meter Time Left</small>").toString()));
    }
}
