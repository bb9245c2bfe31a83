/*
 * A serializable shop record that Gson fills from JSON, with accessors from Lombok @Data, plus
 * comparators for sorting lists of shops. The comparators rank by relevancia, by the length of the
 * faixaPreco string, or by reviewNote parsed as a number. The price and review comparators fall
 * back to ascending relevancia when the main key ties.
 */
package br.com.evnotia.androidclient.bean.pizzeria;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

import lombok.Data;

@Data
public class Pizzeria implements Serializable {

    /**
     * Ascending relevancia, so a shop with 2 comes before one with 5.
     */
    public static class RelevanciaComparator implements Comparator<Pizzeria> {
        @Override
        public int compare(Pizzeria p1, Pizzeria p2) {
            return Integer.valueOf(p1.relevancia).compareTo(Integer.valueOf(p2.relevancia));
        }
    }

    /**
     * Ranks by the length of faixaPreco, longest first, with null counting as 0. A length of 3
     * sorts before a length of 1, and equal lengths are ordered by ascending relevancia.
     */
    public static class MaiorPrecoComparator implements Comparator<Pizzeria> {
        @Override
        public int compare(Pizzeria p1, Pizzeria p2) {
            Integer preco1 = p1.getFaixaPreco() != null ? p1.getFaixaPreco().length() : 0;
            Integer preco2 = p2.getFaixaPreco() != null ? p2.getFaixaPreco().length() : 0;

            return preco2.compareTo(preco1) != 0 ? preco2.compareTo(preco1) : Integer.valueOf(p1.relevancia).compareTo(Integer.valueOf(p2.relevancia));
        }
    }

    /**
     * The same keys as the higher-price comparator, but the shortest faixaPreco comes first.
     */
    public static class MenorPrecoComparator implements Comparator<Pizzeria> {
        @Override
        public int compare(Pizzeria p1, Pizzeria p2) {
            Integer preco1 = p1.getFaixaPreco() != null ? p1.getFaixaPreco().length() : 0;
            Integer preco2 = p2.getFaixaPreco() != null ? p2.getFaixaPreco().length() : 0;

            return preco1.compareTo(preco2) != 0 ? preco1.compareTo(preco2) : Integer.valueOf(p1.relevancia).compareTo(Integer.valueOf(p2.relevancia));


        }
    }

    /**
     * Highest review first, with ties ordered by ascending relevancia.
     */
    public static class AvaliacaoComparator implements Comparator<Pizzeria> {
        @Override
        public int compare(Pizzeria p1, Pizzeria p2) {
            // A null reviewNote counts as 0. Text that is not numeric makes Double.valueOf throw
            // NumberFormatException.
            Double score1 = p1.reviewNote != null ? Double.valueOf(p1.reviewNote) : 0;
            Double score2 = p2.reviewNote != null ? Double.valueOf(p2.reviewNote) : 0;

            return score2.compareTo(score1) != 0 ? score2.compareTo(score1) : Integer.valueOf(p1.relevancia).compareTo(Integer.valueOf(p2.relevancia));
        }
    }


    private boolean storeopen;

    @SerializedName("ShopID")
    private String shopID;

    @SerializedName("ShopName")
    private String shopName;

    @SerializedName("Address")
    private String address;

    @Expose
    private String fromTime;

    @Expose
    private String toTime;

    @Expose
    @SerializedName("shop_distance")
    private String shopDistance;

    @SerializedName("DeliveryFee")
    private String deliveryFee;

    @SerializedName("DeliveryTime")
    private String deliveryTime;

    @SerializedName("LogoFile")
    private String logoFile;

    @SerializedName("image_path")
    private String imagePath;

    @SerializedName("FaixaPreco")
    private String faixaPreco;

    @SerializedName("ShopPhone")
    private String shopPhone;

    private int relevancia;

    @SerializedName("ReviewNote")
    private String reviewNote;

}
