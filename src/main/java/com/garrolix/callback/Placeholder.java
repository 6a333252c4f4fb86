/*
 * Declares no methods, so implementing it only adds the type.
 */
package com.garrolix.callback;

public interface Placeholder {
}
