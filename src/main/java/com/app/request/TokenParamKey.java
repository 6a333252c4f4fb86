/*
 * Single constant json; UploadApi.modifyWidget uses its toString as the field key.
 */
package com.app.request;

public enum TokenParamKey {
	json
}
