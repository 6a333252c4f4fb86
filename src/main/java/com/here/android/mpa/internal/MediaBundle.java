/*
 * Holds the media sections of one parsed JSON object. Each of its five fields comes from the key
 * named in its Gson SerializedName annotation: editorials, images, links, ratings and reviews.
 * Each section has a plain getter except links, which only hashCode and equals read. Equality and
 * hashing are value-based over all five fields, and two null fields count as equal.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;

public final class MediaBundle
{
    /**
     * The class declares no constructor, so these fields stay null unless Gson finds their keys in
     * the input, and every getter may return null.
     */
    @SerializedName("editorials")
    private EditorialList editorials;
    @SerializedName("images")
    private ImageList images;
    @SerializedName("links")
    private MediaCollectionPageData<LinkData> links;
    @SerializedName("ratings")
    private RatingMediaCollection ratings;
    @SerializedName("reviews")
    private ReviewMediaPage reviews;

    public final EditorialList getEditorials()
    {
        return editorials;
    }

    public final ImageList getImages()
    {
        return images;
    }

    public final RatingMediaCollection getRatings()
    {
        return ratings;
    }

    public final ReviewMediaPage getReviews()
    {
        return reviews;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A null field adds 0 to the prime-31 fold, so a bundle with all five sections null hashes
        // to 31^5 = 28629151.
        result = prime * result + ((editorials == null) ? 0 : editorials.hashCode());
        result = prime * result + ((images == null) ? 0 : images.hashCode());
        result = prime * result + ((links == null) ? 0 : links.hashCode());
        result = prime * result + ((ratings == null) ? 0 : ratings.hashCode());
        result = prime * result + ((reviews == null) ? 0 : reviews.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equals = false;
        // The identity check comes first, and then only an object of exactly this runtime class
        // can be equal.
        if (this == obj)
        {
            equals = true;
        }
        else if (obj == null)
        {
            equals = false;
        }
        else if (getClass() != obj.getClass())
        {
            equals = false;
        }
        else
        {
            MediaBundle other = (MediaBundle) obj;
            // The fields are compared in declaration order, and the first mismatch returns false
            // at once. A null field matches only a null field on the other side.
            if (editorials == null)
            {
                if (other.editorials != null)
                {
                    return false;
                }
            }
            else if (!editorials.equals(other.editorials))
            {
                return false;
            }
            if (images == null)
            {
                if (other.images != null)
                {
                    return false;
                }
            }
            else if (!images.equals(other.images))
            {
                return false;
            }
            if (links == null)
            {
                if (other.links != null)
                {
                    return false;
                }
            }
            else if (!links.equals(other.links))
            {
                return false;
            }
            if (ratings == null)
            {
                if (other.ratings != null)
                {
                    return false;
                }
            }
            else if (!ratings.equals(other.ratings))
            {
                return false;
            }
            if (reviews == null)
            {
                if (other.reviews != null)
                {
                    return false;
                }
            }
            else if (!reviews.equals(other.reviews))
            {
                return false;
            }
            equals = true;
        }
        return equals;
    }
}
