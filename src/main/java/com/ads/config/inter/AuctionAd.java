/*
 * Holds one auction ad entry, a price with phone and tablet keys, which Gson fills from the JSON
 * names in the annotations. The deserializer keys a map of these entries by getPrice. Equality and
 * hashing cover all three fields, and any of them may be null.
 */
package com.ads.config.inter;

import com.google.gson.annotations.SerializedName;

public class AuctionAd {

    @SerializedName("price")
    private Double price;

    @SerializedName("phoneKey")
    private String phoneKey;

    @SerializedName("tabletKey")
    private String tabletKey;

    /**
     * Serves as the TreeMap key when ads are collected, so an entry without a price cannot be
     * stored there.
     */
    public Double getPrice() {
        return price;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || AuctionAd.class != o.getClass()) return false;

        AuctionAd auctionAd = (AuctionAd) o;

        if (price != null ? !price.equals(auctionAd.price) : auctionAd.price != null) return false;
        if (phoneKey != null ? !phoneKey.equals(auctionAd.phoneKey) : auctionAd.phoneKey != null)
            return false;
        return tabletKey != null ? tabletKey.equals(auctionAd.tabletKey) : auctionAd.tabletKey == null;

    }

    @Override
    public int hashCode() {
        int result = price != null ? price.hashCode() : 0;
        result = 31 * result + (phoneKey != null ? phoneKey.hashCode() : 0);
        result = 31 * result + (tabletKey != null ? tabletKey.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AuctionAd{" +
                "price=" + price +
                ", phoneKey='" + phoneKey + '\'' +
                ", tabletKey='" + tabletKey + '\'' +
                '}';
    }
}
