/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.garrolix.event;

public class Account {

}
