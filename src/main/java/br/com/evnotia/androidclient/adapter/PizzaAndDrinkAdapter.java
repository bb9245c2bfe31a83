/*
 * Shows an order summary: chosen pizzas first, then drinks, then one last row with the delivery
 * fee. getCount adds that extra row to the two list sizes, and getItem maps other positions into
 * the pizza or drink list. getView checks for the last position before calling getItem, so the
 * delivery row never needs an item. Either list may be null and then counts as empty.
 */
package br.com.evnotia.androidclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.bean.drink.Food;
import br.com.evnotia.androidclient.bean.flavor.Flavor;

import java.util.List;

public class PizzaAndDrinkAdapter extends ArrayAdapter {

	private Context mContext;
	private int mLayout;
	private List<Flavor> mPizzas;
	private List<Food> mDrinks;
	private Double mEntrega;

	public PizzaAndDrinkAdapter(Context context, int layout,
			List<Flavor> flavors, List<Food> drinks, Double entrega) {
		// No list is given to the superclass; all counts and items come from the overrides below.
		super(context, layout);
		mLayout = layout;
		mContext = context;
		mPizzas = flavors;
		mDrinks = drinks;
		mEntrega = entrega;
	}

	@Override
	public int getCount() {
		// Starts at 1 for the delivery row; for example, 2 pizzas and 3 drinks give 6, with
		// delivery at position 5.
		int count = 1;

		if (mPizzas != null) {
			count += mPizzas.size();
		}

		if (mDrinks != null) {
			count += mDrinks.size();
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		// Positions below the pizza count return pizzas; later ones return drinks shifted by the
		// pizza count. With 2 pizzas, position 3 gives drinks.get(1). With no pizza list, drinks
		// are indexed directly.
		return this.mPizzas != null && position < mPizzas.size() ? this.mPizzas
				.get(position) : this.mPizzas == null ? this.mDrinks
				.get(position) : mDrinks.get(position - mPizzas.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Se a view para esse item ainda não estiver gerada
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(mLayout, parent, false);
		}

		ViewHolder viewHolder;

		if (convertView.getTag() == null) {

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// Última linha é o preço da entrega
		if (position == getCount() - 1) {
			viewHolder.nome.setText("Entrega");
			// Formats the fee with two decimals, for example 5.0 as "R$ 5.00"; the decimal
			// separator follows the default locale.
			viewHolder.preco.setText(String.format("R$ %.2f", mEntrega));

		} else {
			Object item = getItem(position);

			if (item instanceof Flavor) {
				viewHolder.nome.setText(((Flavor) item).getFlavorName());
				viewHolder.preco.setText("R$ "
						+ ((Flavor) item).getDisFlavorPrice());

			} else {
				// A quantity prefix appears only above one; for example, quantity 3 shows "3x "
				// before the name.
				if (((Food) item).getQuantity() > 1) {
					viewHolder.nome.setText(((Food) item).getQuantity() + "x "
							+ ((Food) item).getName());
				} else {
					viewHolder.nome.setText(((Food) item).getName());
				}
				viewHolder.preco.setText("R$ "
						+ ((Food) item).getDisPrice());
				
			}
		}

		return convertView;
	}

	class ViewHolder {

		TextView nome;
		TextView preco;

		ViewHolder(View v) {

			this.nome = (TextView) v.findViewById(R.id.nome);
			this.preco = (TextView) v.findViewById(R.id.preco);
		}
	}
}
