/*
 * A ListView adapter for DBItem rows. mDisplayedValues is the caller's own list. The constructor
 * copies it into mOriginalValues, and filter clears and refills the caller's list from that copy,
 * then refreshes the view. The type code picks the behaviour: "CHE" filters on item name and opens
 * ChemicalDataDetail on tap; any other code filters on city and opens ShowDBDetail.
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

import java.util.ArrayList;
import java.util.Locale;

public class DataBaseAdapter extends BaseAdapter{
    private LayoutInflater inflater = null;
    /**
     * mDisplayedValues is the caller's list and is what gets shown. mOriginalValues is a private
     * copy of all items that filter searches.
     */
    private ArrayList<DBItem> mOriginalValues,mDisplayedValues;
    Context context;
    /**
     * Decides which detail screen a tap opens, and is forwarded to it as the "DbType" extra.
     */
    String DbTypeAd;
    public DataBaseAdapter(Activity activity, String DbType , ArrayList<DBItem> items) {
        this.context = activity;
        this.DbTypeAd = DbType;
        this.mDisplayedValues = items;
        // The copy is taken once here. Items added to the caller's list later are not in it and
        // disappear on the next filter call.
        this.mOriginalValues = new ArrayList<DBItem>();
        mOriginalValues.addAll(mDisplayedValues);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public int getCount() {
        return mDisplayedValues.size();
    }

    /**
     * Returns the position, not the DBItem; code that needs the entry must index mDisplayedValues.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView tv, tv1, tv2, tv3;
    }

    /**
     * A new row is inflated on every call. convertView is not reused and the Holder lives only for
     * this call.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder = new Holder();
        final View rowView;
        rowView = inflater.inflate(R.layout.database_list_row, null);
        holder.tv = (TextView) rowView.findViewById(R.id.databaseTitle);
        holder.tv1 = (TextView) rowView.findViewById(R.id.area);
        holder.tv2 = (TextView) rowView.findViewById(R.id.Phone1);
        holder.tv3 = (TextView) rowView.findViewById(R.id.Phone2);

        // Positions index the filtered list, so a row tapped after filtering refers to the entry
        // shown, not to the full list.
        final DBItem item = mDisplayedValues.get(position);

        // Set the results into TextView
        holder.tv.setText(item.getItemName());
        holder.tv1.setText(item.getAreaName());
        holder.tv2.setText(item.getphone1());
        holder.tv3.setText(item.getphone2());

        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent;
                    // Only the exact code "CHE" selects the chemical screen.
                    if(DbTypeAd.equals("CHE")) {
                         intent = new Intent(parent.getContext(), ChemicalDataDetail.class);
                    }else{
                         intent = new Intent(parent.getContext(), ShowDBDetail.class);
                    }
                    intent.putExtra("DbType", DbTypeAd);
                    // The id gets "-BR" appended: "42" is sent as "42-BR".
                    intent.putExtra("Id", item.getId() + "-BR");
                    parent.getContext().startActivity(intent);
                } catch (Exception e) {}
            }
        });
        return rowView;
    }

    // Filter Class
    public void filter(String charText,String TypeDB) {
        // The query is lower-cased, and each candidate is lower-cased too, so matching ignores
        // case. For example, "AC" matches a name containing "ac".
        charText = charText.toLowerCase(Locale.getDefault());
        mDisplayedValues.clear();
        // An empty query restores every entry from the copy.
        if (charText.length() == 0) {
            mDisplayedValues.addAll(mOriginalValues);
        } else {
            for (DBItem wp : mOriginalValues) {
                if(TypeDB.equals("CHE")) {
                    if (wp.getItemName().toLowerCase().contains(charText)) {
                        mDisplayedValues.add(wp);
                    }
                }else{
                    // Types other than "CHE" match on the city text rather than the item name.
                    if (wp.getcity().toLowerCase().contains(charText)) {
                        mDisplayedValues.add(wp);
                    }
                }
            }
        }
        // Needed after the list changes in place, so the ListView redraws with the new count.
        notifyDataSetChanged();
    }

}
