/*
 * Supplies the rows of a file picker list. Each row shows one FileSelectItem: an icon picked from
 * the item's image tag, plus the item's name, data and date text. The list handed to the
 * constructor is kept and read directly by getItem and getView, so changes to that list show up on
 * the next redraw.
 */
package com.jz.racun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FileSelectArrayAdapter extends ArrayAdapter<FileSelectItem> {

	Context context;
	int id;
	List<FileSelectItem> items;
	
	public FileSelectArrayAdapter(Context context, int viewid,
			List<FileSelectItem> objects) {
		super(context, viewid, objects);
		this.context = context;
		this.id = viewid;
		this.items = objects;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public FileSelectItem getItem(int i)
    {
		 // Reads the list kept by this class rather than the superclass's storage, so both methods
		 // see the same entries.
		 return items.get(i);
    }
	
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        // A recycled row is reused as it is and filled again below; a new row is inflated from the
        // layout id given to the constructor only when there is nothing to recycle.
        View view = convertView;
        if ( view == null )
        {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(id, null);
        }
           final FileSelectItem o = items.get(position);
             if (o != null)
            {
                    TextView t1 = (TextView) view.findViewById(R.id.TextView01);
                    TextView t2 = (TextView) view.findViewById(R.id.TextView02);
                    TextView t3 = (TextView) view.findViewById(R.id.TextViewDate);
                    ImageView imageIcon = (ImageView) view.findViewById(R.id.fd_Icon1);
                    // The tag is compared ignoring case. Any value other than the two directory
                    // tags, FILE_ICON included, falls through to the file icon.
                    if (o.getImage().equalsIgnoreCase(FileSelectCommon.DIRECTORY_ICON)) {
                    	imageIcon.setImageResource(R.drawable.ic_folder);
                    } else if (o.getImage().equalsIgnoreCase(FileSelectCommon.DIRECTORY_UP))
                    {
                    	imageIcon.setImageResource(R.drawable.ic_folderup);
                    } else {
                    	imageIcon.setImageResource(R.drawable.ic_file);
                    }

                    // Each text view is set only if the layout contains it, so a row layout
                    // without the second or date view still works.
                    if(t1!=null) {
                            t1.setText(o.getName());
                    }
                    if(t2!=null) {
                            t2.setText(o.getData());
                    }
                    if (t3!=null) {
                    	t3.setText(o.getDate());
                    }
            }
            return view;
    }

}
