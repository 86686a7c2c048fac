/*
 * Shows every stored device log message in a single TextView. All messages are loaded through the
 * DAO instance and joined one line per message: the activity value, a dash, then the formatted
 * device date.
 */
package com.alteren.osmobile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alteren.osmobile.model.DeviceLogMessage;
import com.alteren.osmobile.persistence.DeviceLogMessageDAO;

import java.text.SimpleDateFormat;
import java.util.List;

public class DeviceLogMessageList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_log_message_item);

        // Formats each device date as day, month number, year and time.
        SimpleDateFormat formatDate = new SimpleDateFormat("dd-M-yyyy hh:mm:ss");

        TextView textView = (TextView) findViewById(R.id.text_view_log);

        DeviceLogMessageDAO dao = DeviceLogMessageDAO.getInstance(DeviceLogMessageList.this);

        List<DeviceLogMessage> messages = dao.getAllElements();

        StringBuilder builder = new StringBuilder();

        // An empty result leaves the text view empty; every line ends with a newline, including
        // the last.
        for (DeviceLogMessage message : messages) {
            builder.append(message.getActivityValue());
            builder.append(" - ");
            builder.append(formatDate.format(message.getDeviceDate()));
            builder.append("\n");
        }

        textView.setText(builder.toString());
    }




}
