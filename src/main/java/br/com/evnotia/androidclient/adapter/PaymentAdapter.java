/*
 * A spinner adapter showing payment method names both in the closed spinner and in its drop-down
 * list. Both views inflate the same layout, which must contain a TextView with the id
 * android.R.id.text1.
 */
package br.com.evnotia.androidclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.evnotia.androidclient.bean.order.PaymentMethod;

import java.util.List;

public class PaymentAdapter extends ArrayAdapter<PaymentMethod> {
	
	private List<PaymentMethod> mPaymentMethods;
	private Context mContext;
	private int mLayout;
	
	public PaymentAdapter(Context context, int layout, List<PaymentMethod> paymentMethods) {
		super(context, layout, paymentMethods);
		mPaymentMethods = paymentMethods;
		mContext = context;
		mLayout = layout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored, so no state carries over
		// from a recycled row.
		View row = inflater.inflate(mLayout, parent, false);

		// Set data into the view.
		TextView v = (TextView) row.findViewById(android.R.id.text1);
		v.setText(mPaymentMethods.get(position).getName());

		return row;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The drop-down uses the same layout and text as the closed view, again inflated fresh for
		// each position.
		View row = inflater.inflate(mLayout, parent, false);

		// Set data into the view.
		TextView v = (TextView) row.findViewById(android.R.id.text1);
		v.setText(mPaymentMethods.get(position).getName());

		return row;
	}

}
