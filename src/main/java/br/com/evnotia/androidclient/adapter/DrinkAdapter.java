/*
 * Lists food items with a photo, a price and plus and minus buttons that change each item's
 * quantity. The buttons change the Food objects held in mDrinks directly. getDrinks later collects
 * the items whose quantity is above zero, so that list is the result of the user's choices. Rows
 * fade in one after another while isInitialLayout is true, and setInitialLayout(false) turns this
 * off.
 */
package br.com.evnotia.androidclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.bean.drink.Food;
import br.com.evnotia.androidclient.toolbox.RequestCache;
import br.com.evnotia.androidclient.view.NetworkImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DrinkAdapter extends ArrayAdapter {

	private Context mContext;
	private int mLayout;
	private List<Food> mDrinks;
	private ImageLoader mImageLoader;
	/**
	 * While true, every getView call starts a fade-in on the row, including calls for rows
	 * scrolled back into view.
	 */
	private boolean isInitialLayout = true;

	public DrinkAdapter(Context context, int layout, List<Food> drinks) {
		super(context, layout, drinks);
		mLayout = layout;
		mContext = context;
		mDrinks = drinks;
		mImageLoader = RequestCache.getInstance(mContext).getImageLoader();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Se a view para esse item ainda não estiver gerada
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(mLayout, parent, false);
		}

		ViewHolder viewHolder;

		// A recycled row already carries its ViewHolder in its tag, which avoids repeating the
		// findViewById lookups.
		if (convertView.getTag() == null) {

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else
			viewHolder = (ViewHolder) convertView.getTag();

		final Food drink = mDrinks.get(position);
		viewHolder.nome.setText(drink.getName());
		// The image URL is the item's image path followed by its file name; pin_logo is shown when
		// loading fails.
		viewHolder.foto.setImageUrl(drink.getImagePath() + drink.getFoodImage(), mImageLoader);
		viewHolder.foto.setErrorImageResId(R.drawable.pin_logo);
		viewHolder.quantity.setText(String.valueOf(drink.getQuantity()));
		// Listeners are set again on every bind because a recycled row may have been bound to
		// another position before; each listener captures this position and holder.
		viewHolder.increase
				.setOnClickListener(createIncreaseListener(viewHolder, position));
		viewHolder.decrease
				.setOnClickListener(createDecreaseListener(viewHolder, position));
		// Both branches set every control's visibility and the price colour, because a recycled
		// row may still hold the other state. INVISIBLE keeps the controls' space, so rows stay
		// the same width.
		if (drink.isAvailable()) {
			viewHolder.increase.setVisibility(View.VISIBLE);
			viewHolder.decrease.setVisibility(View.VISIBLE);
			viewHolder.quantity.setVisibility(View.VISIBLE);
			viewHolder.preco.setText("R$ " + drink.getDisPrice());
			viewHolder.preco.setTextColor(Color.parseColor("#1d9d74"));
		} else {
			viewHolder.increase.setVisibility(View.INVISIBLE);
			viewHolder.decrease.setVisibility(View.INVISIBLE);
			viewHolder.quantity.setVisibility(View.INVISIBLE);
			viewHolder.preco.setText("Indisponível");
			viewHolder.preco.setTextColor(Color.parseColor("#ff0000"));
		}

		if (isInitialLayout) {

			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setFillAfter(Boolean.TRUE);
			animation.setDuration(100);
			// Each row waits 100 ms per position and then fades in over 100 ms; for example, row 3
			// starts at 300 ms and is fully shown at 400 ms. FillAfter keeps it at full alpha
			// afterwards.
			animation.setStartOffset(position * 100);
			convertView.startAnimation(animation);
		}

		return convertView;
	}

	/**
	 * There is no upper bound. The quantity text is updated in place, without
	 * notifyDataSetChanged.
	 */
	public View.OnClickListener createIncreaseListener(final ViewHolder viewHolder,
			final int position) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				mDrinks.get(position).setQuantity(
						mDrinks.get(position).getQuantity() + 1);
				viewHolder.quantity.setText(String.valueOf(mDrinks.get(
						position).getQuantity()));
			}
		};
	}

	public View.OnClickListener createDecreaseListener(final ViewHolder viewHolder,
			final int position) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// Quantity stops at zero; a click at zero changes nothing.
				if (mDrinks.get(position).getQuantity() > 0) {
					mDrinks.get(position).setQuantity(
							mDrinks.get(position).getQuantity() - 1);
					viewHolder.quantity.setText(String.valueOf(mDrinks.get(
							position).getQuantity()));
				}
			}
		};
	}

	public void setInitialLayout(boolean isInitialLayout) {
		this.isInitialLayout = isInitialLayout;
	}
	
	/**
	 * Returns a new list holding the same Food objects whose quantity is above zero, in list
	 * order; empty when nothing was chosen.
	 */
	public List<Food> getDrinks() {

		 List<Food> selectedDrinks = new ArrayList<Food>();

		for (Food drink : this.mDrinks) {
			if (drink.getQuantity() > 0) {
				selectedDrinks.add(drink);
			}
		}

		return selectedDrinks;
	}

	/**
	 * Holds the row's views, looked up once per inflated row.
	 */
	class ViewHolder {

		TextView nome;
		TextView preco;
		NetworkImageView foto;
		Button increase;
		Button decrease;
		TextView quantity;

		ViewHolder(View v) {

			this.nome = (TextView) v.findViewById(R.id.nome);
			this.preco = (TextView) v.findViewById(R.id.preco);
			this.foto = (NetworkImageView) v.findViewById(R.id.foto);
			this.increase = (Button) v.findViewById(R.id.increase);
			this.decrease = (Button) v.findViewById(R.id.decrease);
			this.quantity = (TextView) v.findViewById(R.id.quantity);
		}
	}

}
