/*
 * Empty subclass of BaseViewModel; everything it does is inherited.
 */
package com.dratevio.meetsdk.ih.viewmodel;

import com.dratevio.meetsdk.viewmodel.BaseViewModel;

public class IHMeetingViewModel extends BaseViewModel {
}
