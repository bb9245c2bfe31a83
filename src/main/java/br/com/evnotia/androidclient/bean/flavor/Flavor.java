/*
 * Gson binds one flavor from a server reply into this bean, keeping every value as text. Lombok
 * generates its getters, setters, equals, hashCode and toString. Three nested comparators order
 * lists of flavors: by ascending price, by descending price, or by name. Both price comparators
 * parse FlavorPrice with Float.valueOf, so a null or non-numeric price throws during sorting.
 */
package br.com.evnotia.androidclient.bean.flavor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's equals and hashCode use all fields, so two flavors with the same FlavorID but different
 * prices are unequal.
 */
@EqualsAndHashCode
@ToString
@Getter
@Setter
public class Flavor implements Serializable {

    @SerializedName("FlavorID")
    private String flavorID;

    @SerializedName("FlavorID2")
    private String flavorID2;

    @SerializedName("ShopID")
    private String shopID;

    @SerializedName("FlavorName")
    private String flavorName;

    @SerializedName("Recipe")
    private String recipe;

    @SerializedName("IsAvailable")
    private String isAvailable;

    @SerializedName("TopListing")
    private String topListing;

    @SerializedName("FlavorImage")
    private String flavorImage;

    @SerializedName("Status")
    private String status;

    @SerializedName("FlavorPrice")
    private String flavorPrice;

    @SerializedName("DisFlavorPrice")
    private String disFlavorPrice;

    @SerializedName("SizeID")
    private String sizeID;

    @SerializedName("image_path")
    private String imagePath;

    public static class MenorPrecoComparator implements Comparator<Flavor> {
        @Override
        public int compare(Flavor f1, Flavor f2) {
            // Prices compare as floats, not text: "8" sorts before "10.5", and "5" equals "5.0",
            // which lets the name tie-break decide.
            int comp = Float.valueOf(f1.flavorPrice).compareTo(Float.valueOf(f2.flavorPrice));
            if(comp==0)
                comp = f1.flavorName.compareToIgnoreCase(f2.flavorName);
            return comp;
        }
    }
    public static class MaiorPrecoComparator implements Comparator<Flavor> {
        @Override
        public int compare(Flavor f1, Flavor f2) {
            // Swapping f2 and f1 makes the price order descending, while the name tie-break stays
            // ascending.
            int comp = Float.valueOf(f2.flavorPrice).compareTo(Float.valueOf(f1.flavorPrice));
            if(comp==0)
                comp = f1.flavorName.compareToIgnoreCase(f2.flavorName);
            return comp;
        }
    }

    public static class AlphabeticalComparator implements Comparator<Flavor> {
        @Override
        public int compare(Flavor f1, Flavor f2) {
            // Case-insensitive, so "apple" and "Apple" compare equal. A null flavorName in the
            // first argument throws.
            return f1.flavorName.compareToIgnoreCase(f2.flavorName);
        }
    }

}
