/*
 * Names RxJava's Observer under this package, adding no methods of its own.
 */
package com.dratevio.meetsdk.callback;

import io.reactivex.Observer;

public interface Genericity<T> extends Observer<T> {

}
