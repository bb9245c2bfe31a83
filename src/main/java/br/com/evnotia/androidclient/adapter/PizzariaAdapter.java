/*
 * Binds a list of Pizzeria objects to list rows, using one row layout for open shops and another
 * for closed ones. getView inflates a row only when no recycled one is given, caches its child
 * views in a ViewHolder stored as the view tag, then fills in name, address, price band, review
 * note, delivery or opening-hours text and logo. getItemViewType and getViewTypeCount together
 * make a recycled row always carry the layout that matches the shop's open state. Rows fade in one
 * after another while the initial-layout flag stays true.
 */
package br.com.evnotia.androidclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;
import br.com.evnotia.androidclient.toolbox.RequestCache;
import br.com.evnotia.androidclient.view.NetworkImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

/**
 * Custom Adapter para lista de pizzarias
 * 
 */

public class PizzariaAdapter extends ArrayAdapter<Pizzeria> {

	private List<Pizzeria> mPizzarias;
	private int mLayout;
	private Context mContext;
	private ImageLoader mImageLoader;
	/**
	 * While true, every row bound gets a staggered fade-in; the flag starts true and only
	 * setInitialLayout changes it.
	 */
	private boolean isInitialLayout = true;

	public PizzariaAdapter(Context context, int layout, List<Pizzeria> pizzarias) {
		super(context, layout, pizzarias);
		this.mLayout = layout;
		this.mContext = context;
		this.mPizzarias = pizzarias;

		// Fetched once here and reused for every row's logo request.
		this.mImageLoader = RequestCache.getInstance(mContext).getImageLoader();
	}

	public List<Pizzeria> getPizzarias() {
		return this.mPizzarias;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Type 0 (open) uses the layout passed to the constructor; type 1 (closed) uses the
			// closed-item layout.
			int layoutID = getItemViewType(position) == 0 ? mLayout
					: R.layout.pizzaria_closed_list_item;

			convertView = inflater.inflate(layoutID, parent, false);
		}

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		// A freshly inflated row has no tag yet, so the holder is built once per row view and then
		// reused whenever that view is recycled.
		if (viewHolder == null) {
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

		Pizzeria pizzeria = this.mPizzarias.get(position);

		viewHolder.nome.setText(pizzeria.getShopName());
		viewHolder.endereco.setText(pizzeria.getAddress());
		viewHolder.preco.setText(obterPreco(pizzeria.getFaixaPreco()));

		// The else branch is needed because a recycled row may still show the previous shop's
		// note; a null or empty note hides the whole rating block.
		if (pizzeria.getReviewNote() != null
				&& !pizzeria.getReviewNote().isEmpty()) {
			viewHolder.layoutNota.setVisibility(View.VISIBLE);
			viewHolder.avaliacao.setText(pizzeria.getReviewNote());
		} else {
			viewHolder.layoutNota.setVisibility(View.GONE);
		}

		// The fee string is parsed as a float and printed with two decimals, so "5" becomes 5.00
		// with the default locale's separator; a non-numeric fee throws NumberFormatException.
		if (pizzeria.isStoreopen()) {
			/*
			 * Loja aberta - mostrar o tempo de entrega e a taxa
			 */

			viewHolder.extra.setText(String.format(
					"{fa-clock-o} %s min  {fa-money} Entrega R$ %.2f",
					pizzeria.getDeliveryTime(),
					Float.parseFloat(pizzeria.getDeliveryFee())));
			viewHolder.extra.setTextColor(Color.parseColor("#1d9d74"));

		} else {
			/*
			 * Loja fechada - mostrar o horário de funcionamento
			 */
			viewHolder.extra.setText("FECHADO - Aberto das "
					+ pizzeria.getFromTime() + " a " + pizzeria.getToTime());

			/*
			 * Texto em vermelho para loja fechada
			 */
			viewHolder.extra.setTextColor(Color.parseColor("#ff0000"));

		}

		// foto
		viewHolder.foto.setImageUrl(
				pizzeria.getImagePath() + pizzeria.getLogoFile(),
				this.mImageLoader);

		// This drawable is shown when the logo URL, built by appending the logo file name to the
		// image path, fails to load.
		viewHolder.foto.setErrorImageResId(R.drawable.pin_logo);

		/**
		 * Criar animação
		 */

		if (isInitialLayout) {
			// Fades from transparent to opaque over 100 ms; the offset staggers rows, so position
			// 3 starts after 300 ms, and fill-after keeps the row opaque once done.
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setFillAfter(true);
			animation.setDuration(100);
			animation.setStartOffset(position * 100);

			convertView.startAnimation(animation);
		}

		return convertView;
	}

	/**
	 * Builds HTML with the given symbols in green, then gray "$" padding up to four characters:
	 * "$$" gives green "$$" plus gray "$$", while four or more characters get no padding.
	 */
	private Spanned obterPreco(String preco) {
		String precoFormatado = "Faixa de preço: <font color=\"#1d9d74\">"
				+ preco + "</font><font color=\"#B0B0B0\">";

		// completa até 4 símbolos com "$" em cinza
		for (int i = 4; i > preco.length(); i--) {
			precoFormatado += "$";
		}

		precoFormatado += "</font>";

		return Html.fromHtml(precoFormatado);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Open shops are type 0 and closed shops type 1, the two values allowed by
		// getViewTypeCount.
		return mPizzarias.get(position).isStoreopen() ? 0 : 1;
	}

	/**
	 * Passing false stops the fade-in for every row bound afterwards.
	 */
	public void setInitialLayout(boolean initialLayout) {
		isInitialLayout = initialLayout;
	}

	/**
	 * The star view is not kept in the holder; it is only given the icon font when the holder is
	 * built.
	 */
	class ViewHolder {
		TextView nome;
		TextView endereco;
		TextView preco;
		TextView avaliacao;
		TextView extra;
		NetworkImageView foto;
		View layoutNota;

		ViewHolder(View v) {
			nome = (TextView) v.findViewById(R.id.nome);
			endereco = (TextView) v.findViewById(R.id.endereco);
			preco = (TextView) v.findViewById(R.id.preco);
			avaliacao = (TextView) v.findViewById(R.id.nota);
			extra = (TextView) v.findViewById(R.id.extra);

			foto = (NetworkImageView) v.findViewById(R.id.foto);
			setFont((TextView) v.findViewById(R.id.star));

			layoutNota = v.findViewById(R.id.layout_nota);
		}

	}

	/**
	 * Loads the icon font from assets on each call, which happens once per new holder.
	 */
	private void setFont(TextView tv) {
		Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/MaterialIcons-Regular.ttf");
		tv.setTypeface(myTypeface);
	}
}
