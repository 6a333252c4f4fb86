package com.here.android.mpa.internal;

import java.util.ArrayList;

/** The suggest answer: a JSON array of texts. */
final class TextSuggestionResult extends ArrayList<String> {
}
