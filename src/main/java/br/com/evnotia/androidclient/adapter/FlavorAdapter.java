/*
 * Shows pizza flavours, each with its name, recipe and price, in a list whose rows fade in one
 * after another while isInitialLayout is true. The list given to the constructor also backs the
 * ArrayAdapter, and getSabores hands that same list back to the caller.
 */
package br.com.evnotia.androidclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.toolbox.RequestCache;
import br.com.evnotia.androidclient.view.NetworkImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class FlavorAdapter extends ArrayAdapter<Flavor> {
	
	private Context mContext;
	private int mLayout;
	private List<Flavor> mSabores;
	private ImageLoader mImageLoader;
	/**
	 * Set to false through setInitialLayout to stop the fade on later binds, such as when rows are
	 * scrolled back into view.
	 */
	private boolean isInitialLayout = true;

	public FlavorAdapter(Context context, int layout, List<Flavor> sabores) {
		super(context, layout, sabores);
		mLayout = layout;
		mContext = context;
		mSabores = sabores;
		mImageLoader = RequestCache.getInstance(mContext).getImageLoader();
	}
	
	/**
	 * Returns the list passed to the constructor, not a copy, so changes through it affect what
	 * the adapter shows.
	 */
	public List<Flavor> getSabores() {
		return mSabores;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//Se a view para esse item ainda não estiver gerada
		if(convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			convertView = inflater.inflate(mLayout, parent, false);
		}
		// A freshly inflated row has no tag, so the holder is built and stored once and reused
		// when the row is recycled.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		
		if (viewHolder == null) {
			
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		
		Flavor sabor = mSabores.get(position);
		viewHolder.sabor.setText(sabor.getFlavorName());
		viewHolder.ingredientes.setText(sabor.getRecipe());
		// The price is appended as given, with no rounding or fixed decimals.
		viewHolder.preco.setText("R$ " + sabor.getFlavorPrice());
		
		if (isInitialLayout) {

			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setFillAfter(Boolean.TRUE);
		    animation.setDuration(100);
		    // The delay grows by 100 ms per position; for example, position 5 waits 500 ms before
		    // its 100 ms fade.
		    animation.setStartOffset(position*100);
		    convertView.startAnimation(animation);
		}

		return convertView;
	}

	public void setInitialLayout(boolean isInitialLayout) {
		this.isInitialLayout = isInitialLayout;
	}

	class ViewHolder {
		
		TextView sabor;
		TextView ingredientes;
		TextView preco;
		NetworkImageView foto;
		
		ViewHolder(View v) {
			
			this.sabor = (TextView) v.findViewById(R.id.sabor);
			this.ingredientes = (TextView) v.findViewById(R.id.ingredientes);
			this.preco = (TextView) v.findViewById(R.id.preco);
			this.foto = (NetworkImageView) v.findViewById(R.id.foto);
		}
	}

}
