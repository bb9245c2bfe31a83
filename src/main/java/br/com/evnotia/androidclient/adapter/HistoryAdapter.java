/*
 * Shows past orders with the shop name, the ordered items, the price and an optional review note.
 * The note block is shown only when a real note exists. Each row's star icon uses the Material
 * Icons font loaded from the app's assets when the row's holder is built. Rows fade in one after
 * another while isInitialLayout is true.
 */
package br.com.evnotia.androidclient.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.bean.history.Order;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<Order> {

	private Context mContext;
	private int mLayout;
	private List<Order> mOrders;
	private boolean isInitialLayout = true;

	public HistoryAdapter(Context context, int layout, List<Order> orders) {
		super(context, layout, orders);
		mLayout = layout;
		mContext = context;
		mOrders = orders;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Se a view para esse item ainda não estiver gerada
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(mLayout, parent, false);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		if (viewHolder == null) {

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

		Order order = mOrders.get(position);
		viewHolder.nome.setText(order.getShopName());
		viewHolder.detalhes.setText(order.getOrderItems());
		viewHolder.preco.setText(order.getPrice());

		// A note counts as absent when it is null, empty or "0"; for example, "4" is shown, while
		// "0" hides the block. GONE also removes the block's space. Both branches set the
		// visibility because recycled rows keep the last state.
		if (order.getReviewNote() == null || order.getReviewNote().isEmpty()
				|| order.getReviewNote().equals("0")) {
			viewHolder.layoutNota.setVisibility(View.GONE);
		} else {
			viewHolder.layoutNota.setVisibility(View.VISIBLE);
			viewHolder.nota.setText(order.getReviewNote());
		}

		// The fade runs on every bind until setInitialLayout(false); position 2 waits 200 ms and
		// then fades over 100 ms.
		if (isInitialLayout) {

			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setFillAfter(Boolean.TRUE);
			animation.setDuration(100);
			animation.setStartOffset(position * 100);
			convertView.startAnimation(animation);
		}

		return convertView;
	}

	public void setInitialLayout(boolean isInitialLayout) {
		this.isInitialLayout = isInitialLayout;
	}

	class ViewHolder {

		TextView nome;
		TextView detalhes;
		TextView preco;
		TextView nota;
		View layoutNota;

		ViewHolder(View v) {

			this.nome = (TextView) v.findViewById(R.id.nome);
			this.detalhes = (TextView) v.findViewById(R.id.detalhes);
			this.preco = (TextView) v.findViewById(R.id.preco);
			this.nota = (TextView) v.findViewById(R.id.nota);
			this.layoutNota = v.findViewById(R.id.layout_nota);

			// The icon font is applied only when a holder is created, and recycled rows keep it.
			// The layout must contain a TextView with id star.
			setFont((TextView) v.findViewById(R.id.star));
			
		}
	}
	
	/**
	 * Creates the typeface from the asset on each call, once for each new holder.
	 */
	private void setFont(TextView tv) {
	       Typeface myTypeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/MaterialIcons-Regular.ttf");
	       tv.setTypeface(myTypeface);
	}

}
