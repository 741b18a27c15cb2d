/*
 * Declares no fields or methods and holds no binding state.
 */
package com.mitezo.machinist;

public class DataBindingInfo {
}
