/*
 * Declares SearchModel, an empty type used as the element type of SearchActivity's mList.
 */
package com.melrimex.en.app.search;

public class SearchModel {

}
