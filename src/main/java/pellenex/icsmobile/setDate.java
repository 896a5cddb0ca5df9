package pellenex.icsmobile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Wires a date picker to a field: a tap on the field, or focus, opens a DatePickerDialog set to
 * today, and the date chosen is written into the field as yyyy-MM-dd. The constructor does all the
 * wiring, since the caller keeps no reference.
 */
public class setDate implements View.OnClickListener, View.OnFocusChangeListener, DatePickerDialog.OnDateSetListener {
    private final EditText editText;
    private final Context ctx;

    public setDate(EditText editText, Context ctx) {
        this.editText = editText;
        this.ctx = ctx;
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(ctx, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            onClick(v);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar chosen = Calendar.getInstance();
        chosen.set(year, monthOfYear, dayOfMonth);
        editText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(chosen.getTime()));
    }
}
