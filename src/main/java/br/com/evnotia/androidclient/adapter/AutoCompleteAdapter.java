package br.com.evnotia.androidclient.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import br.com.evnotia.androidclient.bean.google.places.Places;
import br.com.evnotia.androidclient.bean.google.places.Prediction;
import br.com.evnotia.androidclient.bean.google.places.Term;
import br.com.evnotia.androidclient.service.google.places.PlacesService;

import java.util.ArrayList;

import org.springframework.util.CollectionUtils;

/**
 * Suggestions come from PlacesService instead of the adapter's own array; resultList and mPlaces
 * are both replaced on every filter pass.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
	
	private ArrayList<String> resultList;
	private PlacesService mPlacesService;
	private Places mPlaces;

	public AutoCompleteAdapter(Context context, int textViewResourceId,
			PlacesService placesService) {
		super(context, textViewResourceId);
		mPlacesService = placesService;
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public String getItem(int index) {
		return resultList.get(index);
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				if (constraint != null) {
					// performFiltering runs on the Filter's worker thread, so the blocking
					// PlacesService call stays off the UI thread.
					resultList = autocomplete(constraint.toString());

					// Assign the data to the FilterResults
					filterResults.values = resultList;
					filterResults.count = resultList.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// With no results the data is marked invalid, so the suggestion list is not shown
				// with stale rows.
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}
	
	/**
	 * Index matches resultList because autocomplete adds one description per prediction, in order.
	 */
	public String getPlaceId(int index){
		return ((Prediction) mPlaces.getPredictions().get(index)).getPlaceId();
	}
	
	public String getTerm(int index){
		// Returns the first term's value, or "" when the prediction has no terms.
		return (!CollectionUtils.isEmpty(((Prediction) mPlaces.getPredictions().get(index)).getTerms())) ? (((Term) ((Prediction) mPlaces.getPredictions().get(index)).getTerms().get(0)).value) : "";
	}

	private ArrayList<String> autocomplete(String input) {
		ArrayList<String> resultList = new ArrayList<String>();
		mPlaces = mPlacesService.autocomplete(input);
		if ((mPlaces != null) && (mPlaces.getPredictions() != null)){
			for (Prediction prediction : mPlaces.getPredictions()) {
				resultList.add(prediction.getDescription());
			}
		}
		return resultList;
	}

}
