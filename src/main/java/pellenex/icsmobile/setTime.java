package pellenex.icsmobile;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Wires a time picker to a field: a tap on the field, or focus, opens a 24-hour TimePickerDialog
 * set to now, and the time chosen is written into the field as HH:mm. The constructor does all the
 * wiring, since the caller keeps no reference.
 */
public class setTime implements View.OnClickListener, View.OnFocusChangeListener, TimePickerDialog.OnTimeSetListener {
    private final EditText editText;
    private final Context ctx;

    public setTime(EditText editText, Context ctx) {
        this.editText = editText;
        this.ctx = ctx;
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(ctx, this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            onClick(v);
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar chosen = Calendar.getInstance();
        chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
        chosen.set(Calendar.MINUTE, minute);
        editText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(chosen.getTime()));
    }
}
