/*
 * Builds one list row per entry in ids, showing the title at the same position, and turns a tap on
 * a row into the start of another screen. ids and titles are parallel lists: getCount uses
 * ids.size() while getView reads titles.get(position), so titles needs at least as many entries as
 * ids. On a tap the row's id, with "-BN" appended, goes out as the "catId" extra, and upType picks
 * the target: FormIncidentReport for "REP", CloseIncident for "CLS", and uploadphoto for anything
 * else.
 */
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

public class IncidentLVAdapter extends BaseAdapter
{

    Context context;
    List<String> ids;
    List<String> titles;
    String upType;
    private LayoutInflater inflater = null;
    public IncidentLVAdapter(Activity mainActivity,List<String> ids,List<String> titles,String lupType)
    {
        this.ids=ids;
        this.titles=titles;
        context=mainActivity;
        upType=lupType;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the title at that position.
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
    }
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Holder holder=new Holder();
        View rowView;
        // A fresh row is inflated on every call, and convertView is not reused.
        rowView = inflater.inflate(R.layout.incident_list_row, null);
        holder.tv=(TextView) rowView.findViewById(R.id.incidentTitle);
        holder.tv.setText(titles.get(position));

        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(upType.equals("REP")){
                    Intent in = new Intent(parent.getContext(), FormIncidentReport.class);
                    // Example: an id of "12" is sent as catId "12-BN".
                    in.putExtra("catId", ids.get(position)+"-BN");
                    parent.getContext().startActivity(in);
                }else if(upType.equals("CLS")){
                    Intent in = new Intent(parent.getContext(), CloseIncident.class);
                    in.putExtra("catId", ids.get(position)+"-BN");
                    parent.getContext().startActivity(in);
                }else{
                    // Any other upType, such as "PIC", reaches this branch and is forwarded as
                    // uploadType.
                    Intent in = new Intent(parent.getContext(), uploadphoto.class);
                    in.putExtra("catId", ids.get(position)+"-BN");
                    in.putExtra("uploadType", upType);
                    parent.getContext().startActivity(in);
                }
            }
        });

        return rowView;
    }



}
