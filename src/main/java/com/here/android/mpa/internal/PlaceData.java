/*
 * Holds a place as Gson reads it from JSON through the SerializedName fields, and turns those raw
 * parts into the public search types on demand. Each getter converts afresh on every call through
 * helper classes such as LocationData, CategoryData, LinkData and MediaCollectionPageData. String
 * getters replace null with an empty string. Conversion to and from the public Place type goes
 * through a converter pair that setConverters must install first. Equality compares field by
 * field, also accepts a Place by wrapping it, and treats a null string field as equal to an empty
 * one.
 */
package com.here.android.mpa.internal;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.here.android.mpa.search.Category;
import com.here.android.mpa.search.ContactDetail;
import com.here.android.mpa.search.DiscoveryLink;
import com.here.android.mpa.search.EditorialMedia;
import com.here.android.mpa.search.ExtendedAttribute;
import com.here.android.mpa.search.ImageMedia;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.MediaCollectionPage;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.RatingMedia;
import com.here.android.mpa.search.Ratings;
import com.here.android.mpa.search.ReportingLink;
import com.here.android.mpa.search.ReviewMedia;
import com.here.android.mpa.search.SupplierLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PlaceData {
    /**
     * Each field takes the JSON key named in its SerializedName; a key missing from the JSON
     * leaves its field at its initial value.
     */
    @SerializedName("placeId")
    private String placeId;
    @SerializedName("view")
    private String view;
    @SerializedName("name")
    private String name;
    @SerializedName("alternativeNames")
    private List<AlternativeName> alternativeNames;
    @SerializedName("location")
    private LocationData location;
    @SerializedName("categories")
    private List<CategoryData> categories;
    @SerializedName("icon")
    private String icon;
    @SerializedName("contacts")
    private ContactsData contacts;
    @SerializedName("attribution")
    private String attribution;
    @SerializedName("supplier")
    private LinkData supplier;
    @SerializedName("via")
    private LinkData via;
    @SerializedName("references")
    private Map<String, ReferenceData> references;
    @SerializedName("extended")
    private Map<String, ExtendedAttributeData> extendedAttributes;
    /**
     * Bundle of editorial, image, rating and review collections; when it is null, every media
     * getter returns null and getRatings returns zeros.
     */
    @SerializedName("media")
    private MediaBundle media;
    @SerializedName("related")
    private Map<String, LinkData> relatedLinks;
    @SerializedName("report")
    private LinkData report;

    /**
     * Static converter pair shared by all instances. It stays null until setConverters runs, so
     * wrap, unwrap of a non-null value and equals against a Place all need that call to come
     * first.
     */
    private static Converter<Place, PlaceData> wrapper;
    private static ObjectUnwrapper<Place, PlaceData> unwrapper;

    public static void setConverters(Converter<Place, PlaceData> wrapperConverter, ObjectUnwrapper<Place, PlaceData> objectUnwrapper) {
        wrapper = wrapperConverter;
        unwrapper = objectUnwrapper;
    }

    /**
     * Builds a PlaceData from a public Place with the installed wrapper; there is no null check
     * here, so a null place goes straight to the converter.
     */
    static PlaceData wrap(Place place) {
        return wrapper.convert(place);
    }

    /**
     * A null argument returns null without touching the unwrapper.
     */
    static Place unwrap(PlaceData placeData) {
        return (placeData != null) ? unwrapper.unwrap(placeData) : null;
    }

    static {
        // Runs once when the class is initialised and passes Place.class to ClassRegistry.
        ClassRegistry.register(Place.class);
    }

    {
        // Instance initialiser that gives the list and map fields empty values before any field is
        // set, so a document read through the default constructor without these keys leaves them
        // empty rather than null; the getters still check for null.
        alternativeNames = new ArrayList<>();
        extendedAttributes = new LinkedTreeMap<>();
        references = new LinkedTreeMap<>();
        relatedLinks = new LinkedTreeMap<>();
    }

    /**
     * Like the other string getters, returns an empty string in place of null.
     */
    public final String getPlaceId() {
        return NullableStrings.orEmpty(placeId);
    }

    public final String getView() {
        return NullableStrings.orEmpty(view);
    }

    public final String getName() {
        return NullableStrings.orEmpty(name);
    }

    /**
     * Groups alternative names by key, each key listing its names in the order they appear.
     * Example: entries (en, A), (de, B), (en, C) give en to [A, C] and de to [B]. A null list
     * gives an empty map. The put matters only for a key's first name, since later names are added
     * to the list already stored.
     */
    public final Map<String, List<String>> getAlternativeNames() {
        Map<String, List<String>> result = new LinkedTreeMap<>();
        if ((alternativeNames != null)) {
            for (final AlternativeName alternativeName : alternativeNames) {
                List<String> names = result.get(alternativeName.getKey());
                if ((names == null)) {
                    names = new ArrayList<>();
                }
                names.add(alternativeName.getName());
                result.put(alternativeName.getKey(), names);
            }
        }
        return result;
    }

    public final Location getLocation() {
        return LocationData.toLocation(location);
    }

    /**
     * Converts each category in turn; a null list gives an empty result, never null.
     */
    public final List<Category> getCategories() {
        final List<Category> result = new ArrayList<>();
        if ((categories != null)) {
            for (final CategoryData categoryData : categories) {
                result.add(CategoryData.toCategory(categoryData));
            }
        }
        return result;
    }

    public final String getIcon() {
        return NullableStrings.orEmpty(icon);
    }

    /**
     * Flattens the four contact groups into one list in the fixed order emails, faxes, phones and
     * websites. Each entry's type is stamped before conversion so the result tells the groups
     * apart. The stamp is written into the stored ContactDetailData, so every call sets the same
     * type again. With no contacts object the list is empty.
     */
    public final List<ContactDetail> getContactDetails() {
        final List<ContactDetail> result = new ArrayList<>();
        if ((contacts != null)) {

            for (final ContactDetailData contactDetailData : contacts.getEmails()) {
                contactDetailData.setType("email");
                result.add(ContactDetailData.toContactDetail(contactDetailData));
            }
            for (final ContactDetailData contactDetailData : contacts.getFaxes()) {
                contactDetailData.setType("fax");
                result.add(ContactDetailData.toContactDetail(contactDetailData));
            }
            for (final ContactDetailData contactDetailData : contacts.getPhones()) {
                contactDetailData.setType("phone");
                result.add(ContactDetailData.toContactDetail(contactDetailData));
            }
            for (final ContactDetailData contactDetailData : contacts.getWebsites()) {
                contactDetailData.setType("website");
                result.add(ContactDetailData.toContactDetail(contactDetailData));
            }

        }
        return result;
    }

    public final String getAttribution() {
        return NullableStrings.orEmpty(attribution);
    }

    public final SupplierLink getSupplier() {
        return LinkData.toSupplierLink(supplier);
    }

    /**
     * Starts from a count and average of zero, then takes the first rating medium whose supplier
     * id is exactly here, because String.matches must match the whole id; later rating media are
     * not examined. Example: suppliers other (count 5) and here (count 12, average 4.5) give 12
     * and 4.5, and with no here supplier the result stays 0 and 0. Needs the RatingsData
     * converters installed.
     */
    public Ratings getRatings() {
        Ratings rating = RatingsData.unwrap(new RatingsData(0, 0));
        if ((this.media != null)) {
            final RatingMediaCollection ratingMedia = this.media.getRatings();
            if ((ratingMedia != null)) {
                for (final Media m : ratingMedia.getMedia()) {
                    // Entries that are not RatingMedia are skipped.
                    if (m instanceof RatingMedia) {
                        final RatingMedia r = (RatingMedia) m;
                        final SupplierLink s = m.getSupplier();
                        if ((s != null) &&
                                (s.getId().matches("here"))) {
                            rating = RatingsData.unwrap(new RatingsData(r.getCount(), r.getAverage()));
                            break;
                        }
                    }
                }
            }
        }
        return rating;
    }

    /**
     * A null map or a missing key gives an empty string.
     */
    public final String getReferenceText(final String key) {
        return (((this.references != null) && (this.references.containsKey(key))) ? this.references.get(key).getValue() : "");
    }

    /**
     * A null map or a missing key gives a new empty list.
     */
    public final List<String> getReferenceList(final String key) {
        return (((this.references != null) && (this.references.containsKey(key))) ? this.references.get(key).getValues() : new ArrayList<String>());
    }

    /**
     * Writes each map key into its value with setKey before filtering, so every stored value,
     * excluded ones included, ends up carrying its key. The kept entries are converted in the
     * map's iteration order, and a null map gives an empty list.
     */
    public final List<ExtendedAttribute> getExtendedAttributes() {
        final List<ExtendedAttribute> result = new ArrayList<>();
        if ((extendedAttributes != null)) {
            for (final Map.Entry<String, ExtendedAttributeData> entry : extendedAttributes.entrySet()) {
                final String key = entry.getKey();
                final ExtendedAttributeData value = entry.getValue();
                value.setKey(key);
                // transit lines and departures are not exposed as extended attributes
                if ((!key.contentEquals("transitLines")) && (!key.contentEquals("departures"))) {
                    result.add(ExtendedAttributeData.toExtendedAttribute(value));
                }
            }
        }
        return result;
    }

    /**
     * Like the other three media getters, returns null rather than an empty page when the bundle
     * is absent; the cast to the typed page is unchecked.
     */
    public final MediaCollectionPage<EditorialMedia> getEditorialMedia() {
        return (this.media != null) ?
                (MediaCollectionPage<EditorialMedia>) MediaCollectionPageData.toPage(this.media.getEditorials()) :
                null;
    }

    public final MediaCollectionPage<ImageMedia> getImageMedia() {
        return (this.media != null) ?
                (MediaCollectionPage<ImageMedia>) MediaCollectionPageData.toPage(this.media.getImages()) :
                null;
    }

    public final MediaCollectionPage<RatingMedia> getRatingMedia() {
        return (this.media != null) ?
                (MediaCollectionPage<RatingMedia>) MediaCollectionPageData.toPage(this.media.getRatings()) :
                null;
    }

    public final MediaCollectionPage<ReviewMedia> getReviewMedia() {
        return (this.media != null) ?
                (MediaCollectionPage<ReviewMedia>) MediaCollectionPageData.toPage(this.media.getReviews()) :
                null;
    }


    /**
     * Converts each related link under its original key; a null map gives an empty map.
     */
    public final Map<String, DiscoveryLink> getRelatedLinks() {
        final Map<String, DiscoveryLink> result = new LinkedTreeMap<>();
        if ((relatedLinks != null)) {
            for (final Map.Entry<String, LinkData> entry : relatedLinks.entrySet()) {
                result.put(entry.getKey(), LinkData.toDiscoveryLink(entry.getValue()));
            }
        }
        return result;
    }

    public final ReportingLink getReportingLink() {
        return LinkData.toReportingLink(report);
    }

    /**
     * Folds every JSON-backed field, via included, into the result by multiplying the running
     * value by 31 and adding the field's hash; a null field adds 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((alternativeNames == null) ? 0 : alternativeNames.hashCode());
        result = prime * result + ((attribution == null) ? 0 : attribution.hashCode());
        result = prime * result + ((categories == null) ? 0 : categories.hashCode());
        result = prime * result + ((contacts == null) ? 0 : contacts.hashCode());
        result = prime * result
                + ((extendedAttributes == null) ? 0 : extendedAttributes.hashCode());
        result = prime * result + ((icon == null) ? 0 : icon.hashCode());
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + ((media == null) ? 0 : media.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((placeId == null) ? 0 : placeId.hashCode());
        result = prime * result + ((relatedLinks == null) ? 0 : relatedLinks.hashCode());
        result = prime * result + ((report == null) ? 0 : report.hashCode());
        result = prime * result + ((supplier == null) ? 0 : supplier.hashCode());
        result = prime * result + ((via == null) ? 0 : via.hashCode());
        result = prime * result + ((view == null) ? 0 : view.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if ((this == obj)) {
            return true;
        }
        if ((obj == null)) {
            return false;
        }
        // A Place is also accepted: wrap turns it into a PlaceData, which is then compared field
        // by field. Any other class is unequal.
        PlaceData other;
        if ((getClass() == obj.getClass())) {
            other = (PlaceData) obj;
        } else if ((Place.class == obj.getClass())) {
            other = PlaceData.wrap((Place) obj);
        } else {
            return false;
        }

        // List, map and object fields compare strictly, so null matches only null and an empty
        // list does not equal a null one.
        if ((this.alternativeNames == null)) {
            if ((other.alternativeNames != null)) {
                return false;
            }
        } else if (!this.alternativeNames.equals(other.alternativeNames)) {
            return false;
        }
        // String fields treat null and empty as the same. A null here matches a null or empty
        // other, and a non-null value is compared with the other's value read as empty when null.
        // Example: name null here and "" there are equal, and so are "" here and null there.
        if ((this.attribution == null)) {
            if ((!TextUtils.isEmpty(other.attribution))) {
                return false;
            }
        } else if (!this.attribution.equals(NullableStrings.orEmpty(other.attribution))) {
            return false;
        }
        if ((this.categories == null)) {
            if ((other.categories != null)) {
                return false;
            }
        } else if (!this.categories.equals(other.categories)) {
            return false;
        }
        if ((this.contacts == null)) {
            if ((other.contacts != null)) {
                return false;
            }
        } else if (!this.contacts.equals(other.contacts)) {
            return false;
        }
        if ((this.extendedAttributes == null)) {
            if ((other.extendedAttributes != null)) {
                return false;
            }
        } else if (!this.extendedAttributes.equals(other.extendedAttributes)) {
            return false;
        }
        if ((this.icon == null)) {
            if ((!TextUtils.isEmpty(other.icon))) {
                return false;
            }
        } else if (!this.icon.equals(NullableStrings.orEmpty(other.icon))) {
            return false;
        }
        if ((this.location == null)) {
            if ((other.location != null)) {
                return false;
            }
        } else if (!this.location.equals(other.location)) {
            return false;
        }
        if ((this.media == null)) {
            if ((other.media != null)) {
                return false;
            }
        } else if (!this.media.equals(other.media)) {
            return false;
        }
        if ((this.name == null)) {
            if ((!TextUtils.isEmpty(other.name))) {
                return false;
            }
        } else if (!this.name.equals(NullableStrings.orEmpty(other.name))) {
            return false;
        }
        if ((this.placeId == null)) {
            if ((!TextUtils.isEmpty(other.placeId))) {
                return false;
            }
        } else if (!this.placeId.equals(NullableStrings.orEmpty(other.placeId))) {
            return false;
        }
        if ((this.relatedLinks == null)) {
            if ((other.relatedLinks != null)) {
                return false;
            }
        } else if (!this.relatedLinks.equals(other.relatedLinks)) {
            return false;
        }
        if ((this.report == null)) {
            if ((other.report != null)) {
                return false;
            }
        } else if (!this.report.equals(other.report)) {
            return false;
        }
        if ((this.supplier == null)) {
            if ((other.supplier != null)) {
                return false;
            }
        } else if (!this.supplier.equals(other.supplier)) {
            return false;
        }
        if ((this.via == null)) {
            if ((other.via != null)) {
                return false;
            }
        } else if (!this.via.equals(other.via)) {
            return false;
        }
        if ((this.view == null)) {
            if ((!TextUtils.isEmpty(other.view))) {
                return false;
            }
        } else if (!this.view.equals(NullableStrings.orEmpty(other.view))) {
            return false;
        }
        return true;
    }
}
