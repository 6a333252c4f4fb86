/*
 * Names the keys that TopicItemsRequest copies into its JSON body.
 */
package com.app.request;

public enum TopicParam {
	topic_itemid, limit, skip
}
