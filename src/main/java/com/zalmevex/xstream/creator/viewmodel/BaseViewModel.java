/*
 * Empty ViewModel subclass that the view models here extend.
 */
package com.zalmevex.xstream.creator.viewmodel;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
