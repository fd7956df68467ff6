/*
 * Subclass of BaseViewModel that adds no members.
 */
package com.dratevio.meetsdk;

import com.dratevio.meetsdk.viewmodel.BaseViewModel;

public class ConferenceViewModel extends BaseViewModel {
}
