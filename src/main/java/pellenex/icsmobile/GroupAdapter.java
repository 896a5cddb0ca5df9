package pellenex.icsmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The six lists are parallel and indexed by row position. The size of result sets the row count,
 * so every other list must be at least that long.
 */
public class GroupAdapter extends BaseAdapter {

    List<String> result;
    List<String> result1;
    List<String> result2;
    List<String> result3;
    List<String> result4;
    List<String > result5;

    Context context;
    private LayoutInflater inflater = null;

    public GroupAdapter(Activity mainActivity, List<String> resultp,List<String> resultp1,List<String> resultp2,List<String> resultp3,List<String> resultp4,List<String> resultp5) {

        result = resultp;
        result1 = resultp1;
        result2 = resultp2;
        result3 = resultp3;
        result4= resultp4;
        result5= resultp5;
        context = mainActivity;
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        // The item and its id are both just the row position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder
    {
        TextView tv;
        TextView tv1;
        TextView tv2;
        TextView tv3;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so Holder only groups
        // the views of this row.
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.database_list_row, null);
        holder.tv=(TextView) rowView.findViewById(R.id.databaseTitle);
        holder.tv1=(TextView) rowView.findViewById(R.id.area);
        holder.tv2=(TextView) rowView.findViewById(R.id.Phone1);
        holder.tv3=(TextView) rowView.findViewById(R.id.Phone2);


        // result1 to result4 fill the four text views. result itself only sets the count.
        holder.tv.setText(result1.get(position));
        holder.tv1.setText("Area:"+result2.get(position));
        holder.tv2.setText(result3.get(position));
        holder.tv3.setText(result4.get(position));

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try

                {
                    Intent myIntent = new Intent(parent.getContext(), ShowDBMap.class);
                    // The result5 value with "-BR" appended is passed to ShowDBMap as "langId".
                    // Any exception while starting it is swallowed, so a failed tap does nothing.
                    myIntent.putExtra("langId", result5.get(position)+ "-BR");
                    parent.getContext().startActivity(myIntent);
                }
                catch(Exception e){}
            }
        });

        return rowView;
    }

}
