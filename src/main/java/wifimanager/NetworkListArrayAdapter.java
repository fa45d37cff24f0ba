/*
 * Shows network names in a ListView with each name's distance, nearest first. The constructor
 * sorts the supplied list by the strings in MainActivity.distanceMap, keeps it as data, and
 * records each name's sorted index in mIdMap. getItemId returns that index as a stable id, and
 * getView fills a recycled row from data and the same map. Names absent from the map sort last and
 * display as 0m.
 */
package wifimanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennora.wifimanager.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

//adapter for viewing the information in listview

public class NetworkListArrayAdapter extends ArrayAdapter<String> {

	 /**
	  * Maps each name to its sorted position; for a name listed twice, the later index overwrites
	  * the earlier one.
	  */
	 HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();
	 List<String> data=null;
	 private double mLat, mLong;
	 private int dist;
	 
	 /**
	  * Holds one row and looks up its two TextViews on first use, so a recycled row skips
	  * findViewById after that.
	  */
	 private class ViewHolder {
	        private View row;
	        
	        private TextView mainText=null;
	        private TextView distanceText=null;
	         
	        public ViewHolder(View row) {
	            this.row = row;
	        }//viewholder
	         
	        public TextView getMainText() {
	            if (mainText == null) {
	                mainText = (TextView) row.findViewById(R.id.list_text);
	            }
	            return mainText;
	        }
	         
	        public TextView getDistanceText() {
	            if (distanceText == null) {
	                distanceText = (TextView) row.findViewById(R.id.list_distance);
	            }
	            return distanceText;
	        }
	         
	    }//class viewholder
	
	public NetworkListArrayAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		
		super(context, textViewResourceId, objects);
		
		// Sorts the caller's list in place, nearest first, using distance strings from
		// MainActivity.distanceMap, networks with no distance last. A value like "120m" has its last
		// character dropped and parses to 120.
		Collections.sort(objects,new Comparator<String>(){
		
		    @Override
		    public int compare(String first, String second) {
		    	
		    	int one;
		    	int two;
		    	// Networks with no distance come after those with one, in their list order.
		    	if(MainActivity.distanceMap.containsKey(first) && MainActivity.distanceMap.containsKey(second) ) {//comparing to see which one is nearer
		        	System.out.println(first+second);
		        	System.out.println(""+Integer.parseInt(MainActivity.distanceMap.get(first).substring(0, MainActivity.distanceMap.get(first).length()-1)));
		        	System.out.println(""+MainActivity.distanceMap.get(second));
		        	
		        	one = Integer.parseInt(MainActivity.distanceMap.get(first).substring(0, MainActivity.distanceMap.get(first).length()-1));
		        	two = Integer.parseInt(MainActivity.distanceMap.get(second).substring(0, MainActivity.distanceMap.get(second).length()-1));
		        	// For "45m" and "300m" this returns 45 - 300 = -255, placing the first name
		        	// ahead.
		        	return one-two;
		    	}
		    	// When only the first name has a distance this is 0 - 1 = -1, so it sorts earlier;
		    	// when neither has one it is 0.
		    	return (MainActivity.distanceMap.containsKey(first) ? 0 : 1) - (MainActivity.distanceMap.containsKey(second) ? 0 : 1);
		    }
		
		});
		
		// Kept after sorting so the positions getView reads match the order the ids in mIdMap were
		// built from.
		data=objects;
	    for (int i = 0; i < objects.size(); ++i) {
	        mIdMap.put(objects.get(i), i);
	    }
	    
	    
	}
	@Override
	public long getItemId(int position) {
	    String item = getItem(position);
	    return mIdMap.get(item);
	}

	@Override
	public boolean hasStableIds() {
	    return true;
	}
	      
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	     
	    ViewHolder holder;
	     
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     
	    // A new row gets a ViewHolder stored as its tag; a recycled row reuses the holder attached
	    // when it was first inflated.
	    if (convertView == null) {
	        convertView = inflater.inflate(R.layout.list_networks, null, false);
	        holder = new ViewHolder(convertView);
	        convertView.setTag(holder);
	    } //if
	    else {
	        holder = (ViewHolder) convertView.getTag();
	    } //else
	         
	     holder.getMainText().setText(data.get(position));
	     
	     //setting amount of distance
	     if(MainActivity.distanceMap.containsKey(data.get(position))) {
	    	 holder.getDistanceText().setText(String.valueOf(MainActivity.distanceMap.get(data.get(position))));
	    }	
	     else {
	    	 holder.getDistanceText().setText("0m");
	     }

	     return convertView;
	}//getView
	
}
