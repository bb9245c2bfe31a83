/*
 * Holds a Pizzeria, a list of Flavor items and a list of Food drinks. Lombok generates a builder
 * and getters but no setters, so values are set only when building.
 */
package br.com.evnotia.androidclient.bean.order;

import br.com.evnotia.androidclient.bean.drink.Food;
import br.com.evnotia.androidclient.bean.flavor.Flavor;
import br.com.evnotia.androidclient.bean.pizzeria.Pizzeria;

import java.io.Serializable;
import java.util.List;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class Order implements Serializable {
    Pizzeria pizzeria;
    List<Flavor> items;
    List<Food> drinks;
}
