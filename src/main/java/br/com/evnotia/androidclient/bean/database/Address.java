/*
 * Record persisted through SugarRecord that renders itself three ways: "street, number", that text
 * in bold above "district - city", and a remark joining complement and reference.
 */
package br.com.evnotia.androidclient.bean.database;

import android.text.Html;
import android.text.Spanned;

import com.orm.SugarRecord;

import org.apache.commons.lang3.StringUtils;

import lombok.Getter;
import lombok.Setter;

/**
 * A delivery address saved by the customer.
 */
@Getter
@Setter
public class Address extends SugarRecord {
    private String street;
    private String number;
    private String city;
    private String district;
    private String extra;
    private String reference;

    public Address() {
        super();
    }

    /**
     * Complement and reference, as the remark sent with the order.
     */
    public String getAddrremark() {
        if (StringUtils.isBlank(reference)) {
            return StringUtils.defaultString(extra);
        }
        // E.g. complement "apto 3" and reference "fundos" give "apto 3 - fundos"; a blank
        // complement gives the reference alone, and a blank reference gives the complement, or ""
        // when it is null.
        return StringUtils.isBlank(extra) ? reference : extra + " - " + reference;
    }

    public Spanned getSpannableAddress() {
        return Html.fromHtml("<strong>" + toString() + "</strong><br/>"
                + StringUtils.defaultString(district) + " - " + StringUtils.defaultString(city));
    }

    @Override
    public String toString() {
        return street + ", " + number;
    }
}
