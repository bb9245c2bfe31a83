/*
 * Shows a shop's flavor list and lets the user pick one or two flavors to return to the caller.
 * The list is fetched through PizzariaService off the UI thread. preencherSabores then fills the
 * list on the UI thread and, unless viewOnly is set, installs the tap handler. The tap handler,
 * the search filter and the undo button all share three values: the sabores counter, the held
 * first pick in flavor1 and the unfiltered copy in mOriginalList. All three must keep those values
 * consistent. Sorting from the options menu reorders the adapter's list, and filtering from the
 * search box replaces the adapter.
 */
package br.com.evnotia.androidclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import br.com.evnotia.androidclient.R;
import br.com.evnotia.androidclient.adapter.FlavorAdapter;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.bean.flavor.Result;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;
import br.com.evnotia.androidclient.service.PizzariaService;
import br.com.evnotia.androidclient.service.ServiceErrorHandler;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import uk.me.lewisdeane.ldialogs.CustomDialog;

@EActivity(R.layout.activity_flavors)
public class FlavorsActivity extends TranslucentActivity {

    public static final String EXTRA_FLAVOR_1 = "EXTRA_FLAVOR_1";
    public static final String EXTRA_FLAVOR_2 = "EXTRA_FLAVOR_2";

    @ViewById
    ListView listViewSabores;
    /**
     * When true the list is display-only: the bar view is shown and no tap handler is installed,
     * so nothing is ever returned.
     */
    @Extra
    boolean viewOnly;
    @Bean
    ServiceErrorHandler serviceErrorHandler;
    @RestService
    PizzariaService pizzariaService;
    @Extra
    Pizzeria pizzeria;
    /**
     * Number of flavors still to pick; OrderActivity passes 1 or 2. Each tap that holds a flavor
     * lowers it by one, and the undo button raises it again.
     */
    @Extra
    Integer sabores;

    /**
     * First pick of a two-flavor pizza while the second is awaited, or null when nothing is held.
     * The search filter also uses it to keep that flavor out of the list.
     */
    private Flavor flavor1 = null;
    /**
     * Unfiltered copy of the fetched flavors, which the search filter always builds from. It stays
     * null until a fetch succeeds, and the filter checks for that.
     */
    private List<Flavor> mOriginalList;

    /**
     * Runs after injection and before the fetch starts, so REST errors during buscarSabores reach
     * serviceErrorHandler.
     */
    @AfterInject
    void setServiceErrorHandler() {
        pizzariaService.setRestErrorHandler(serviceErrorHandler);
    }

    @AfterViews
    void afterViews() {
        buscarSabores();
    }

    /**
     * Runs on a background thread because both the push registration and the REST call block.
     */
    @Background
    void buscarSabores() {
        try {
            // registers the device for push messages
            GoogleCloudMessaging.getInstance(this).register("YOUR_GCM_SENDER_ID");
        } catch (IOException e) {
            // A failed registration is only logged; the flavor list still loads.
            e.printStackTrace();
        }
        Result result = pizzariaService.listFlavors("2", pizzeria.getShopID(), "3");
        // A null result, response or flavor list is treated as a failure and leads to the error
        // dialog, which closes the activity.
        if (result != null && result.getResponse() != null && result.getResponse().getFlavors() != null) {
            preencherSabores(result.getResponse().getFlavors());
        } else {
            showError();
        }
    }

    /**
     * Both dialog buttons finish the activity, so a failed load returns to the caller without
     * setting a result.
     */
    @UiThread
    void showError() {
        new CustomDialog.Builder(this, "Erro", "OK")
                .content("Erro ao obter pizzas. Por favor, Tente novamente.")
                .titleColor("#FF0000").build().setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        }).show();
    }

    @UiThread
    void preencherSabores(final List<Flavor> sabores) {
        // Copied before the adapter receives the list, so later adds and removes through the
        // adapter leave this copy whole.
        mOriginalList = new ArrayList<Flavor>(sabores);
        if (viewOnly) {
            findViewById(R.id.bar).setVisibility(View.VISIBLE);
        }
        listViewSabores.setAdapter(new FlavorAdapter(this, R.layout.pizza_list_item, sabores));
        findViewById(R.id.progressBarSabores).setVisibility(View.GONE);
        listViewSabores.setVisibility(View.VISIBLE);
        // Posted so setInitialLayout(false) runs after the list has handled the new adapter. The
        // search filter repeats this step for each adapter it creates.
        listViewSabores.post(new Runnable() {
            @Override
            public void run() {
                ((FlavorAdapter) listViewSabores.getAdapter()).setInitialLayout(false);
            }
        });
        if (!viewOnly) {
            listViewSabores.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // With more than one flavor left, the tap holds this flavor and waits for
                    // another; with one left, the tap completes the selection. Example with
                    // sabores 2: tapping A holds A and drops the count to 1, then tapping B
                    // returns A first and B second.
                    if (FlavorsActivity.this.sabores > 1) {
                        // A fresh row view for the held flavor, built by the adapter with no
                        // parent. It is widened to full width and tinted before it goes into the
                        // pizzaSelecionada frame.
                        final View pizza = listViewSabores.getAdapter().getView(position, null, null);
                        pizza.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                        pizza.setBackgroundColor(Color.parseColor("#002200"));
                        pizza.findViewById(R.id.excluirPizza).setVisibility(View.VISIBLE);
                        // Undo for the held flavor: it is put back into the current adapter and
                        // re-sorted by name, whatever order the menu chose. flavor1 is then
                        // cleared, the count restored and the held row removed.
                        pizza.findViewById(R.id.excluirPizza).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((FlavorAdapter) listViewSabores.getAdapter()).add(flavor1);
                                ((FlavorAdapter) listViewSabores.getAdapter()).sort(new Comparator<Flavor>() {
                                    @Override
                                    public int compare(Flavor lhs, Flavor rhs) {
                                        return lhs.getFlavorName().compareTo(rhs.getFlavorName());
                                    }
                                });
                                ((FlavorAdapter) listViewSabores.getAdapter()).notifyDataSetChanged();
                                flavor1 = null;
                                FlavorsActivity.this.sabores++;
                                ((FrameLayout) findViewById(R.id.pizzaSelecionada)).removeView(pizza);
                            }
                        });
                        ((FrameLayout) findViewById(R.id.pizzaSelecionada)).addView(pizza);
                        // The item is read before it is removed from the adapter, since removal
                        // shifts later positions.
                        flavor1 = (Flavor) listViewSabores.getAdapter().getItem(position);
                        ((FlavorAdapter) listViewSabores.getAdapter()).remove(flavor1);
                        ((FlavorAdapter) listViewSabores.getAdapter()).notifyDataSetChanged();
                        FlavorsActivity.this.sabores--;
                    } else {
                        // A single pick goes in EXTRA_FLAVOR_1. When a flavor is held, the held
                        // one goes first and the tapped one goes in EXTRA_FLAVOR_2.
                        Intent returnIntent = new Intent();
                        if (flavor1 != null) {
                            returnIntent.putExtra(EXTRA_FLAVOR_1, flavor1);
                            returnIntent.putExtra(EXTRA_FLAVOR_2, (Flavor) listViewSabores.getAdapter().getItem(position));
                        } else {
                            returnIntent.putExtra(EXTRA_FLAVOR_1, (Flavor) listViewSabores.getAdapter().getItem(position));
                        }
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Bound to the menu item matching this method's name. The chosen dialog index picks a
     * comparator, and the adapter's list is sorted in place.
     */
    @OptionsItem
    void order() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.order_by))
                .items(new String[]{getString(R.string.order_alphabetical), getString(R.string.order_lowest_price), getString(R.string.order_highest_price)})
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, String s) {
                        if (listViewSabores.getAdapter() != null) {
                            Comparator<Flavor> comparator;
                            // Index 1 sorts by lowest price and index 2 by highest price. Index 0,
                            // or any other index, sorts by name, matching the order of the three
                            // dialog items.
                            switch (i) {
                                case 1:
                                    comparator = new Flavor.MenorPrecoComparator();
                                    break;
                                case 2:
                                    comparator = new Flavor.MaiorPrecoComparator();
                                    break;
                                default:
                                    comparator = new Flavor.AlphabeticalComparator();
                                    break;
                            }
                            Collections.sort(((FlavorAdapter) listViewSabores.getAdapter()).getSabores(), comparator);
                            ((FlavorAdapter) listViewSabores.getAdapter()).notifyDataSetChanged();
                            // Scrolls back to the top so the first item after sorting is visible.
                            listViewSabores.setSelectionAfterHeaderView();
                        }
                    }
                }).build();
        materialDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.flavors, menu);

        MenuItem myActionMenuItem = menu.findItem(R.id.search);
        // The search item's action view is a support SearchView, and its listener filters on every
        // text change.
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only hides the soft keyboard for the focused view, since filtering
                // already happened as the text changed.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                if (mOriginalList != null) {
                    // Case-insensitive match on name, or on recipe when it is present. An empty
                    // query restores a copy of the full list. The held flavor is left out.
                    if (!text.isEmpty()) {
                        List<Flavor> filtered = new ArrayList<Flavor>();
                        for (Flavor flavor : mOriginalList) {
                            // Example: the query "cal" keeps a flavor whose name or recipe
                            // contains "Cal" in any case, unless it equals the held flavor1.
                            if (!flavor.equals(flavor1) && (flavor.getFlavorName().toLowerCase().contains(text.toLowerCase()) ||
                                    (flavor.getRecipe() != null && flavor.getRecipe().toLowerCase().contains(text.toLowerCase())))) {
                                filtered.add(flavor);
                            }
                        }
                        // Every text change sets a new adapter over a new list; mOriginalList
                        // itself is never altered here.
                        listViewSabores.setAdapter(new FlavorAdapter(FlavorsActivity.this, R.layout.pizza_list_item, filtered));
                    } else {
                        List<Flavor> all = new ArrayList<Flavor>(mOriginalList);
                        // remove(Object) uses equals, so this drops the held flavor. When flavor1
                        // is null, only a null element could match.
                        all.remove(flavor1);
                        listViewSabores.setAdapter(new FlavorAdapter(FlavorsActivity.this, R.layout.pizza_list_item, all));
                    }
                    ((FlavorAdapter) listViewSabores.getAdapter()).notifyDataSetChanged();
                    listViewSabores.post(new Runnable() {
                        @Override
                        public void run() {
                            ((FlavorAdapter) listViewSabores.getAdapter()).setInitialLayout(false);
                        }
                    });
                }
                return true;
            }
        });
        return true;
    }
}
