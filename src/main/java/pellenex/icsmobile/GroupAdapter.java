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
 * The six lists are parallel and indexed by row position. The size of ids sets the row count,
 * so every other list must be at least that long.
 */
public class GroupAdapter extends BaseAdapter {

    List<String> ids;
    List<String> names;
    List<String> areas;
    List<String> phone1s;
    List<String> phone2s;
    List<String > langIds;

    Context context;
    private LayoutInflater inflater = null;

    public GroupAdapter(Activity mainActivity, List<String> ids,List<String> names,List<String> areas,List<String> phone1s,List<String> phone2s,List<String> langIds) {

        this.ids = ids;
        this.names = names;
        this.areas = areas;
        this.phone1s = phone1s;
        this.phone2s= phone2s;
        this.langIds= langIds;
        context = mainActivity;
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ids.size();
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


        // names to phone2s fill the four text views. ids itself only sets the count.
        holder.tv.setText(names.get(position));
        holder.tv1.setText("Area:"+areas.get(position));
        holder.tv2.setText(phone1s.get(position));
        holder.tv3.setText(phone2s.get(position));

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try

                {
                    Intent myIntent = new Intent(parent.getContext(), ShowDBMap.class);
                    // The langIds value with "-BR" appended is passed to ShowDBMap as "langId".
                    // Any exception while starting it is swallowed, so a failed tap does nothing.
                    myIntent.putExtra("langId", langIds.get(position)+ "-BR");
                    parent.getContext().startActivity(myIntent);
                }
                catch(Exception e){}
            }
        });

        return rowView;
    }

}
