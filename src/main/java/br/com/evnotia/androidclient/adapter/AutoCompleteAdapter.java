/*
 * Feeds an auto-complete text field with place descriptions that PlacesService returns for the
 * typed text. The filter's performFiltering calls the service off the UI thread and passes the raw
 * Places result through FilterResults. publishResults then keeps that Places object and rebuilds
 * the description list from it, so list position i always matches prediction i. getPlaceId and
 * getTerm read that same Places by list position, so they only work after a filter pass has
 * published results.
 */
package br.com.evnotia.androidclient.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import br.com.evnotia.androidclient.bean.google.places.Places;
import br.com.evnotia.androidclient.bean.google.places.Prediction;
import br.com.evnotia.androidclient.service.google.places.PlacesService;

import java.util.ArrayList;

import org.springframework.util.CollectionUtils;

/**
 * Suggestions come from PlacesService instead of the adapter's own array; resultList and mPlaces
 * are both replaced, on the UI thread, on every filter pass.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
	
	private ArrayList<String> resultList;
	private PlacesService mPlacesService;
	private Places mPlaces;

	public AutoCompleteAdapter(Context context, int textViewResourceId,
			PlacesService placesService) {
		// The superclass gets no list, so its own array stays empty; getCount and getItem are
		// overridden to read resultList instead.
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
				// A null constraint, as when the text is cleared, leaves values null and count 0,
				// so publishResults invalidates the list.
				if (constraint != null) {
					Places places = mPlacesService.autocomplete(constraint.toString());

					// Assign the data to the FilterResults
					filterResults.values = places;
					// The count is the number of predictions, or 0 when the service returned null
					// or no prediction list.
					filterResults.count = autocomplete(places).size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Replaced here, on the UI thread, so that the list and the places always match.
				if (constraint != null) {
					mPlaces = (Places) results.values;
					resultList = autocomplete(mPlaces);
				}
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
	 * The index is a list position; it lines up with predictions because autocomplete adds exactly
	 * one description per prediction, in order.
	 */
	public String getPlaceId(int index){
		return mPlaces.getPredictions().get(index).getPlaceId();
	}
	
	public String getTerm(int index){
		// Returns the value of the first term; CollectionUtils.isEmpty is true for both a null and
		// an empty term list, and either gives "".
		return (!CollectionUtils.isEmpty(mPlaces.getPredictions().get(index).getTerms())) ? (mPlaces.getPredictions().get(index).getTerms().get(0).value) : "";
	}

	/**
	 * Never returns null; a null Places or null prediction list gives an empty list.
	 */
	private ArrayList<String> autocomplete(Places places) {
		ArrayList<String> resultList = new ArrayList<String>();
		if ((places != null) && (places.getPredictions() != null)){
			for (Prediction prediction : places.getPredictions()) {
				resultList.add(prediction.getDescription());
			}
		}
		return resultList;
	}

}
