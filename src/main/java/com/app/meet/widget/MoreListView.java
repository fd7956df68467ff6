/*
 * Empty class with no fields, no methods and no base class beyond Object.
 */
package com.app.meet.widget;

public class MoreListView {
}
