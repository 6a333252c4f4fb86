/*
 * Holds one media item parsed from JSON, with the union of the fields used by editorial, image,
 * rating and review media, and converts it to and from the public Media classes. Conversion runs
 * through two static hooks installed by setConverters. fromMedia, toMedia and the cross-type
 * branch of equals call them, so they must be set first. Getters pass strings through
 * NullableStrings.normalize and links through LinkData's converters. getDimensionUrl looks up a
 * sized URL by a key built from width and height. Equality treats null and empty as the same in
 * most string fields and in the dimensions map, and hashCode stays consistent with that.
 */
package com.here.android.mpa.internal;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.here.android.mpa.search.EditorialMedia;
import com.here.android.mpa.search.ImageMedia;
import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.RatingMedia;
import com.here.android.mpa.search.ReviewMedia;
import com.here.android.mpa.search.SupplierLink;
import com.here.android.mpa.search.UserLink;
import com.here.android.mpa.search.ViaLink;

import java.util.Map;

public class MediaData<T>
{
    static
    {
        ClassRegistry.register(EditorialMedia.class);
        ClassRegistry.register(ImageMedia.class);
        ClassRegistry.register(RatingMedia.class);
        ClassRegistry.register(ReviewMedia.class);

    }

    /**
     * These hooks are shared by all instances and type arguments, and they stay null until
     * setConverters runs.
     */
    private static Converter<Media, MediaData<?>> mediaToItem;
    private static ObjectUnwrapper<Media, MediaData<?>> itemToMedia;

    public static void setConverters(Converter<Media, MediaData<?>> fromMedia, ObjectUnwrapper<Media, MediaData<?>> fromData)
    {
        MediaData.mediaToItem = fromMedia;
        MediaData.itemToMedia = fromData;
    }

    static MediaData<?> fromMedia(Media object)
    {
        return mediaToItem.convert(object);
    }

    static Media toMedia(MediaData<?> object)
    {
        // Null maps to null here. fromMedia has no such guard and passes null straight to the
        // converter.
        return object != null ? itemToMedia.unwrap(object) : null;
    }

    @SerializedName("attribution")
    protected String attribution;
    @SerializedName("average")
    protected double average = 0;
    @SerializedName("count")
    protected int count = 0;
    @SerializedName("supplier")
    protected LinkData supplier;
    @SerializedName("via")
    protected LinkData via;
    @SerializedName("src")
    protected String src;
    @SerializedName("id")
    protected String id;
    @SerializedName("user")
    protected LinkData user;
    /**
     * getDimensionUrl looks up keys in this map in the form it builds them, such as "w100-h50",
     * "w100" or "h50".
     */
    @SerializedName("dimensions")
    protected Map<String, String> dimensions = new LinkedTreeMap<String, String>();
    @SerializedName("date")
    protected String date;
    @SerializedName("description")
    protected String description;
    @SerializedName("language")
    protected String language;
    @SerializedName("rating")
    protected double rating = 0;
    @SerializedName("report")
    protected LinkData report;
    @SerializedName("title")
    protected String title;
    @SerializedName("type")
    protected String type;
    @SerializedName("url")
    protected String url;
    @SerializedName("href")
    protected String href;

    /**
     * This field has no JSON key mapping. The constructor sets it, and setMediaType can overwrite
     * it later. Both equals and hashCode include it.
     */
    private Media.Type mediaType = Media.Type.UNKNOWN;

    MediaData(Media.Type mediaType)
    {
        this.mediaType = mediaType;
    }

    public final String getAttribution()
    {
        return NullableStrings.normalize(attribution);
    }

    public final double getAverage()
    {
        return average;
    }

    public final int getCount()
    {
        return count;
    }

    public final SupplierLink getSupplier()
    {
        return LinkData.toSupplierLink(supplier);
    }

    public final ViaLink getVia()
    {
        return LinkData.toViaLink(via);
    }

    public final String getSrc()
    {
        return NullableStrings.normalize(src);
    }

    public final String getId()
    {
        return NullableStrings.normalize(id);
    }

    public final UserLink getUser()
    {
        return LinkData.toUserLink(user);
    }

    public final String getDimensionUrl(int width, int height)
    {
        String result = null;
        if (dimensions == null)
        {
            result = null;
        }
        else
        {
            // The key is built only from the positive dimensions. Width 100 and height 50 give
            // "w100-h50", width 100 alone gives "w100", and height 50 alone gives "h50". The dash
            // appears only when both are positive.
            StringBuffer sb = new StringBuffer();
            if ((width > 0))
            {
                sb.append("w");
                sb.append(width);
            }
            if ((width > 0) && (height > 0))
                sb.append("-");

            if (height > 0)
            {
                sb.append("h");
                sb.append(height);
            }

            // A key the map does not hold yields null, the same result as a null map.
            result = dimensions.get(sb.toString());
        }
        return result;
    }

    public final String getDate()
    {
        return NullableStrings.normalize(date);
    }

    public final String getDescription()
    {
        return NullableStrings.normalize(description);
    }

    public final String getLanguage()
    {
        return NullableStrings.normalize(language);
    }

    public final double getRating()
    {
        return rating;
    }

    public final String getTitle()
    {
        return NullableStrings.normalize(title);
    }

    public Media.Type getMediaType()
    {
        return mediaType;
    }

    /**
     * Changing the type also changes the results of equals and hashCode.
     * MediaCollectionPageData.getMedia calls this on each item before conversion.
     */
    void setMediaType(Media.Type type)
    {
        this.mediaType = type;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A null string adds 0, and so does an empty string, because "".hashCode() is 0. This
        // keeps the hash consistent with equals, which treats the two alike.
        result = prime * result + ((attribution == null) ? 0 : attribution.hashCode());
        // Each double is hashed through its bit pattern, folding the high 32 bits into the low 32
        // bits. As a result, 0.0 and -0.0 hash differently.
        long temp;
        temp = Double.doubleToLongBits(average);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + count;
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((dimensions == null) ? 0 : dimensions.hashCode());
        result = prime * result + ((href == null) ? 0 : href.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((language == null) ? 0 : language.hashCode());
        result = prime * result + ((mediaType == null) ? 0 : mediaType.hashCode());

        temp = Double.doubleToLongBits(rating);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((report == null) ? 0 : report.hashCode());
        result = prime * result + ((src == null) ? 0 : src.hashCode());
        result = prime * result + ((supplier == null) ? 0 : supplier.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result + ((user == null) ? 0 : user.hashCode());
        result = prime * result + ((via == null) ? 0 : via.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        if (this == obj)
        {
            result = true;
        }
        else if (obj == null)
        {
            result = false;
        }
        else
        {
            MediaData<?> compare;
            // Apart from an exact MediaData match, only EditorialMedia, ImageMedia and ReviewMedia
            // objects are accepted, each converted through fromMedia first. Any other class
            // returns false.
            if (getClass() == obj.getClass())
            {
                compare = (MediaData<?>) obj;
            }
            else if (EditorialMedia.class == obj.getClass())
            {
                compare = MediaData.fromMedia((EditorialMedia) obj);
            }
            else if (ImageMedia.class == obj.getClass())
            {
                compare = MediaData.fromMedia((ImageMedia) obj);
            }
            else if (ReviewMedia.class == obj.getClass())
            {
                compare = MediaData.fromMedia((ReviewMedia) obj);
            }
            else
            {
                return false;
            }

            // In this string check, a null here matches a null or empty value on the other side. A
            // non-null value is compared with NullableStrings.orEmpty of the other value. date,
            // description, href, id, language, src and title repeat the same pattern.
            if (attribution == null)
            {
                if (!TextUtils.isEmpty(compare.attribution))
                {
                    return false;
                }
            }
            else if (!attribution.equals(NullableStrings.orEmpty(compare.attribution)))
            {
                return false;
            }
            // Doubles are compared by bit pattern, so 0.0 and -0.0 are unequal while NaN equals
            // NaN.
            if (Double.doubleToLongBits(average) != Double.doubleToLongBits(compare.average))
            {
                return false;
            }
            if (count != compare.count)
            {
                return false;
            }
            if (date == null)
            {
                if (!TextUtils.isEmpty(compare.date))
                {
                    return false;
                }
            }
            else if (!date.equals(NullableStrings.orEmpty(compare.date)))
            {
                return false;
            }
            if (description == null)
            {
                if (!TextUtils.isEmpty(compare.description))
                {
                    return false;
                }
            }
            else if (!description.equals(NullableStrings.orEmpty(compare.description)))
            {
                return false;
            }
            // Null and empty maps are interchangeable, which matches hashCode, where both add 0.
            // Otherwise Map.equals compares the entries regardless of their order.
            if (dimensions == null)
            {
                if (compare.dimensions != null && !compare.dimensions.isEmpty())
                {
                    return false;
                }
            }
            else if (compare.dimensions == null)
            {
                if (!dimensions.isEmpty())
                {
                    return false;
                }
            }
            else if (!dimensions.equals(compare.dimensions))
            {
                return false;
            }
            if (href == null)
            {
                if (!TextUtils.isEmpty(compare.href))
                {
                    return false;
                }
            }
            else if (!href.equals(NullableStrings.orEmpty(compare.href)))
            {
                return false;
            }
            if (id == null)
            {
                if (!TextUtils.isEmpty(compare.id))
                {
                    return false;
                }
            }
            else if (!id.equals(NullableStrings.orEmpty(compare.id)))
            {
                return false;
            }
            if (language == null)
            {
                if (!TextUtils.isEmpty(compare.language))
                {
                    return false;
                }
            }
            else if (!language.equals(NullableStrings.orEmpty(compare.language)))
            {
                return false;
            }
            // Because mediaType takes part here, an item still marked UNKNOWN is unequal to the
            // same content stamped with a concrete type.
            if (mediaType != compare.mediaType)
            {
                return false;
            }
            if (Double.doubleToLongBits(rating) != Double.doubleToLongBits(compare.rating))
            {
                return false;
            }
            if (report == null)
            {
                if (compare.report != null)
                {
                    return false;
                }
            }
            else if (!report.equals(compare.report))
            {
                return false;
            }
            if (src == null)
            {
                if (!TextUtils.isEmpty(compare.src))
                {
                    return false;
                }
            }
            else if (!src.equals(NullableStrings.orEmpty(compare.src)))
            {
                return false;
            }
            if (supplier == null)
            {
                if (compare.supplier != null)
                {
                    return false;
                }
            }
            else if (!supplier.equals(compare.supplier))
            {
                return false;
            }
            if (title == null)
            {
                if (!TextUtils.isEmpty(compare.title))
                {
                    return false;
                }
            }
            else if (!title.equals(NullableStrings.orEmpty(compare.title)))
            {
                return false;
            }
            // type and url are compared strictly, like the link fields. Null matches only null,
            // and an empty string does not match null.
            if (type == null)
            {
                if (compare.type != null)
                {
                    return false;
                }
            }
            else if (!type.equals(compare.type))
            {
                return false;
            }
            if (url == null)
            {
                if (compare.url != null)
                {
                    return false;
                }
            }
            else if (!url.equals(compare.url))
            {
                return false;
            }
            if (user == null)
            {
                if (compare.user != null)
                {
                    return false;
                }
            }
            else if (!user.equals(compare.user))
            {
                return false;
            }
            if (via == null)
            {
                if (compare.via != null)
                {
                    return false;
                }
            }
            else if (!via.equals(compare.via))
            {
                return false;
            }
            result = true;
        }
        return result;
    }
}
