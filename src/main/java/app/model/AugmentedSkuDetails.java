/*
 * Immutable value of one boolean flag and six strings, all final and set once in the constructor.
 * equals, hashCode and toString each read every field, so two instances with the same values
 * compare equal, hash alike and print alike.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class AugmentedSkuDetails {
    public final boolean canPurchase;
    public final String description;
    public final String originalJson;
    public final String price;
    public final String sku;
    public final String title;
    public final String type;

    /**
     * Only sku goes through the null check. The other strings are stored as given and may
     * be null, which equals and hashCode both handle.
     */
    public AugmentedSkuDetails(boolean canPurchase, String sku, String type, String price, String title, String description, String originalJson) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        this.canPurchase = canPurchase;
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.title = title;
        this.description = description;
        this.originalJson = originalJson;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false before any field is read.
        if (!(other instanceof AugmentedSkuDetails)) {
            return false;
        }
        AugmentedSkuDetails other2 = (AugmentedSkuDetails) other;
        // Intrinsics.areEqual treats two nulls as equal, so instances whose optional strings are
        // both null still match.
        return this.canPurchase == other2.canPurchase && Intrinsics.areEqual(this.sku, other2.sku) && Intrinsics.areEqual(this.type, other2.type) && Intrinsics.areEqual(this.price, other2.price) && Intrinsics.areEqual(this.title, other2.title) && Intrinsics.areEqual(this.description, other2.description) && Intrinsics.areEqual(this.originalJson, other2.originalJson);
    }

    @Override
    public int hashCode() {
        // The running total starts at 1 or 0 from canPurchase; for each string in declaration
        // order it is multiplied by 31 and the string's hash is added, with 0 for null. With
        // canPurchase true and all strings null the result is 31^6 = 887503681.
        int result = this.canPurchase ? 1 : 0;
        int i = result * 31;
        String str = this.sku;
        int hashCode = str != null ? str.hashCode() : 0;
        int result2 = (i + hashCode) * 31;
        String str2 = this.type;
        int hashCode2 = str2 != null ? str2.hashCode() : 0;
        int result3 = (result2 + hashCode2) * 31;
        String str3 = this.price;
        int hashCode3 = str3 != null ? str3.hashCode() : 0;
        int result4 = (result3 + hashCode3) * 31;
        String str4 = this.title;
        int hashCode4 = str4 != null ? str4.hashCode() : 0;
        int result5 = (result4 + hashCode4) * 31;
        String str5 = this.description;
        int hashCode5 = str5 != null ? str5.hashCode() : 0;
        int result6 = (result5 + hashCode5) * 31;
        String str6 = this.originalJson;
        int i2 = 0;
        if (str6 != null) {
            i2 = str6.hashCode();
        }
        // int arithmetic wraps on overflow. equals and hashCode read the same seven fields; a
        // field added to one must be added to the other, or equal objects could hash differently.
        return result6 + i2;
    }

    @Override
    public String toString() {
        // Null strings print as the word null, and originalJson is printed in full.
        return "AugmentedSkuDetails(canPurchase=" + this.canPurchase + ", sku=" + this.sku + ", type=" + this.type + ", price=" + this.price + ", title=" + this.title + ", description=" + this.description + ", originalJson=" + this.originalJson + ")";
    }
}
