// Stand-in for the HERE SDK's TextSuggestionRequest: place names completing a typed text.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.internal.TextSuggestionRequestImpl;

import java.util.List;

public class TextSuggestionRequest extends Request<List<String>> {
    public TextSuggestionRequest(String text) {
        super(new TextSuggestionRequestImpl());
        impl.setQueryText(text);
    }

    public TextSuggestionRequest setSearchCenter(GeoCoordinate center) {
        impl.setLocationContext(center);
        return this;
    }

    public TextSuggestionRequest setCollectionSize(int size) {
        impl.setCollectionSize(size);
        return this;
    }
}
