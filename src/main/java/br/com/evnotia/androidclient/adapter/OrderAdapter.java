/*
 * Lists the flavours chosen for an order, with each name and a two-decimal price. Each row's
 * delete control reports its position to the RemoveItemListener given in the constructor. The
 * adapter itself never removes anything, so the listener must change the list and refresh the
 * view.
 */
package br.com.evnotia.androidclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.activity.RemoveItemListener;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.toolbox.RequestCache;
import br.com.evnotia.androidclient.view.NetworkImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class OrderAdapter extends ArrayAdapter<Flavor> {

	private Context mContext;
	private int mLayout;
	private List<Flavor> mItems;
	private ImageLoader mImageLoader;
	/**
	 * Receives the position of the row whose delete control was clicked.
	 */
	private RemoveItemListener mRemoveListener;

	public OrderAdapter(RemoveItemListener removeListener, Context context,
			int layout, List<Flavor> sabores) {
		super(context, layout, sabores);
		mLayout = layout;
		mContext = context;
		mItems = sabores;
		mRemoveListener = removeListener;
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
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		// The holder is built once per inflated row and kept in its tag for reuse.
		if (viewHolder == null) {

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

		Flavor sabor = mItems.get(position);
		viewHolder.descricao.setText(sabor.getFlavorName());
		// Two decimals, for example 35.5 gives "R$ 35.50"; the separator follows the default
		// locale, and the price must parse as a number.
		viewHolder.preco.setText(String.format("R$ %.2f", Double.valueOf(sabor.getFlavorPrice())));
		// The delete view is looked up directly rather than through the holder. Its listener is
		// replaced on each bind so a recycled row reports its current position.
		convertView.findViewById(R.id.excluirPizza).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the position at bind time; it is only correct if the list is
						// rebound after each removal.
						mRemoveListener.remove(position);
					}
				});

		return convertView;
	}

	class ViewHolder {

		TextView descricao;
		TextView preco;
		NetworkImageView foto;

		ViewHolder(View v) {

			this.descricao = (TextView) v.findViewById(R.id.sabor);
			this.preco = (TextView) v.findViewById(R.id.preco);
			this.foto = (NetworkImageView) v.findViewById(R.id.foto);
		}
	}

}
