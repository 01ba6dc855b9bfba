/*
 * Shows an event's title, times and status from intent extras and lets the user choose when to be
 * reminded. Times arrive in dateTimeFormat, are shown in shortDateFormat, and the picker starts at
 * the start time. Saving checks that the picked time is not later than the start, records the id
 * with ReminderManager, then schedules a push to this device's installation at that time. The
 * screen closes once the push call reports back, whether it succeeded or failed.
 */
package me.soldato.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.SendCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.soldato.R;
import me.soldato.util.ActivityState;
import me.soldato.util.App;
import me.soldato.util.ReminderManager;
import me.soldato.util.ToastUtil;
import me.soldato.widget.DateTimePicker;

public class ReminderActivity extends BaseActivity {

    private final int requestCode = 101;
    private final int statusPending = 0;
    private final int statusDone = 1;
    private String reminderId;
    private String reminderTitle;
    private String startTimeText;
    private String endTimeText;
    private String enrollTimeText;
    private String remindDateText;
    private int status;
    private DateTimePicker timePicker;
    private Date startDate;
    private Date endDate;
    private Date remindDate;
    /**
     * Parses the incoming start and end texts; the pattern includes the weekday (E), so input
     * without it fails to parse.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd E HH:mm");
    /**
     * Display format for start and end: month/day and 24-hour time, without year or weekday.
     */
    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd HH:mm");
    /**
     * A message with what 0 shows a calendar failure toast and what 1 a success toast; any other
     * value is ignored.
     */
    public Handler messageHandler;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.text_reminder_title)
    TextView textReminderTitle;

    @BindView(R.id.text_reminder_start_time)
    TextView textReminderStartTime;

    @BindView(R.id.text_reminder_end_time)
    TextView textReminderEndTime;

    @BindView(R.id.text_reminder_enroll_time)
    TextView textReminderEnrollTime;

    @BindView(R.id.text_reminder_status)
    TextView textReminderStatus;

    @BindView(R.id.text_reminder_remind_date)
    TextView textReminderRemindDate;

    @BindView(R.id.picker_reminder)
    View viewTimePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_reminder;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        ToastUtil.showToast("添加提醒失败，请检查系统日历功能是否正常");
                        break;
                    case 1:
                        ToastUtil.showToast("添加提醒成功");
                        break;
                    default:
                        break;
                }
            }
        };
        reminderId = getIntent().getStringExtra("EXTRA_ACT_ID");
        reminderTitle = getIntent().getStringExtra("EXTRA_REMINDER_TITLE");
        startTimeText = getIntent().getStringExtra("EXTRA_START_TIME");
        endTimeText = getIntent().getStringExtra("EXTRA_END_TIME");
        // Captured before startTimeText is reformatted, so the remind-date label first shows the
        // start time in the long incoming format.
        remindDateText = startTimeText;
        enrollTimeText = getIntent().getStringExtra("EXTRA_ENROLL_TIME");
        status = getIntent().getIntExtra("EXTRA_STATUS", 0);
        // If either text fails to parse or is missing, both dates fall back to now. A bad end time
        // alone therefore also resets the start.
        try{
            startDate = dateTimeFormat.parse(startTimeText);
            endDate = dateTimeFormat.parse(endTimeText);
        } catch (Exception e){
            startDate = new Date();
            endDate = new Date();
        }
        // With no choice made, the reminder time equals the start time.
        remindDate = startDate;
        startTimeText = shortDateFormat.format(startDate);
        endTimeText = shortDateFormat.format(endDate);
        setupMenu();
        fillFields();
        setupTimePicker();
    }

    private void setupMenu(){
        MenuItem submit = toolbar.getMenu().add(null);
        submit.setTitle(R.string.add_reminder_save);
        submit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                remindDate = timePicker.getDate();
                // The check is strict: a reminder exactly at the start is allowed, one minute
                // after is rejected, and the rejected choice is not saved.
                if(remindDate.getTime() > startDate.getTime()){
                    Toast.makeText(ReminderActivity.this ,"提醒时间不能设置在活动开始时间之后，请重新设置！", Toast.LENGTH_SHORT).show();
                    return false;
                }
                ReminderManager reminderManager = new ReminderManager();
                // The id is recorded before the push is sent, so it stays recorded even if the
                // push then fails.
                reminderManager.addReminder(reminderId);
                pushReminder();
                return true;
            }
        });
        submit.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbarTitle.setText(R.string.add_reminder);
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    private void fillFields(){
        textReminderTitle.setText(reminderTitle);
        textReminderStartTime.setText(startTimeText);
        textReminderEndTime.setText(endTimeText);
        textReminderEnrollTime.setText(enrollTimeText);
        showStatus(status);
        textReminderRemindDate.setText(remindDateText);
    }

    private void showStatus(int status){
        // ActivityState turns the status code into a string resource for the text and a color
        // resource for the badge.
        ActivityState state = new ActivityState(status);
        int text = state.getText();
        int color = state.getColor();
        textReminderStatus.setText(text);
        setStatusColor(textReminderStatus, textReminderStatus.getResources().getColor(color));
    }

    private void setStatusColor(TextView view, int color){
        // The cast requires the status view's background to be a GradientDrawable; setting its
        // color tints the badge.
        GradientDrawable gradientDrawable= (GradientDrawable) view.getBackground();
        gradientDrawable.setColor(color);
    }

    private void setupTimePicker(){
        // The picker wraps the bound picker view, starts at the start date, scrolls cyclically and
        // is handed the remind-date label.
        timePicker = new DateTimePicker(viewTimePicker);
        timePicker.setDate(startDate);
        timePicker.setCyclic(true);
        timePicker.bindTextView(textReminderRemindDate);
    }

    private void pushReminder(){
        AVPush cuePush = new AVPush();
        AVQuery<AVInstallation> query = AVInstallation.getQuery();
        // The query matches only the installation whose id equals this app's, so the push targets
        // just this device.
        query.whereEqualTo("installationId", ((App) App.getContext()).getInstallationId());
        cuePush.setQuery(query);
        // Delivery is scheduled for the picked reminder time, not sent at once.
        cuePush.setPushDate(remindDate);
        cuePush.setMessage("活动提醒: " + reminderTitle);
        cuePush.setPushToAndroid(true);
        cuePush.sendInBackground(new SendCallback() {
            @Override
            public void done(AVException e) {
                String message;
                if (e == null) {
                    message = "添加提醒成功";
                } else {
                    message = e.getMessage();
                }
                ToastUtil.showToast(message);
                finish();
            }
        });
    }

    private void onBackClick(View view){
        finish();
    }
}
