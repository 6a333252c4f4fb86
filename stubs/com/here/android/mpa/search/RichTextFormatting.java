// Stand-in for the HERE SDK's RichTextFormatting: how texts in answers are marked up.
package com.here.android.mpa.search;

public enum RichTextFormatting { PLAIN, MARKUP, HTML }
