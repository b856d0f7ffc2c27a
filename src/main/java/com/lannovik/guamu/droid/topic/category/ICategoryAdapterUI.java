/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package com.lannovik.guamu.droid.topic.category;

public interface ICategoryAdapterUI {

}
